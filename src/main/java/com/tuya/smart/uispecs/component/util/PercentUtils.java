/*
 * Converts integer values in a min–max range to fractions, percentages and scaled decimal strings
 * and back, and checks a schema extension map for percent input types. The FromOne variants map
 * the range onto 1–100 % instead of 0–100 %.
 */
package com.tuya.smart.uispecs.component.util;

import java.util.Map;

public class PercentUtils {

    public static final String INPUT_TYPE_PERCENT_1 = "percent1";

    /**
     *
     * @param value
     *     value, like:1000，2000
     * @param percision
     *     power of ten to divide by, like: 0, 1, 2, 3
     * @return
     *     return result string. like: 1, 2.1, 2.3
     */
    public static String subZeroAndDot(int value, int percision){
        // Divides by 10^percision, then strips trailing zeros and a trailing dot: 2100 with 3
        // gives "2.1", and 1000 with 3 gives "1.0", then "1".
        String s = String.valueOf(value / Math.pow(10, percision));
        if(s.indexOf(".") > 0){
          //去掉末尾多余的0
         s = s.replaceAll("0+?$", "");
            //如果末尾是.，则去掉
         s = s.replaceAll("[.]$", "");
        }
       return s;
    }

    public static float valueToPoint(int value, int min, int max) {
        // When max equals min this divides by zero in float and gives NaN or infinity instead of
        // throwing.
        return (value - min) / Float.valueOf(max - min);
    }

    public static int valueToPercent(int value, int min, int max) {
        return Math.round((value - min) * 100.0f / Float.valueOf(max - min));
    }

    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }

    public static int percentToValue(int percent, int min, int max) {
        // Integer math truncates: percent 33 over the range 0–10 gives 330 / 100 = 3.
        return min + (max - min) * percent / 100;
    }

    public static int pointToValue(float point, int min, int max) {
        return (int) (min + (max - min) * point);
    }

    public static boolean isPercent(Map<String, SchemaExt> extMap, String code) {
        if (extMap != null) {
            SchemaExt ext = extMap.get(code);
            // A missing code or a null ext gives false, as does a null map below.
            return (ext != null && "percent".equals(ext.getInputType()));
        }
        return false;
    }

    /**
     * percent 1% 开始计算
     */

    public static int percentToValueFromOne(int percent, int min, int max) {
        // 1 % gives min and 100 % gives max; for the range 10–1000, 50 % gives 10 + 990 × 49 / 99
        // = 500.
        return min + (max - min) * (percent - 1) / 99;
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        return Math.round(((value - min) * 99.0f) / Float.valueOf(max - min) + 1.0f);
    }

    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }

    public static boolean isPercent1(Map<String, SchemaExt> extMap, String code) {
        if (extMap != null) {
            SchemaExt ext = extMap.get(code);
            return (ext != null && INPUT_TYPE_PERCENT_1.equals(ext.getInputType()));
        }
        return false;
    }
}
