/*
 * Runs one scan at a time inside a host activity that stays open. decode arms a single decode.
 * When a code is found, the preview pauses, the beep and vibration play and the result Intent goes
 * to the callback. The host must resume and call decode again to scan the next code. Camera and
 * sound settings are written to the view and to the BeepManager, and take effect for the following
 * scans.
 */
package com.journeyapps.barcodescanner;

import android.app.Activity;

import com.google.zxing.client.android.BeepManager;

/**
 * A CaptureManager that keeps its activity: each decoded code is handed, as the Intent
 * CaptureManager.resultIntent builds, to the callback set with setResultCallback(), instead of being returned as
 * the activity's result.
 */
public class CallbackCaptureManager extends CaptureManager {

    private final DecoratedBarcodeView barcodeView;

    /**
     * CaptureManager's own BeepManager is private, so beep and vibration come from this one.
     */
    private final BeepManager beepManager;

    /**
     * May stay null; a result found while it is null is dropped after the beep.
     */
    private CaptureResultCallback resultCallback;

    public CallbackCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.barcodeView = barcodeView;
        this.beepManager = new BeepManager(activity);
    }

    /**
     * Decodes a single code: the preview pauses, the beep and vibration play as set, and the
     * result goes to the callback.
     */
    @Override
    public void decode() {
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // The preview is paused before anything else, so no further frames are decoded
                // while the result is handled.
                barcodeView.pause();
                beepManager.playBeepSoundAndVibrate();
                if (resultCallback != null) {
                    // null is passed as the barcode image path, so the Intent carries no saved
                    // image path.
                    resultCallback.onResult(resultIntent(result, null));
                }
            }
        });
    }

    /**
     * Resumes the preview only. CaptureManager's onResume would also start its inactivity timer,
     * which finishes the activity after five idle minutes on battery.
     */
    @Override
    public void onResume() {
        barcodeView.resume();
    }

    /** Autofocus for the scans that follow. */
    public void setAutoFocusEnabled(boolean enabled) {
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(enabled);
    }

    /** Inverted (light on dark) codes for the scans that follow. */
    public void setScanInverted(boolean inverted) {
        barcodeView.getBarcodeView().getCameraSettings().setScanInverted(inverted);
    }

    public void setBeepEnabled(boolean enabled) {
        beepManager.setBeepEnabled(enabled);
    }

    public void setVibrateEnabled(boolean enabled) {
        beepManager.setVibrateEnabled(enabled);
    }

    public void setResultCallback(CaptureResultCallback callback) {
        resultCallback = callback;
    }
}
