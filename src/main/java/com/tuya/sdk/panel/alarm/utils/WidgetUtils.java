package com.tuya.sdk.panel.alarm.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class WidgetUtils {

    /**
     * Fills an empty-list placeholder: the text, with the drawable that the theme attribute names
     * above it.
     */
    public static void checkNoneContentLayout(Context context, View container, int attrRes, String text) {
        if (!(container instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) container;
        textView.setText(text);
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrRes, value, true)) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, value.resourceId, 0, 0);
        }
    }
}
