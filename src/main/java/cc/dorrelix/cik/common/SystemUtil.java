package cc.dorrelix.cik.common;

import android.content.Context;

public class SystemUtil {

    /**
     * Converts dp to pixels for the screen's density, rounded.
     */
    public static int dpTopx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
