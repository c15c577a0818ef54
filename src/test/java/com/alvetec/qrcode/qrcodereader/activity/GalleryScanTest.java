/*
 * Drives the gallery path end to end under Robolectric: pick grants storage permissions, opens the
 * main screen, taps the drawer's second row, answers the pick request with a PNG served by the
 * shadow content resolver, then runs the main looper. ShadowMedia replaces MediaStore's getBitmap
 * so the app decodes the bytes that were registered instead of getting a blank bitmap. The two
 * tests feed a QR image and a blank image, then check either the saved history row plus the detail
 * screen, or the failure toast.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import static com.alvetec.qrcode.qrcodereader.fragment.ScanFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.alvetec.qrcode.qrcodereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryScanTest.ShadowMedia.class)
public class GalleryScanTest {

    /** Robolectric's getBitmap is blank: this one reads the image. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // Reads the bytes that pick registers for the uri through the same resolver, so the
            // app sees the real pixels.
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        }
    }

    /** Picks a PNG of pixels from the drawer's Gallery item; waits out the 1 s. */
    static MainActivity pick(int[] pixels) {
        // Granted before the activity starts so the gallery tap can reach the picker that the next
        // assertions expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = start();
        MainActivityTest.tap(a, 1);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // receiveResult matches on this intent, so the result comes back to the activity with this
        // same request code.
        assertEquals(1, picker.requestCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The width and height must be 200 because qr always returns 200x200 pixels; PNG is
        // lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Any content uri works here as long as the same one is registered and returned as the
        // result data.
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(a.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the image uri as the data, in the shape a gallery app returns.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    @Test
    public void galleryImageEndsInHistoryAndDetail() throws Exception {
        shownAndSaved(pick(qr("gallery scan")), "gallery scan");
    }

    @Test
    public void imageWithoutCodeGivesToast() throws Exception {
        MainActivity a = pick(qr(null));
        // qr(null) gives all-white pixels with no code to find, so the activity shows its
        // cannot-decode toast.
        assertEquals(a.getString(R.string.cantdecodeimage), ShadowToast.getTextOfLatestToast());
    }
}
