// Stand-in for the smart-home SDK's common UI helpers: the status bar colour and the URL check.
package com.tuya.smart.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;

public class CommonUtil {

    /**
     * Colours the status bar; darkIcons draws its icons dark for a light colour, and
     * drawBehind lays the content out under the status bar.
     */
    public static void initSystemBarColor(Activity activity, int color, boolean darkIcons, boolean drawBehind) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = drawBehind ? flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** True for a well-formed URL that a web view can load. */
    public static boolean checkUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
