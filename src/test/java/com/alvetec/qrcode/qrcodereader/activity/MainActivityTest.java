/*
 * Exercises the main activity's drawer, navigation, back handling and install-referrer logging.
 * start grants the camera, builds the activity through setup and drains the main looper; tap
 * clicks a drawer row by adapter position and returns the fragment now in android.R.id.tabcontent;
 * drawerOpen pumps the slide by hand. store installs a fake store package with a bindable referrer
 * service, and logged reads the last message under a log tag, which is how referrer outcomes are
 * observed. Positions follow the order checked in mainScreen: 0 scan, 1 gallery, 2 history, 3
 * settings, 4 share, 5 rate, 6 feedback, 7 privacy.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.fragment.BaseFragment;
import com.alvetec.qrcode.qrcodereader.fragment.HistoryFragment;
import com.alvetec.qrcode.qrcodereader.fragment.ScanFragment;
import com.alvetec.qrcode.qrcodereader.fragment.SettingsFragments;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Web store link that the share text ends with and that the rate row falls back to.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=com.alvetec.qrcode.qrcodereader";
    /**
     * Referrer service component that store registers and the referrer tests bind against.
     */
    static final ComponentName REFERRER = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    /**
     * JUnit makes a new instance per test, so these shadows belong to that test's fresh
     * application.
     */
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    MainActivity start() {
        // Without this grant the first scan screen raises a permission request, as
        // deniedCameraOffersToAskAgain shows.
        app.grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A zero idle runs tasks already posted without moving the clock forward.
        idle(0);
        return a;
    }

    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View item(MainActivity a, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // this throws for rows that are not laid out.
        return ((RecyclerView) a.findViewById(R.id.rvnavigation)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a drawer item and returns the fragment then shown. */
    public static Fragment tap(MainActivity a, int position) {
        item(a, position).performClick();
        idle(0);
        return shown(a);
    }

    public static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    /** Runs the drawer's slide, for which Robolectric draws no frames. */
    static boolean drawerOpen(MainActivity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Forty steps of 16 ms advance about 640 ms; after each step computeScroll moves the
        // drawer's scroller by one frame.
        for (int i = 0; i < 40; i++) {
            idle(16);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void mainScreen() {
        MainActivity a = start();
        assertSame(a.findViewById(R.id.toolbar), a.findViewById(R.id.toolbar_tv_title).getParent());
        assertNotNull(a.getSupportActionBar());
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.rvnavigation)).getAdapter().getItemCount());
        int[] texts = {R.string.nav_scan, R.string.nav_gallery, R.string.nav_history, R.string.nav_setting,
                R.string.nav_share, R.string.nav_rate, R.string.nav_feedback, R.string.nav_privacy};
        int[] icons = {R.drawable.ic_menu_scan, R.drawable.ic_menu_gallery, R.drawable.ic_menu_scanhis,
                R.drawable.ic_menu_settings, R.drawable.ic_menu_share, R.drawable.ic_menu_rate,
                R.drawable.ic_menu_feedback, R.drawable.ic_security_black_24dp};
        // texts and icons are paired by index, so both arrays must follow the drawer's row order.
        for (int i = 0; i < 8; i++) {
            assertEquals(a.getString(texts[i]), ((TextView) item(a, i).findViewById(R.id.tv_navigation_item)).getText());
            // getCreatedFromResId ties the drawable to the resource it was inflated from, which a
            // pixel comparison could not do.
            assertEquals(icons[i], shadowOf(((ImageView) item(a, i).findViewById(R.id.iv_navigation_icon))
                    .getDrawable()).getCreatedFromResId());
        }
        assertTrue(shown(a) instanceof ScanFragment);
    }

    @Test
    public void drawerItemsCloseTheDrawerAndOpenTheirScreens() {
        MainActivity a = start();
        a.openDrawer();
        assertTrue(drawerOpen(a));
        tap(a, 2);
        // The drawer must be open beforehand so this check shows the tap itself closed it.
        assertFalse(drawerOpen(a));
        assertTrue(shown(a) instanceof HistoryFragment);
        tap(a, 3);
        assertTrue(shown(a) instanceof SettingsFragments);
        tap(a, 0);
        assertTrue(shown(a) instanceof ScanFragment);
        tap(a, 6);
        // Feedback and privacy start activities instead of swapping fragments, so the started
        // intent's class is checked.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, 7);
        assertEquals(Privacy.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndRate() {
        MainActivity a = start();
        tap(a, 4);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(a.getString(R.string.share_data) + " " + STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        tap(a, 5);
        // checkActivities is off at this point, so the market: intent is recorded even though
        // nothing resolves it.
        assertEquals("market://details?id=com.alvetec.qrcode.qrcodereader",
                shadowOf(a).getNextStartedActivity().getDataString());
        // No app takes market://, a browser takes the web link.
        app.checkActivities(true);
        // With checkActivities on, an unresolvable market: intent fails to start, so the second
        // tap falls back to the web link, which this browser entry makes resolvable.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        tap(a, 5);
        assertEquals(STORE, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void back() {
        MainActivity a = start();
        a.openDrawer();
        assertTrue(drawerOpen(a));
        a.onBackPressed();
        assertFalse(drawerOpen(a));
        assertTrue(shown(a) instanceof ScanFragment);

        tap(a, 2);
        Fragment history = shown(a);
        // Puts another fragment over history, with true as the last argument; the next back is
        // expected to return to the same history instance.
        a.switchFragment(a.currentTab, new BaseFragment(), 1, true);
        idle(0);
        a.onBackPressed();
        idle(0);
        assertSame(history, shown(a));
        // The second back leaves history for the scan screen; only a back from there finishes the
        // activity.
        a.onBackPressed();
        idle(0);
        assertTrue(shown(a) instanceof ScanFragment);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    void store() {
        PackageInfo vending = new PackageInfo();
        vending.packageName = REFERRER.getPackageName();
        vending.versionCode = 90000000;
        pm.installPackage(vending);
        // The service plus its bind-action filter let a bind intent for the referrer resolve to
        // this component.
        pm.addServiceIfNotPresent(REFERRER);
        pm.addIntentFilterForService(REFERRER, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
    }

    static String logged(String tag) {
        String last = null;
        // Keeping only the last message means each check sees the outcome of the latest start, not
        // of earlier ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) last = item.msg;
        return last;
    }

    @Test
    public void installReferrerCodesOtherThanOk() {
        // No store package is installed yet, so the first start can only report that the referrer
        // is not supported.
        start();
        assertEquals("InstallReferrer not supported", logged("MainActivity"));
        store();
        // Once installed but unbindable, the bind fails and the connection error is logged.
        app.declareComponentUnbindable(REFERRER);
        start();
        assertEquals("Unable to connect to the service", logged("MainActivity"));
        // A SecurityException thrown from bindService ends in the responseCode-not-found message.
        app.setThrowInBindService(new SecurityException());
        start();
        assertEquals("responseCode not found.", logged("MainActivity"));
    }

    @Test
    public void installReferrerDetails() {
        store();
        final Bundle details = new Bundle();
        details.putString("install_referrer", "utm_source=test");
        // The long timestamps 11 and 22 are expected in the log as their decimal strings.
        details.putLong("referrer_click_timestamp_seconds", 11);
        details.putLong("install_begin_timestamp_seconds", 22);
        details.putBoolean("google_play_instant", true);
        // The bound binder answers every details call with this bundle, and each key is expected
        // in the log under its own tag.
        app.setComponentNameAndServiceForBindService(REFERRER, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return details;
            }
        });
        start();
        assertEquals("utm_source=test", logged("InstallReferrer"));
        assertEquals("11", logged("ClickTimestampSeconds"));
        assertEquals("22", logged("InstallBeginTimestamp"));
        assertEquals("true", logged("GooglePlayInstantParam"));
    }
}
