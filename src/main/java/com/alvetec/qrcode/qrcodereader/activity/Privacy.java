/*
 * Shows the privacy policy page in a JavaScript-enabled WebView, with a loading dialog hidden when
 * a page finishes and an alert shown when loading fails. Followed links load in the same WebView.
 */
package com.alvetec.qrcode.qrcodereader.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alvetec.qrcode.qrcodereader.R;

public class Privacy extends AppCompatActivity {
	WebView webView;
	ProgressDialog loadingDialog;
	AlertDialog errorDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy);
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		errorDialog = new AlertDialog.Builder(this).create();
		// Shown before loading starts; onPageFinished hides it, and onDestroy dismisses it in case
		// no page ever finished.
		loadingDialog = ProgressDialog.show(this, "QR Code Reader",
				"Loading...");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {

				// The same AlertDialog is reused for every error, so repeated failures update one
				// dialog.
				errorDialog.setTitle("Error");
				errorDialog
						.setMessage("Please Check Internet Connection");
				errorDialog.show();
			}

		});
		String url = "https://qrreader-docs.example/p/privacy-policy.html";
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		loadingDialog.dismiss();
		super.onDestroy();
	}
}
