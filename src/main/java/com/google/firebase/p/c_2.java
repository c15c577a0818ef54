package com.google.firebase.p;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i {
  private final String a;
  private final d_2 b_3;

  c_2(Set<f_2> libraries, d_2 registry) {
    this.a = d(libraries);
    this.b_3 = registry;
  }

  public static com.google.firebase.components.Component<i> b() {
    com.google.firebase.components.Component.Builder<i> builder = com.google.firebase.components.Component.builder(i.class);
    builder.add(Dependency.setOf(f_2.class));
    builder.factory(container -> new c_2(container.setOf(f_2.class), d_2.a()));
    return builder.build();
  }

  /**
   * Joins entries as b()/c() pairs separated by single spaces, with no trailing space. For
   * example, pairs ("x","1") and ("y","2") give "x/1 y/2". An empty set gives "".
   */
  private static String d(Set<f_2> libraries) {
    StringBuilder flatUserAgent = new StringBuilder();
    for (Iterator<f_2> iter = libraries.iterator(); iter.hasNext(); ) {
      f_2 lib = iter.next();
      flatUserAgent.append(lib.b()).append('/').append(lib.c());
      if (iter.hasNext()) {
        flatUserAgent.append(' ');
      }
    }
    return flatUserAgent.toString();
  }

  @Override
  public String a() {
    // The static part is built once. The registry part is rebuilt on every call and is appended
    // after a space only when it is non-empty.
    if (b_3.b().isEmpty()) {
      return a;
    }

    return a + ' ' + d(b_3.b());
  }
}
