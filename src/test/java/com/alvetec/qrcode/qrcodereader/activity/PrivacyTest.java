/*
 * Checks that the privacy activity loads its policy page in a WebView behind a loading dialog,
 * that the client's onPageFinished dismisses that dialog, and that a load error opens a second
 * dialog asking for a connection. The WebViewClient callbacks are called directly, because
 * Robolectric's WebView loads nothing and never calls them.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvetec.qrcode.qrcodereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Test
    public void loadsPolicyClosesLoadingDialogAndShowsLoadErrors() {
        Privacy a = Robolectric.buildActivity(Privacy.class).setup().get();
        WebView web = a.findViewById(R.id.webview);
        assertEquals("https://qrreader-docs.example/p/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Passing the loaded URL makes the finish look like it belongs to the policy page.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://x");
        // The latest dialog is now the error dialog, not the loading one captured earlier.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Please Check Internet Connection",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
    }
}
