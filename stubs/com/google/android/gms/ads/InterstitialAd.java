/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. No ad ever
 * loads: b() (is loaded) stays false, so callers always take their no-ad path.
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

    public void setAdListener(AdListener adListener) {
    }

    /** Whether an ad is loaded: never, here. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad; with none loaded it does nothing. */
    public void i() {
    }
}
