/*
 * Stand-in for Google Mobile Ads' AdListener, which no registry here serves. z() is the
 * callback that runs when an ad closes; the stand-in never shows an ad, so it never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void z() {
    }
}
