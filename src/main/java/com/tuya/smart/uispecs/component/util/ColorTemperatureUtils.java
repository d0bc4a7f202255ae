/*
 * Converts between Android color ints, HSV float arrays and fixed-layout lowercase hex strings,
 * and turns a color-temperature slider position into an HSV color. The combined string is six RGB
 * hex digits followed by a four-digit hue and two-digit saturation and value; hsvToRGBHSV writes
 * it and rgbHSVToHSV reads it back. hsvToString and stringToHSV use three four-digit fields
 * instead. The temperature paths map progress onto Kelvin with calcPosition, turn Kelvin into RGB
 * with kelvin2RGB, then let Color.RGBToHSV fill the result.
 */
package com.tuya.smart.uispecs.component.util;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorTemperatureUtils {
    /**
     * Parses the hsv part of an rgbhsv string into hsv values
     */
    public static float[] rgbHSVToHSV(String rgbHSV) {
        float[] result = null;
        try {
            // Characters 6–13 hold the hsv part, split 4/2/2, and come back as raw integers not
            // scaled to Android's HSV ranges, so "ff0000" + "0000" + "64" + "64" gives {0, 100,
            // 100}.
            int hPart = Integer.valueOf(rgbHSV.substring(6, 10), 16);
            int sPart = Integer.valueOf(rgbHSV.substring(10, 12), 16);
            int vPart = Integer.valueOf(rgbHSV.substring(12, 14), 16);
            result = new float[]{hPart, sPart, vPart};
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * 由HSV值生成rgbhsv串
     */
    public static String hsvToRGBHSV(float[] colorHsv, int[] hsvSet) {
        String hexStr = "";
        float V = colorHsv[2];
        // This writes back into the caller's colorHsv array, so the caller sees the changed third
        // element afterwards.
        colorHsv[2] = V * 0.9f + 10f;
        hexStr = colorToHexRGB(Color.HSVToColor(colorHsv));

        // hsvSet[1] and hsvSet[2] must fit in 0–255 and hsvSet[0] in 0–65535 to keep the 4/2/2
        // layout; a larger or negative number widens its field and shifts what rgbHSVToHSV reads.
        hexStr += numToHex4(hsvSet[0]) + numToHex2(hsvSet[1]) + numToHex2(hsvSet[2]);
        return hexStr;
    }

    /**
     * hex to color
     */
    public static int hexStringToColor(String colorString) {
        // Null or empty input returns -1, which as a color int is the same value as opaque white.
        int result = -1;
        if (!TextUtils.isEmpty(colorString)) {
            if (colorString.startsWith("#")) {
                result = Color.parseColor(colorString);
            } else {
                result = Color.parseColor("#"+colorString);
            }
        }
        return result;
    }

    /**
     * hsv to hex
     */
    public static String hsvToHexArgb(float[] hsv) {
        // Only the six RGB digits come back; the alpha of the converted color is dropped.
        return colorToHexRGB(Color.HSVToColor(hsv));
    }
    /**
     * color to hex
     */
    public static String colorToHexARGB(int color) {
        return numToHex2(Color.alpha(color)) + numToHex2(Color.red(color)) + numToHex2(Color
                .green(color))
                + numToHex2(Color.blue(color));
    }
    public static String colorToHexRGB(int color) {
        return numToHex2(Color.red(color)) + numToHex2(Color.green(color)) + numToHex2(Color
                .blue(color));
    }

    public static String numToHex2(int num) {
        // Gives at least two lowercase digits; a value over 255 gives more, and a negative int
        // prints as its eight-digit two's-complement form.
        return String.format("%02x", num);
    }

    public static String numToHex4(int num) {
        return String.format("%04x", num);
    }

    /**
     * 由hsv串生成hsv值
     */
    public static float[] stringToHSV(String color) {
        // 3 fields, 4 hex characters each
        int hPart = Integer.valueOf(color.substring(0 * 4, 1 * 4), 16);
        int sPart = Integer.valueOf(color.substring(1 * 4, 2 * 4), 16);
        int vPart = Integer.valueOf(color.substring(2 * 4, 3 * 4), 16);
        // Input shorter than twelve characters or with non-hex digits throws here, unlike
        // rgbHSVToHSV, which returns null.
        return new float[]{hPart, sPart, vPart};
    }

    /**
     * 由HSV值生成hsv串
     */
    public static String hsvToString(int[] hsv) {
        // Inverse of stringToHSV: each component becomes four lowercase hex digits, e.g. {360,
        // 1000, 1000} gives "016803e803e8".
        return numToHex4(hsv[0]) + numToHex4(hsv[1]) + numToHex4(hsv[2]);
    }

    /**
     * 根据HSV计算color值
     */
    public static int hsvToColor(float[] hsv) {
        return Color.HSVToColor(hsv);
    }

    /**
     * 色温调节使用
     */
    public static float[] tempToHSV(int progress) {
        // Progress 500, for example, maps to 2500 + 6500 × 0.5 = 5750 K before the RGB step.
        double kelvin = tempToKelvin(progress);
        int[] rgb = kelvin2RGB(kelvin);

        float[] result = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], result);

        return result;
    }

    public static float[] tempBrightToHSV(int progress, int bright) {
        double kelvin = tempToKelvin(progress);
        int[] rgb = kelvin2RGB(kelvin);

        float[] result = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], result);
        // Integer division runs before the cast, so bright 555 becomes 55.0; the value channel is
        // not brought into Android's 0–1 range here.
        result[2] = (float) (bright / 10);
        return result;
    }

    public static float vImprovePercent(float vValue) {
        // Lifts a 0–1 value linearly into 0.2–1.0: 0 gives 0.2, 0.5 gives 0.6, 1 gives 1.0.
        return 0.8f * vValue + 0.2f;
    }

    public static float[] kelvinToHsv(int kelvin, int bright) {
        int[] rgb = kelvin2RGB(kelvin);

        float[] result = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], result);
        result[2] = (float) (bright / 10);
        return result;
    }

    /**
     * 0-1000 -> 2500-9000
     */
    private static double tempToKelvin(int progress) {
        // Progress is not clamped, so values outside 0–1000 extrapolate past 2500 or 9000 K.
        return calcPosition(2500, 9000, progress / 1000.0);
    }

    /**
     * 色温转rgb
     */
    private static int[] kelvin2RGB(double kelvin) {
        // Each channel uses one of two log-based formulas, chosen by whether temp is at most 66
        // (6600 K), and is then clamped to 0–255; 2500 K gives temp 25 and red 255, green 162,
        // blue 71.
        double temp = kelvin / 100.0;
        double red, green, blue;
        if (temp <= 66) {
            red = 255;
        } else {
            red = temp - 55;
            red = 351.97690566805693 + 0.114206453784165 * red - 40.25366309332127 * Math.log(red);
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }


        if (temp <= 66) {

            green = temp - 2;
            green = -155.25485562709179 - 0.44596950469579133 * green + 104.49216199393888 * Math.log(green);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {

            green = temp - 50;
            green = 325.4494125711974 + 0.07943456536662342 * green - 28.0852963507957 * Math.log(green);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }

        // Blue is pinned at both ends, 255 from 6600 K up and 0 at 2000 K and below, which also
        // keeps its Math.log argument positive.
        if (temp >= 66) {
            blue = 255;
        } else if (temp <= 20) {
            blue = 0;
        } else {

            blue = temp - 10;
            blue = -254.76935184120902 + 0.8274096064007395 * blue + 115.67994401066147 * Math.log(blue);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }

        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }

    /**
     * Uses the same formulas as kelvin2RGB but takes whole Kelvin and a strict < 66 test for red
     * and green, so exactly 6600 K takes the other branch for those two channels.
     */
    private static int[] kelvin2RGBAccurate(int temp) {
        double red, green, blue;//rgb float value [0.0,255.0]
        double _temp;
        _temp = temp / 100.0f;

        if (_temp < 66) {
            red = 255;
        } else {
            red = _temp - 55;
            red = 351.97690566805693 + 0.114206453784165 * red - 40.25366309332127 * Math.log(red);
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        if (_temp < 66) {
            green = _temp - 2;
            green = -155.25485562709179 - 0.44596950469579133 * green + 104.49216199393888 * Math.log(green);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {
            green = _temp - 50;
            green = 325.4494125711974 + 0.07943456536662342 * green - 28.0852963507957 * Math.log(green);
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }

        if (_temp >= 66) {
            blue = 255;
        } else if (_temp <= 20) {
            blue = 0;
        } else {
            blue = _temp - 10;
            blue = -254.76935184120902 + 0.8274096064007395 * blue + 115.67994401066147 * Math.log(blue);
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }
        return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
    }

    /**
     * Linear interpolation with no clamping: percent 0 gives min and 1 gives max.
     */
    private static double calcPosition(int min, int max, double percent) {
        return min + (max - min) * percent;
    }
}
