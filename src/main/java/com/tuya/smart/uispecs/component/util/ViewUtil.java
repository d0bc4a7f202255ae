package com.tuya.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

public class ViewUtil {

    private static final long REPEATED_CLICK_INTERVAL = 500;

    /**
     * Sets the click listener, which then ignores a click that comes within half a second of the
     * last one it passed on.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = -REPEATED_CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime >= REPEATED_CLICK_INTERVAL) {
                    lastClickTime = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
