/*
 * Runs MainActivity under Robolectric and drives its settings tab: each of five checkboxes is
 * checked against its default, clicked, and its stored preference read back; a new settings
 * fragment must then show the stored values, and the scan and history tabs must act on them. KEYS
 * and IDS are parallel arrays indexed together through box().
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import static org.junit.Assert.*;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.ListView;
import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.activity.MainActivity;
import com.alvetec.qrcode.qrcodereader.activity.MainActivityTest;
import com.alvetec.qrcode.qrcodereader.utils.PreferenceStore;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.camera.CameraSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentsTest {
    /**
     * Order matters: the loops treat the first four settings as on by default and the last,
     * invert, as off.
     */
    static final String[] KEYS = {"isbeep", "isvibrate", "isCopyclipboard", "isautofocus", "isinvert"};
    static final int[] IDS = {R.id.activity_setting_cb_beep, R.id.activity_setting_cb_vibrate,
            R.id.activity_setting_cb_copy_to_clipboard, R.id.activity_setting_cb_use_auto_focus,
            R.id.activity_setting_cb_invert_scan};

    /**
     * This only works once the fragment's view exists, because getView() is dereferenced directly.
     */
    static CheckBox box(SettingsFragments f, int i) {
        return f.getView().findViewById(IDS[i]);
    }

    @Test
    public void togglesAreStoredShownAgainAndFollowed() {
        // Gives the history list a row at position 0 for the item click near the end of the test.
        HistoryFragmentTest.db().insertRecord("copy me", "QR_CODE", 1000L, "");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragments f = (SettingsFragments) MainActivityTest.tap(a, 3);
        PreferenceStore prefs = new PreferenceStore(a);
        assertTrue("the empty banner leaves the boxes room", box(f, 0).getHeight() > 0);
        for (int i = 0; i < 5; i++) {
            boolean on = i < 4;
            assertEquals(KEYS[i], on, box(f, i).isChecked());
            box(f, i).performClick();
            // The default passed to getBoolean is the old state, so this passes only if the click
            // stored the flipped value.
            assertEquals(KEYS[i], !on, prefs.getBoolean(KEYS[i], on));
        }
        MainActivityTest.tap(a, 2);
        // Switching tabs and back yields a new fragment, so its boxes are filled from storage
        // rather than kept from the old view.
        SettingsFragments again = (SettingsFragments) MainActivityTest.tap(a, 3);
        assertNotSame(f, again);
        for (int i = 0; i < 5; i++) {
            assertEquals(KEYS[i], i == 4, box(again, i).isChecked());
        }
        // A scan opened now follows them, and a detail copies nothing.
        ScanFragment scan = (ScanFragment) MainActivityTest.tap(a, 0);
        CameraSettings cs = scan.barcodeView.getBarcodeView().getCameraSettings();
        assertFalse(cs.isAutoFocusEnabled());
        assertTrue(cs.isScanInverted());
        // The beep manager is a private field of the capture manager, so the test reads it by
        // reflection.
        BeepManager beep = ReflectionHelpers.getField(scan.captureManager, "beepManager");
        assertFalse(beep.isBeepEnabled());
        assertFalse(beep.isVibrateEnabled());
        HistoryFragment h = (HistoryFragment) MainActivityTest.tap(a, 2);
        ListView list = h.getView().findViewById(R.id.fragment_history_lv_history);
        list.performItemClick(null, 0, 0);
        // Runs pending main-thread work so that the fragment switch has happened before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof DetailFragment);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(cm.hasPrimaryClip());
    }
}
