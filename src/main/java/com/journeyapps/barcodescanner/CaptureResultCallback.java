/*
 * One-method listener set on CallbackCaptureManager; it is called once for each decoded code.
 */
package com.journeyapps.barcodescanner;

import android.content.Intent;

/**
 * Receives each scan result from the capture manager, packed into an Intent as
 * CaptureManager.resultIntent builds it.
 */
public interface CaptureResultCallback {

    void onResult(Intent intent);
}
