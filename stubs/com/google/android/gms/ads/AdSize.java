/*
 * Stand-in for Google Mobile Ads' AdSize, which no registry here serves. a(context, widthDp)
 * stands for the adaptive banner size of that width.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private AdSize() {
    }

    public static AdSize a(Context context, int widthDp) {
        return new AdSize();
    }
}
