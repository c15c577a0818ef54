package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class h {

  /**
   * Registers a fixed name and version.
   */
  public static com.google.firebase.components.Component<?> a(String name, String version) {
    return com.google.firebase.components.Component.intoSet(f_2.a(name, version), f_2.class);
  }

  /**
   * The version is computed from the Context when the container creates the component.
   */
  public static com.google.firebase.components.Component<?> b(String name, a<Context> extractor) {
    com.google.firebase.components.Component.Builder<f_2> builder = com.google.firebase.components.Component.intoSetBuilder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(container -> f_2.a(name, extractor.a(container.get(Context.class))));
    return builder.build();
  }

  public interface a<T> {
    String a(T t);
  }

}
