package com.tuya.sdk.panel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tuya.smart.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class CommonUtil {

    /** Day names in the order of a timer's repeat flags, Sunday first. */
    public static final int[] WEEK_DAYS = {R.string.timer_sunday, R.string.timer_monday, R.string.timer_tuesday,
            R.string.timer_wednesday, R.string.timer_thursday, R.string.timer_friday, R.string.timer_saturday};

    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /**
     * The text for seven repeat flags ('1' = that day, Sunday first): once, every day, weekdays,
     * weekend, or the chosen days' names.
     */
    public static String getRepeatString(Context context, String loops) {
        switch (loops) {
            case "0000000":
                return context.getString(R.string.clock_timer_once);
            case "1111111":
                return context.getString(R.string.everyday);
            case "0111110":
                return context.getString(R.string.weekday);
            case "1000001":
                return context.getString(R.string.weekend);
            default:
                StringBuilder days = new StringBuilder();
                for (int i = 0; i < WEEK_DAYS.length && i < loops.length(); i++) {
                    if (loops.charAt(i) == '1') {
                        days.append(days.length() == 0 ? "" : ", ").append(context.getString(WEEK_DAYS[i]));
                    }
                }
                return days.toString();
        }
    }

    /**
     * The member that drives a group's panel: the first one online, else the first one; null for
     * a group without members.
     */
    public static DeviceBean getOnlineDev(List<DeviceBean> deviceBeans) {
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            return null;
        }
        for (DeviceBean deviceBean : deviceBeans) {
            if (deviceBean.getIsOnline()) {
                return deviceBean;
            }
        }
        return deviceBeans.get(0);
    }

    /**
     * Colours the status bar behind a React Native panel.
     */
    public static void initSystemBarColorForRN(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
