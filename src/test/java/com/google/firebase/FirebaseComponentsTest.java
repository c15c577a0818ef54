package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.m.f_2;
import com.google.firebase.p.c_2;
import com.google.firebase.p.d_2;
import com.google.firebase.p.h;
import com.google.firebase.p.i;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {

  private static ComponentRuntime runtime(Component<?>... components) {
    Context context = RuntimeEnvironment.getApplication();
    Component<?>[] all = new Component<?>[components.length + 1];
    all[0] = Component.of(context, Context.class);
    System.arraycopy(components, 0, all, 1, components.length);
    return new ComponentRuntime(Runnable::run, Collections.emptyList(), all);
  }

  @Test
  public void userAgentJoinsGivenContextAndRegisteredVersions() {
    i agent = runtime(h.a("fire-x", "1.2"), h.b("fire-ctx", Context::getPackageName), c_2.b())
        .get(i.class);
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    String ua = agent.a();
    assertTrue(ua, ua.equals("fire-x/1.2 fire-ctx/" + pkg) || ua.equals("fire-ctx/" + pkg + " fire-x/1.2"));
    // Registered versions are read on every call and follow after one space.
    d_2.a().c("fire-game", "7");
    assertEquals(ua + " fire-game/7", agent.a());
  }

  @Test
  public void heartbeatIsCombinedThenNoneThenSdkForAnotherSdk() {
    f_2 beat = runtime(com.google.firebase.m.d_2.b()).get(f_2.class);
    assertEquals(f_2.a.COMBINED, beat.a("fire-a"));
    assertEquals(f_2.a.NONE, beat.a("fire-a"));
    assertEquals(f_2.a.SDK, beat.a("fire-b"));
  }
}
