package com.tuya.sdk.panel.common.utils;

import android.graphics.Color;

public class TuyaJniUtil {

    static {
        // A load failure is only printed; the colour step below is written in Java and needs no
        // library.
        try {
            System.loadLibrary("tuyasmart");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * calc color temperature
     *
     * @param nTempVal   nTempVal
     * @param r          red channel
     * @param g          green channel
     * @param b          blue channel
     */
    public static void calcColorTemperature(int nTempVal, int[] r, int[] g, int[] b) {
        try {
            // Results are written into index 0 of r, g and b.
            native_CalcColorTemp(nTempVal, r, g, b);
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    public static int calculateColorByValueAndTemper(int value, int temperature) {
        int[] r = new int[1];
        int[] g = new int[1];
        int[] b = new int[1];
        int nMaxTempVal = 100;
        int nMaxTemperVal = 255;
        // Maps temperature 0..255 to 17..117, rounded: 0 gives 17, 128 gives 67 and 255 gives 117.
        int nTempVal = (int) ((temperature / (float) nMaxTemperVal) * nMaxTempVal + 17 + 0.5f);

        calcColorTemperature(nTempVal, r, g, b);

        int color = Color.argb(0xFF, r[0], g[0], b[0]);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Maps value 0..255 to an offset of -1..+1 on HSV value: 0 gives -1, 255 gives +1 and 128
        // gives about +0.004.
        float fAddHsv = (value / (float) nMaxTemperVal) * 2 - 1.0f;
        hsv[2] += fAddHsv;// -1.0 -> 1.0
        return Color.HSVToColor(hsv);
    }


    /**
     * The colour of a black body at nTempVal hundred kelvin (17..117 from the caller), fitted
     * per channel: below 6600 K red is full and blue rises, above it blue is full and red falls;
     * green rises up to 6600 K and falls after.
     */
    private static void native_CalcColorTemp(int nTempVal, int[] r, int[] g, int[] b) {
        double temp = nTempVal;
        double red = temp <= 66 ? 255 : 329.698727446 * Math.pow(temp - 60, -0.1332047592);
        double green = temp <= 66 ? 99.4708025861 * Math.log(temp) - 161.1195681661
                : 288.1221695283 * Math.pow(temp - 60, -0.0755148492);
        double blue = temp >= 66 ? 255 : temp <= 19 ? 0 : 138.5177312231 * Math.log(temp - 10) - 305.0447927307;
        r[0] = (int) Math.round(Math.max(0, Math.min(255, red)));
        g[0] = (int) Math.round(Math.max(0, Math.min(255, green)));
        b[0] = (int) Math.round(Math.max(0, Math.min(255, blue)));
    }
}
