package com.journeyapps.barcodescanner.o;

import android.content.Intent;

/**
 * Receives each scan result from the capture manager, packed into an Intent as
 * CaptureManager.resultIntent builds it.
 */
public interface f_2 {

    void a(Intent intent);
}
