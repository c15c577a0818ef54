/*
 * Runs the live camera scanner and turns each decoded code into a history record and a detail
 * screen. onCreateView inflates and binds the layout once, caching it in rootView along with the
 * history database. On every call, though, it initializes Mobile Ads, posts the banner load and
 * asks for camera permission. A grant leads to startScanning, either directly or through
 * onRequestPermissionsResult with request code 229, and startScanning builds a
 * CallbackCaptureManager configured from stored preferences. When a code decodes, the callback
 * converts the result intent into a TimedIntentResult, stamps the current time, inserts it into
 * the database and switches to a DetailFragment carrying the same data as a HistoryItem.
 */
package com.alvetec.qrcode.qrcodereader.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.alvetec.qrcode.qrcodereader.R;
import com.journeyapps.barcodescanner.CallbackCaptureManager;
import com.journeyapps.barcodescanner.CaptureResultCallback;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.google.zxing.integration.android.TimedIntentResult;

import qr.history.HistoryDatabase;
import qr.history.model.HistoryItem;

public class ScanFragment extends BaseFragment implements View.OnClickListener {


    private AdView adView;


    /**
     * Manages the barcode capture.
     */
    CallbackCaptureManager captureManager;

    /**
     * Bound in onCreateView; startScanning configures it and the flash menu item toggles its
     * torch.
     */
    CompoundBarcodeView barcodeView;


    private FrameLayout adContainer;

    /**
     * Created once with the cached root view and written to on every decoded scan.
     */
    HistoryDatabase historyDb;


    public ScanFragment() {

    }


