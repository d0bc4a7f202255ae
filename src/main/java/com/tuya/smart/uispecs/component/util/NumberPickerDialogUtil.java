/*
 * Shows a full-screen bottom popup with an hour picker and a minute picker, and hands the chosen
 * time to the listener as zero-padded "HH:mm" when the popup is dismissed. The lower bound of the
 * selectable range comes from maxTime, and the first value shown is whichever of minTime and
 * maxTime is later in the day. While the popup is open, the hosting window is dimmed through
 * setBackgroundAlpha and restored on dismiss, so context must be an Activity. Both time strings
 * need an hour part and a minute part split by a colon.
 */
package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;

import java.util.Locale;

public class NumberPickerDialogUtil {
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    public int hour, minute;

    public interface PopWindowListener {
        void retrunTime(String time);
    }

    public static void showNumberPickerDialog(final Context context, String minTime, String maxTime, View parentView, final PopWindowListener listener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.uispecs_popup_number_picker, null);
        // Focusable, with a background drawable and outside touch enabled, so a touch outside or
        // the back key dismisses the popup and fires the same dismiss listener as a tap on the
        // shade.
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        setBackgroundAlpha(context, 0.74f);
        popupWindow.setAnimationStyle(R.style.WindowBottomTranslateAnim);
        View shade = inflate.findViewById(R.id.shade);
        final NumberPicker numberPicker_hour = inflate.findViewById(R.id.number_picker_hour);
        final NumberPicker numberPicker_minute = inflate.findViewById(R.id.number_picker_minute);
        String[] minTimes = minTime.split(":");
        final String[] maxTimes = maxTime.split(":");
        numberPicker_hour.setMaxValue(MAX_HOUR_24);
        numberPicker_hour.setMinValue(Integer.parseInt(maxTimes[0]));
        // Compares minutes since midnight: minTime "08:30" (510) against maxTime "07:15" (435)
        // picks 08:30 as the starting value.
        boolean minTimeLater = Integer.parseInt(minTimes[0]) * 60 + Integer.parseInt(minTimes[1]) > Integer.parseInt(maxTimes[0]) * 60 + Integer.parseInt(maxTimes[1]);
        String hour = minTimeLater ? minTimes[0] : maxTimes[0];
        numberPicker_hour.setValue(Integer.parseInt(hour));
        numberPicker_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        numberPicker_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the earliest hour limits the minutes: with maxTime "07:15", hour 7 allows
                // minutes from 15 and any later hour allows minutes from 0.
                if (newVal > Integer.parseInt(maxTimes[0])) {
                    numberPicker_minute.setMinValue(MIN_MINUTE);
                } else {
                    numberPicker_minute.setMinValue(Integer.parseInt(maxTimes[1]));
                }
            }
        });
        numberPicker_minute.setMaxValue(MAX_MINUTE);
        // Applies the hour listener's rule once for the starting hour, before any change is made.
        numberPicker_minute.setMinValue(Integer.parseInt(hour) > Integer.parseInt(maxTimes[0]) ? MIN_MINUTE : Integer.parseInt(maxTimes[1]));
        String minute = minTimeLater ? minTimes[1] : maxTimes[1];
        numberPicker_minute.setValue(Integer.parseInt(minute));
        numberPicker_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(context, 1f);
                // Concatenating the int 0 with the string pads single digits, so 7 becomes "07".
                String hour = String.valueOf(numberPicker_hour.getValue()).length() > 1 ? String.valueOf(numberPicker_hour.getValue()) : 0 + String.valueOf(numberPicker_hour.getValue());
                String minute = String.valueOf(numberPicker_minute.getValue()).length() > 1 ? String.valueOf(numberPicker_minute.getValue()) : 0 + String.valueOf(numberPicker_minute.getValue());
                // Every dismissal reports a time, a touch outside included; no path cancels
                // without a result.
                listener.retrunTime(hour + ":" + minute);
            }
        });
        ViewUtil.preventRepeatedClick(shade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private static void setBackgroundAlpha(Context context, float bgAlpha) {
        // The cast throws ClassCastException for a context that is not an Activity, and the alpha
        // applies to the whole window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
