/*
 * Stands in for firebase-common's global library-version registrar
 * (GlobalLibraryVersionRegistrar): versions registered at run time, outside the components.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GlobalLibraryVersionRegistrar {
  private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
  private final Set<LibraryVersion> infos = new HashSet<>();

  public static GlobalLibraryVersionRegistrar getInstance() {
    return INSTANCE;
  }

  public synchronized void registerVersion(String name, String version) {
    infos.add(LibraryVersion.create(name, version));
  }

  synchronized Set<LibraryVersion> getRegisteredVersions() {
    return Collections.unmodifiableSet(new HashSet<>(infos));
  }
}
