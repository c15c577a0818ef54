/*
 * Covers the scan screen and holds helpers the gallery test reuses. qr renders text as 200x200
 * ARGB pixels with ZXing, start builds the main activity and drains the looper, find searches a
 * view tree depth-first for a TextView with exactly the given text, and shownAndSaved checks that
 * the newest history record and the displayed detail screen both carry that text. The tests feed a
 * decoded code straight into the barcode view's callback, deny the camera and ask again, and
 * toggle the flash setting through the menu.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.google.zxing.BarcodeFormat.QR_CODE;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.alvetec.qrcode.qrcodereader.R;
import com.alvetec.qrcode.qrcodereader.activity.MainActivity;
import com.alvetec.qrcode.qrcodereader.activity.MainActivityTest;
import com.alvetec.qrcode.qrcodereader.utils.PreferenceStore;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.Decoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import qr.history.HistoryDatabase;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    /** 200x200 ARGB pixels of a QR code of text; blank for null. */
    public static int[] qr(String text) throws Exception {
        int[] px = new int[200 * 200];
        // A new BitMatrix of 200 has no bits set, so a null text gives an all-white image with no
        // code; encoding at 200x200 keeps the index math below valid.
        BitMatrix m = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, QR_CODE, 200, 200);
        // Pixel i sits at column i % 200 and row i / 200, so i = 401 is column 1, row 2; set bits
        // become opaque black and the rest opaque white.
        for (int i = 0; i < px.length; i++) px[i] = m.get(i % 200, i / 200) ? 0xff000000 : 0xffffffff;
        return px;
    }

    public static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // The loop condition checks for a ViewGroup on every pass, so leaves end at once; the
        // first match in pre-order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    public static void shownAndSaved(MainActivity a, String text) {
        // The first entry of loadAll is taken as the newest record.
        assertEquals(text, new HistoryDatabase(a).loadAll().get(0).getContent());
        assertNotNull(find(((DetailFragment) MainActivityTest.shown(a)).getView(), text));
    }

    @Test
    public void cameraScanEndsInHistoryAndDetail() throws Exception {
        // Registers one camera so the scanner has a device to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The beep's sound file can't be closed here: java.io isn't open to Robolectric.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean("isbeep", false);
        MainActivity a = start();
        // On battery, CaptureManager's idle timer would finish the activity in 5 min.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // Six minutes runs past that timer, so the activity not finishing shows the plugged-in
        // state held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertFalse(a.isFinishing());
        // No preview frame here: the decoded code goes to decode()'s callback.
        BarcodeCallback callback = ReflectionHelpers.getField(((ScanFragment) MainActivityTest.shown(a)).barcodeView.getBarcodeView(), "callback");
        // Decoding the rendered pixels gives a real result with text and format; the null second
        // argument is the source image.
        callback.barcodeResult(new BarcodeResult(new Decoder(new MultiFormatReader())
                .decode(new RGBLuminanceSource(200, 200, qr("camera scan"))), null));
        idle();
        shownAndSaved(a, "camera scan");
    }

    @Test
    public void deniedCameraOffersToAskAgain() {
        MainActivity a = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Only the low 16 bits are compared, so whatever the fragment host keeps above them does
        // not matter.
        assertEquals(229, asked.requestCode & 0xffff);
        // Feeds a denial back through the same request code and permissions, as the system would.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        View decor = a.getWindow().getDecorView();
        assertNotNull(find(decor, a.getString(R.string.str_permission_denied)));
        find(decor, a.getString(R.string.str_try_again)).performClick();
        // A new request object shows that tapping try again asked for the permission again.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void flashItemFlipsFlashstate() {
        MainActivity a = start();
        // Each click flips the stored flashstate; the opposite defaults in the two reads make each
        // assertion depend on the stored value, not on the default.
        shadowOf(a).clickMenuItem(R.id.action_flash);
        assertTrue(new PreferenceStore(a).getBoolean("flashstate", false));
        shadowOf(a).clickMenuItem(R.id.action_flash);
        assertFalse(new PreferenceStore(a).getBoolean("flashstate", true));
    }
}
