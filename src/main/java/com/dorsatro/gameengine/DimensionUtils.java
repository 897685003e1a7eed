/*
 * Converts dp sizes to pixels by the display density, rounding to the nearest pixel, so 25 dp at
 * density 2.625 gives 66.
 */
package com.dorsatro.gameengine;

import android.content.Context;

public class DimensionUtils {
    /**
     * Density-independent pixels to screen pixels by the display's density: 50 dp are 150 px at
     * density 3.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
