package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.q;

public class h {

  /**
   * Registers a fixed name and version.
   */
  public static com.google.firebase.components.d_2<?> a(String name, String version) {
    return com.google.firebase.components.d_2.g(f_2.a(name, version), f_2.class);
  }

  /**
   * The version is computed from the Context when the container creates the component.
   */
  public static com.google.firebase.components.d_2<?> b(String name, a<Context> extractor) {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.h(f_2.class);
    builder.b(q.i(Context.class));
    builder.f(container -> f_2.a(name, extractor.a(container.a(Context.class))));
    return builder.d();
  }

  public interface a<T> {
    String a(T t);
  }

}
