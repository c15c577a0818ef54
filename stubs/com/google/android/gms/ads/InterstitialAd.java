/*
 * Stand-in for Google Mobile Ads' InterstitialAd. No ad ever loads: isLoaded() stays false, so
 * callers always take their no-ad path.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so onAdClosed never runs; the library keeps the listener and calls
     * it.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** Whether an ad is loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded it does nothing. */
    public void show() {
    }
}
