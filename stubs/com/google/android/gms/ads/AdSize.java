/*
 * Stand-in for Google Mobile Ads' AdSize: the anchored adaptive banner size of a width.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Context and width are ignored here; the library derives the banner height from them.
        return new AdSize();
    }
}
