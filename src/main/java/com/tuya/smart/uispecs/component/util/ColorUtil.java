/*
 * Blends two ARGB colors channel by channel and rescales a color's alpha, both with rounded
 * integer math on Color's channel accessors.
 */
package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;

public class ColorUtil {

    private static int getMiddleValue(int startValue, int endValue, float rate) {
        return Math.round(startValue + ((endValue - startValue) * rate));
    }

    public static int getMiddleColor(int startColor, int endColor, float rate) {
        if (startColor == endColor) {
            return endColor;
        }
        if (rate == 0.0f) {
            return startColor;
        } else if (rate == 1.0f) {
            return endColor;
        }
        // Each channel moves rate of the way from start to end and is rounded; a rate outside 0–1
        // is not clamped.
        return Color.argb(
                getMiddleValue(Color.alpha(startColor), Color.alpha(endColor), rate),
                getMiddleValue(Color.red(startColor), Color.red(endColor), rate),
                getMiddleValue(Color.green(startColor), Color.green(endColor), rate),
                getMiddleValue(Color.blue(startColor), Color.blue(endColor), rate)
        );
    }

    public static int getColor(int color, float alpha) {
        int baseColor = color & 0xffffff;
        // The existing alpha is multiplied, not replaced: 0x80FF0000 with 0.5 gives alpha 64, i.e.
        // 0x40FF0000.
        int a = Math.round(Color.alpha(color) * alpha) << 24;
        return baseColor | a;
    }
}
