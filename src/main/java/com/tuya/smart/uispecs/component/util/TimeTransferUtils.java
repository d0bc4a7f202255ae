/*
 * Converts between seconds and hour/minute/second triples and between 12-hour and 24-hour time
 * strings. It also picks a "today" or "next day" label for a start/end pair and formats a time
 * zone's standard offset as "(GMT±hh:mm)". The day and 12-hour helpers rely on plain string
 * comparison, so they expect zero-padded two-digit hours.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.uispecs.R;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {


    /**
     * 将秒转换成时、分、秒
     *
     * @param seconds
     */

    public static int[] sToHms(int seconds) {
        // 3725 seconds gives {1, 2, 5}; hours are not wrapped at 24.
        int h = seconds / 3600;
        int m = (seconds / 60) % 60;
        int s = seconds % 60;

        return new int[]{h, m, s};
    }

    public static int hmsToS(int[] hms) {
        int h = hms[0] * 60 * 60;
        int m = hms[1] * 60;
        int s = hms[2];
        return h + m + s;
    }

    /**
     * @param start
     * @param end
     * @return "next day" text if end is before start, otherwise "today" text
     */
    public static String judgeDay(Context context, String start, String end) {

        // Plain string order matches time order only for zero-padded "HH:mm" strings of equal
        // length; equal start and end count as today.
        if (end.compareTo(start) < 0) {
            return context.getResources().getString(R.string.scene_next_day);
        } else {
            return context.getResources().getString(R.string.scene_today);
        }
    }


    /**
     * @param context
     * @param openTwelveToTwentyFour
     * @param startTime
     * @param endtime
     */
    public static String judgeDay(Context context, boolean openTwelveToTwentyFour, int startTimeFlag, int endTimeFlag, String startTime, String endtime) {
        // With conversion on, both times pass through twelevTo24 first, so the string comparison
        // sees 24-hour values.
        if (openTwelveToTwentyFour) {
            startTime = twelevTo24(startTimeFlag, startTime);
            endtime = twelevTo24(endTimeFlag, endtime);
            return judgeDay(context, startTime, endtime);
        } else {
            return judgeDay(context, startTime, endtime);
        }
    }

    public static String twelevTo24(int amPmFlag, String time) {
        if (!TextUtils.isEmpty(time)) {
            String[] timeParts = time.split(":");
            int hour = Integer.valueOf(timeParts[0]);
            // Flag 0 is morning and 1 is afternoon; hour 12 becomes 0 first, so "12:30" gives
            // "00:30" with flag 0 and "12:30" with flag 1, while "3" with flag 1 gives "15:00".
            if (amPmFlag == 0 || amPmFlag == 1) {
                if (TextUtils.equals(timeParts[0], "12")) {
                    hour = 0;
                }
            }
            // Without a minute part the minutes default to "00"; empty input returns "00:00" from
            // the else branch.
            String minuteString = "00";
            if (timeParts.length == 2) {
                minuteString = timeParts[1];
            }
            //0 am  1pm
            hour = amPmFlag * 12 + hour;
            return String.format(Locale.US, "%02d", hour) + ":" + minuteString;
        } else {
            return "00:00";
        }
    }

    public static String twentyfourTo12OnlyTime(String time) {
        String[] timeParts = time.split(":");
        int index_time = Integer.valueOf(timeParts[0]);
        String time12 = time;
        // This compares strings, so "00:00" through "12:59" take this branch. Leading zeros are
        // dropped: "09:05" gives "9:05", "00:30" gives "12:30", and "13:45" gives "1:45".
        if (time.compareTo("12:60") < 0) {
            if (index_time == 0) {
                time12 = "12:" + timeParts[1];
            } else {
                time12 = Integer.valueOf(timeParts[0]) + ":" + timeParts[1];
            }
        } else {
            if (TextUtils.equals(time, "24:00")) {
                time12 = "12:00";
            } else {
                index_time = Integer.valueOf(timeParts[0]) - 12;
                time12 = index_time + ":" + timeParts[1];
            }
        }
        return time12;
    }

    public static String twentyfourTo12(Context context, String time) {
        String[] timeParts = time.split(":");
        String HOUR = timeParts[0];
        String afterNoon = "";
        String time12 = "";
        // Times from 12:00 to 12:59 stay in this branch but get the timer_pm label. Morning times
        // keep their leading zero, and the hour 00 shows as 12.
        if (time.compareTo("12:60") < 0) {
            if (Integer.valueOf(HOUR) == 0) {
                time12 = "12:" + timeParts[1];
            } else {
                time12 = time;
            }
            // Hours 00–11 get timer_am and hour 12 gets timer_pm, so "12:15" becomes the pm label
            // plus " 12:15".
            afterNoon = context.getString(Integer.valueOf(HOUR) < 12 ? R.string.timer_am : R.string.timer_pm);
        } else {
            if (TextUtils.equals(time, "24:00")) {
                time12 = "12:00";
            } else {
                int index_time = Integer.valueOf(HOUR) - 12;
                // "13:45" becomes "1:45" with no padding, while morning times keep theirs, as in
                // "09:05".
                time12 = index_time + ":" + timeParts[1];
            }
            afterNoon = context.getString(R.string.timer_pm);
        }
        return afterNoon + " " + time12;
    }

    public static String displayTimeZone(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // The raw offset leaves out daylight saving, so the text shows standard time; an unknown
        // id yields GMT and "(GMT+00:00)".
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        // avoid -4:-30 issue
        long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset())
                - TimeUnit.HOURS.toMinutes(hours));
        String result = "";
        if (hours < 0) {
            // %03d keeps the sign within three characters, so -4 prints as "-04"; for -4:30 the
            // minutes are |−270 − (−240)| = 30, giving "(GMT-04:30)".
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        } else {
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        }
        return result;
    }
}
