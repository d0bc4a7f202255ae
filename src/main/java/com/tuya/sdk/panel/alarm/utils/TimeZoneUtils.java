/*
 * Turns a time-zone id into a "+HH:MM" or "-HH:MM" string for the offset at the current moment. It
 * uses ICU time zones on API 24 and later and java.util zones on older devices.
 */
package com.tuya.sdk.panel.alarm.utils;

import android.icu.util.TimeZone;
import android.os.Build;

import java.util.Locale;
import java.util.SimpleTimeZone;

public class TimeZoneUtils {
    /**
     * The zone's offset now, with DST only while it is in effect. For example, an offset of
     * 19800000 ms gives "+05:30".
     */
    public static String getTimezoneGMTById(String timeZone) {
        int offset = 0;
        // android.icu.util.TimeZone is only available from API 24 (N) on, so older devices take
        // the java.util branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone tz = android.icu.util.TimeZone.getTimeZone(timeZone);
             offset = tz.getOffset(System.currentTimeMillis());
        } else {
            java.util.TimeZone tz = SimpleTimeZone.getTimeZone(timeZone);
             offset = tz.getOffset(System.currentTimeMillis());
        }

        return getTimeZoneByOffset(offset);
    }

    private static String getTimeZoneByOffset(int offset) {
        // The sign is taken before Math.abs, so a negative offset such as -18000000 prints as
        // "-05:00".
        String flag = offset >= 0 ? "+" : "-";
        offset = Math.abs(offset);
        int hour = offset / 1000 / 3600;
        // Leftover seconds are dropped. For example, 19800000 ms gives 5 hours, which is 18000000
        // ms, and the remaining 1800000 ms gives 30 minutes.
        int min = (offset - hour * 1000 * 3600) / 1000 / 60;

        StringBuilder sb = new StringBuilder();
        sb.append(flag);
        sb.append(String.format(Locale.getDefault(), "%02d:%02d",hour,min));

        return sb.toString();
    }
}
