package com.tuya.sdk.panel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.tuya.smart.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Locale;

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

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Colours the status bar with a colour such as "#RRGGBB"; with lightStatusBar its icons turn
     * dark for a light colour. A colour that does not parse leaves the bar as it is.
     */
    public static void initSystemBarColor(Activity activity, String color, boolean lightStatusBar) {
        int parsedColor;
        try {
            parsedColor = Color.parseColor(color);
        } catch (RuntimeException e) {
            return;
        }
        activity.getWindow().setStatusBarColor(parsedColor);
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * The phone's country as an upper-case ISO code: the SIM's, else the mobile network's, else
     * the phone's locale's; the default when none is known.
     */
    public static String getCountryCode(Context context, String defaultCode) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(country) && telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return TextUtils.isEmpty(country) ? defaultCode : country.toUpperCase(Locale.US);
    }

    public static boolean isChina(Context context) {
        return "CN".equals(getCountryCode(context, ""));
    }
}
