package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

  /**
   * Registers a fixed name and version.
   */
  public static com.google.firebase.components.Component<?> create(String name, String version) {
    return com.google.firebase.components.Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  /**
   * The version is computed from the Context when the container creates the component.
   */
  public static com.google.firebase.components.Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
    com.google.firebase.components.Component.Builder<LibraryVersion> builder = com.google.firebase.components.Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(container -> LibraryVersion.create(name, extractor.extract(container.get(Context.class))));
    return builder.build();
  }

  public interface VersionExtractor<T> {
    String extract(T t);
  }

}
