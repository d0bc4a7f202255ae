/*
 * Converts dp to pixels and reads the screen size, all from the context's display metrics.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;

public class Utils {

    /**
     * Rounds dp times density to the nearest pixel. For example, 3 dp at density 2.75 gives 8.25,
     * which rounds to 8.
     */
    public static int convertDpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
