/*
 * Builds a Firebase component runtime by hand and checks two services from it: the user-agent
 * string and the daily heartbeat code for each SDK. Both are resolved through runtime(), which
 * supplies the application Context that the components depend on.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseComponentsTest {

  private static ComponentRuntime runtime(Component<?>... components) {
    Context context = RuntimeEnvironment.getApplication();
    // Slot 0 holds the Context component, so the array is one longer than the arguments.
    Component<?>[] all = new Component<?>[components.length + 1];
    all[0] = Component.of(context, Context.class);
    System.arraycopy(components, 0, all, 1, components.length);
    // Runnable::run executes work on the calling thread, and the empty list adds nothing beyond
    // the array.
    return new ComponentRuntime(Runnable::run, Collections.emptyList(), all);
  }

  @Test
  public void userAgentJoinsGivenContextAndRegisteredVersions() {
    UserAgentPublisher agent = runtime(LibraryVersionComponent.create("fire-x", "1.2"),
        LibraryVersionComponent.fromContext("fire-ctx", Context::getPackageName),
        DefaultUserAgentPublisher.component()).get(UserAgentPublisher.class);
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    String ua = agent.getUserAgent();
    // Either order is accepted, so the test does not depend on the order in which components are
    // held.
    assertTrue(ua, ua.equals("fire-x/1.2 fire-ctx/" + pkg) || ua.equals("fire-ctx/" + pkg + " fire-x/1.2"));
    // Registered versions are read on every call and follow after one space.
    GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-game", "7");
    assertEquals(ua + " fire-game/7", agent.getUserAgent());
  }

  @Test
  public void heartbeatIsCombinedThenNoneThenSdkForAnotherSdk() {
    HeartBeatInfo beat = runtime(DefaultHeartBeatInfo.component()).get(HeartBeatInfo.class);
    // fire-a's first call is due for both its own heartbeat and the global one, and its second
    // call on the same day is due for neither; fire-b then gets only its own because the global
    // one was just recorded.
    assertEquals(HeartBeatInfo.HeartBeat.COMBINED, beat.getHeartBeatCode("fire-a"));
    assertEquals(HeartBeatInfo.HeartBeat.NONE, beat.getHeartBeatCode("fire-a"));
    assertEquals(HeartBeatInfo.HeartBeat.SDK, beat.getHeartBeatCode("fire-b"));
  }
}
