package com.google.firebase;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.m.f_2;
import com.google.firebase.p.c_2;
import com.google.firebase.p.h;
import com.google.firebase.p.i;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Hosts the app's Firebase components as Firebase does: builds a ComponentRuntime holding the
 * Context, a given library version, one read from the Context, the user-agent publisher and the
 * heartbeat component, and prints the user agent and the heartbeats for two SDKs.
 * Run it with: mvn -q test -Dtest=FirebaseExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseExample {

  public static void main(String[] args) {
    System.exit(JUnitCore.runClasses(FirebaseExample.class).wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() {
    Context context = RuntimeEnvironment.getApplication();
    ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
        Component.of(context, Context.class),
        h.a("fire-x", "1.2"),
        h.b("fire-pkg", Context::getPackageName),
        c_2.b(),
        com.google.firebase.m.d_2.b());
    System.out.println("user agent: " + runtime.get(i.class).a());
    f_2 heartbeat = runtime.get(f_2.class);
    System.out.println("heartbeat fire-x: " + heartbeat.a("fire-x"));
    System.out.println("heartbeat fire-x again: " + heartbeat.a("fire-x"));
    System.out.println("heartbeat fire-pkg: " + heartbeat.a("fire-pkg"));
  }
}
