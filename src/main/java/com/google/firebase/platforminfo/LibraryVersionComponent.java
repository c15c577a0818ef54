/*
 * Makes set components that each add one LibraryVersion to the container's LibraryVersion set,
 * which DefaultUserAgentPublisher collects. The version is either fixed up front or taken from the
 * Context when the component is created.
 */
package com.google.firebase.platforminfo;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class LibraryVersionComponent {

  /**
   * Registers a fixed name and version.
   */
  public static Component<?> create(String name, String version) {
    // The value is built now, so the container only has to add it to the set.
    return Component.intoSet(LibraryVersion.create(name, version), LibraryVersion.class);
  }

  /**
   * The version is computed from the Context when the container creates the component.
   */
  public static Component<?> fromContext(String name, VersionExtractor<Context> extractor) {
    Component.Builder<LibraryVersion> builder = Component.intoSetBuilder(LibraryVersion.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(container -> LibraryVersion.create(name, extractor.extract(container.get(Context.class))));
    return builder.build();
  }

  /**
   * Any function from the dependency to a version string; for example, Context::getPackageName.
   */
  public interface VersionExtractor<T> {
    String extract(T t);
  }

}
