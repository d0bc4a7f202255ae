package com.tuya.sdk.panel.common.utils;

import android.graphics.Color;

public class TuyaJniUtil {

    static {
        // A load failure is only printed. The UnsatisfiedLinkError a later native call throws is
        // an Error, so the Exception catch below does not absorb it.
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


    private native static void native_CalcColorTemp(int nTempVal, int[] r, int[] g, int[] b);
}