    private void requestCameraPermission() {
        // Before API 23 camera access is granted at install time, so scanning starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mainActivity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                final String[] cameraPermission = {Manifest.permission.CAMERA};
                // Request code 229 must match the case handled in onRequestPermissionsResult,
                // which starts scanning on a grant.
                requestPermissions(cameraPermission,
                        229);

            } else {

                startScanning();

            }
        } else {

            startScanning();
        }

    }

    /**
     * Computes the banner size for the current width of the ad container.
     *
     * @return AdSize
     */
    private AdSize computeAdSize() {
        Display display = mainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Pixels are converted to dp for the adaptive banner: 720 px at density 2.0 gives 360 dp,
        // and any fraction is truncated by the cast.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity, adWidth);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, binding, database and flash reset happen only the first time; later calls
        // reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.scanfragment, container, false);
            ButterKnife.bind(this, rootView);

            historyDb = new HistoryDatabase(mainActivity);


            barcodeView = rootView.findViewById(R.id.zxing_barcode_scanner);
            // A new barcode view starts with the torch off.
            preferences.putBoolean("flashstate", false);


        }
        // Called on each onCreateView; because the listener is empty, the ad load below is not
        // chained to its completion.
        MobileAds.initialize(mainActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });


        adContainer = rootView.findViewById(R.id.adViewscan);
        // Posted so loadAd measures the container after layout; the container is looked up again
        // on every call, since loadAd replaces its contents.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
        // Each call reaches startScanning when permission is already held, so a new capture
        // manager replaces the previous one.
        requestCameraPermission();


        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The capture manager exists only after startScanning, so it is still null if permission
        // was never granted.
        if (captureManager != null)
            captureManager.onDestroy();

        if (adView != null) adView.destroy();
    }

    private void loadAd() {
        adView = new AdView(mainActivity);
        adView.setAdUnitId(mainActivity.getResources().getString(R.string.banner_home_footer));
        // Clearing first keeps only the newly created AdView in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem option) {
        switch (option.getItemId()) {
            case android.R.id.home: {

                break;

            }

            case R.id.action_flash: {
                // The stored flag decides the direction, and flag and torch are changed together
                // so the next press reverses both.
                if (preferences.getBoolean("flashstate", false) == false) {

                    preferences.putBoolean("flashstate", true);
                    barcodeView.setTorchOn();


                } else {

                    preferences.putBoolean("flashstate", false);
                    barcodeView.setTorchOff();


                }

                break;
            }


            default:
                break;
        }
        // Every item, handled or not, is still passed to the superclass.
        return super.onOptionsItemSelected(option);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (captureManager != null)
            captureManager.onPause();

        if (adView != null) adView.pause();
    }


    /**
     * Process intent and return result.
     *
     * @param intent the intent
     * @return the scan result
     */

    public TimedIntentResult parseScanResult(Intent intent) {
        String contents = intent.getStringExtra("SCAN_RESULT");
        String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
        byte[] rawBytes = intent.getByteArrayExtra("SCAN_RESULT_BYTES");

        int intentOrientation = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);

        // Integer.MIN_VALUE marks a missing orientation extra: an intent without
        // SCAN_RESULT_ORIENTATION yields null here, while one carrying 90 yields 90.
        Integer orientation = (intentOrientation == Integer.MIN_VALUE) ? null : intentOrientation;


        String errorCorrectionLevel = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String imagePath = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");
        return new TimedIntentResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 229: {
                // An empty result array counts as a denial, as does any result for the first
                // permission other than a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startScanning();

                } else {
                    // Permission denied: offer to ask again.

                    Snackbar snackbar = Snackbar.make(rootView, getString(R.string.str_permission_denied), Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.colorPrimary));
                    snackbar.setAction(R.string.str_try_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Asking again goes through the same request path, so a later grant
                            // still reaches startScanning.
                            requestCameraPermission();
                        }
                    });
                    snackbar.show();
                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        if (captureManager != null)
            captureManager.onResume();

        if (adView != null) adView.resume();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded only once scanning has started and a capture manager exists.
        if (captureManager != null)
            captureManager.onSaveInstanceState(outState);
    }

    private void startScanning() {


        // Automatic torch is turned off so that only the flash menu item switches the torch.
        barcodeView.getBarcodeView().getCameraSettings().setAutoTorchEnabled(false);
        barcodeView.getBarcodeView().setDrawingCacheEnabled(true);

        // Clears the scanner's status prompt.
        barcodeView.setStatusText("");

        captureManager = new CallbackCaptureManager(mainActivity, barcodeView);
        // The manager takes its setup from the host activity's intent, with the second argument
        // left null.
        captureManager.initializeFromIntent(mainActivity.getIntent(), null);

        // Decoding is started before the preference options below are applied to the manager.
        captureManager.decode();

        //initialize settings for autofocus, "beep" sound, vibrations and invert
        if (preferences.getBoolean("isautofocus", true)) {

            captureManager.setAutoFocusEnabled(true);

        } else {

            captureManager.setAutoFocusEnabled(false);
        }


        //check if beep is enabled or not (default true is enabled)
        if (preferences.getBoolean("isbeep", true)) {
            captureManager.setBeepEnabled(true);

        } else {
            captureManager.setBeepEnabled(false);

        }

        //check if vibration is enabled or not (default true is enabled)
        if (preferences.getBoolean("isvibrate", true)) {
            captureManager.setVibrateEnabled(true);

        } else {

            captureManager.setVibrateEnabled(false);
        }

        //check if invert is enabled or not (default false is disabled)
        if (preferences.getBoolean("isinvert", false)) {
            captureManager.setScanInverted(true);

        } else {

            captureManager.setScanInverted(false);
        }
        // The callback receives a result intent whose extras parseScanResult reads.
        captureManager.setResultCallback(new CaptureResultCallback() {
            @Override
            public void onResult(Intent intent) {

                TimedIntentResult scanResult = parseScanResult(intent);

                // The scan time is the moment the callback runs, in epoch milliseconds, and the
                // same value goes into both the database row and the HistoryItem.
                scanResult.setTime(System.currentTimeMillis());


                Log.e("Result", scanResult.toString() + "");

                // The record is inserted before the detail screen is opened.
                historyDb.insertRecord(scanResult.getContents(), scanResult.getFormatName(), scanResult.getTime(), scanResult.getBarcodeImagePath());


                // The HistoryItem mirrors the inserted fields, so DetailFragment shows the same
                // content, format, time and image path.
                HistoryItem historyModel = new HistoryItem();
                historyModel.setContent(scanResult.getContents());
                historyModel.setFormat(scanResult.getFormatName());
                historyModel.setDate(scanResult.getTime());
                historyModel.setImage(scanResult.getBarcodeImagePath());

                Bundle bundle = new Bundle();
                // The key "qrmodel" must match the one DetailFragment reads in onCreateView.
                bundle.putSerializable("qrmodel", historyModel);
                Fragment detailFragment = new DetailFragment();
                detailFragment.setArguments(bundle);
                // Navigation is delegated to the activity's switchFragment, using its current tab.
                mainActivity.switchFragment(mainActivity.currentTab, detailFragment, 1, true);

            }
        });
    }
}
