/*
 * Stand-in for Google Mobile Ads' AdListener. onAdClosed() is the callback that runs when an ad
 * closes; the stand-in never shows an ad, so it never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
