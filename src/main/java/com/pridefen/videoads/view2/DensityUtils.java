/*
 * Converts dp to pixels using the system display density, rounding to the nearest pixel.
 */
package com.pridefen.videoads.view2;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
