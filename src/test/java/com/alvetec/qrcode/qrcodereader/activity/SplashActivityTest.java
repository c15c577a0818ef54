/*
 * Pins the splash delay: after create alone, nothing has started at 3999 ms, and one more
 * millisecond starts the main activity and finishes the splash. The second test presses back
 * during the splash, destroys it, then runs five seconds to show the delayed start no longer
 * fires.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void startsMainAfterFourSeconds() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).create().get();
        // 3999 ms plus the later 1 ms brackets the 4000 ms delay to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        // Pausing, stopping and destroying the splash must cancel the pending start; the
        // five-second idle would otherwise run it.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
