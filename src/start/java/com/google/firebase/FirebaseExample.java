/*
 * Uses the Firebase components outside a full app. It builds a ComponentRuntime from the
 * Robolectric application Context and five components, then fetches the user-agent publisher and
 * the heartbeat component from it and prints what they return. main runs the single test through
 * JUnitCore and exits with 0 on success and 1 otherwise.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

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
    // Runnable::run runs event delivery directly on the calling thread; the empty list adds no
    // component registrars beyond the components given here.
    ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
        Component.of(context, Context.class),
        LibraryVersionComponent.create("fire-x", "1.2"),
        LibraryVersionComponent.fromContext("fire-pkg", Context::getPackageName),
        DefaultUserAgentPublisher.component(),
        DefaultHeartBeatInfo.component());
    System.out.println("user agent: " + runtime.get(UserAgentPublisher.class).getUserAgent());
    HeartBeatInfo heartbeat = runtime.get(HeartBeatInfo.class);
    // The same SDK is asked twice in a row, so the two printed codes show what the stored
    // heartbeat data does with a repeat request.
    System.out.println("heartbeat fire-x: " + heartbeat.getHeartBeatCode("fire-x"));
    System.out.println("heartbeat fire-x again: " + heartbeat.getHeartBeatCode("fire-x"));
    System.out.println("heartbeat fire-pkg: " + heartbeat.getHeartBeatCode("fire-pkg"));
  }
}
