/*
 * Builds the user-agent string from name/version pairs. The libraries registered as components are
 * flattened once, in the constructor. The versions held by the GlobalLibraryVersionRegistrar are
 * read afresh on every getUserAgent call and appended after them. The component factory takes the
 * library set from the container and uses the registrar's shared instance.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
  private final String libraryUserAgent;
  private final GlobalLibraryVersionRegistrar globalRegistrar;

  DefaultUserAgentPublisher(Set<LibraryVersion> libraries, GlobalLibraryVersionRegistrar registry) {
    // The pairs come out in the set's iteration order, which fixes their order in the string.
    this.libraryUserAgent = toUserAgent(libraries);
    this.globalRegistrar = registry;
  }

  public static Component<UserAgentPublisher> component() {
    Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
    builder.add(Dependency.setOf(LibraryVersion.class));
    // The registrar comes from its static getInstance, not from the container.
    builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
    return builder.build();
  }

  /**
   * Joins entries as name/version pairs separated by single spaces, with no trailing space. For
   * example, pairs ("x","1") and ("y","2") give "x/1 y/2". An empty set gives "".
   */
  private static String toUserAgent(Set<LibraryVersion> libraries) {
    StringBuilder flatUserAgent = new StringBuilder();
    for (Iterator<LibraryVersion> iter = libraries.iterator(); iter.hasNext(); ) {
      LibraryVersion lib = iter.next();
      flatUserAgent.append(lib.getLibraryName()).append('/').append(lib.getVersion());
      if (iter.hasNext()) {
        flatUserAgent.append(' ');
      }
    }
    return flatUserAgent.toString();
  }

  @Override
  public String getUserAgent() {
    // The static part is built once. The registry part is rebuilt on every call and is appended
    // after a space only when it is non-empty.
    if (globalRegistrar.getRegisteredVersions().isEmpty()) {
      return libraryUserAgent;
    }

    // For example, a static part "a/1" and a registered pair ("b","2") give "a/1 b/2".
    return libraryUserAgent + ' ' + toUserAgent(globalRegistrar.getRegisteredVersions());
  }
}
