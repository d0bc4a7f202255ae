package com.tuya.smart.uispecs.component.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerDialogUtilTest {

    @Test
    public void popupPicksATimeAboveTheFloorAndReportsItWhenDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> times = new ArrayList<>();
        NumberPickerDialogUtil.showNumberPickerDialog(activity, "8:30", "7:15", activity.getWindow().getDecorView(),
                new NumberPickerDialogUtil.PopWindowListener() {
                    @Override
                    public void retrunTime(String time) {
                        times.add(time);
                    }
                });
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        NumberPicker hour = content.findViewById(R.id.number_picker_hour);
        NumberPicker minute = content.findViewById(R.id.number_picker_minute);

        assertEquals(0.74f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertEquals("8:30", hour.getValue() + ":" + minute.getValue());
        hour.getChildAt(0).performClick();
        hour.getChildAt(0).performClick();
        minute.setValue(0);
        assertEquals("7:15", hour.getValue() + ":" + minute.getValue());
        hour.getChildAt(2).performClick();
        minute.setValue(5);
        content.findViewById(R.id.shade).performClick();
        assertEquals("[08:05]", times.toString());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }
}
