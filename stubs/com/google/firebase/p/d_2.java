/*
 * Stands in for firebase-common's package-private global library-version registrar
 * (GlobalLibraryVersionRegistrar): versions registered at run time, outside the components.
 */
package com.google.firebase.p;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class d_2 {
  private static final d_2 a = new d_2();
  private final Set<f_2> b = new HashSet<>();

  public static d_2 a() {
    return a;
  }

  public synchronized void c(String name, String version) {
    b.add(f_2.a(name, version));
  }

  synchronized Set<f_2> b() {
    return Collections.unmodifiableSet(new HashSet<>(b));
  }
}
