/*
 * Stands in for firebase-common's library version (LibraryVersion): a name and its version.
 */
package com.google.firebase.p;

public final class f_2 {
  private final String a;
  private final String b;

  private f_2(String name, String version) {
    this.a = name;
    this.b = version;
  }

  public static f_2 a(String name, String version) {
    return new f_2(name, version);
  }

  public String b() {
    return a;
  }

  public String c() {
    return b;
  }
}
