/*
 * Opens the time picker popup from NumberPickerDialogUtil in a Robolectric activity and drives its
 * hour and minute pickers by clicks, drags and typed text. The first test checks the dimmed
 * window, the floor time set by the second argument, and the time reported when the shade is
 * clicked. The second test checks the start time when it lies above the floor.
 */
package com.tuya.smart.uispecs.component.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

    /**
     * Sends down, move and up events at one timestamp, starting on the middle row and moving by
     * rows times the row height. A positive count moves the finger down.
     */
    private static void drag(NumberPicker picker, float rows) {
        long now = SystemClock.uptimeMillis();
        // The row height comes from the middle child, so the picker must be laid out first.
        float row = picker.getChildAt(1).getHeight();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, row + rows * row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, row + rows * row, 0));
    }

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
        // Measuring and laying out the content by hand gives the rows a height for drag to use.
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        content.measure(0, 0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        NumberPicker hour = content.findViewById(R.id.number_picker_hour);
        NumberPicker minute = content.findViewById(R.id.number_picker_minute);

        // The activity window is dimmed to 0.74 while the popup is open.
        assertEquals(0.74f, activity.getWindow().getAttributes().alpha, 0.001f);
        assertEquals("8:30", hour.getValue() + ":" + minute.getValue());
        // The row above the middle shows the hour below the current one, zero-padded as 07.
        assertEquals("07", ((TextView) hour.getChildAt(0)).getText().toString());
        // The first click lowers the hour to 7, the floor. The row below is then blank, and the
        // second click leaves the hour at 7.
        hour.getChildAt(0).performClick();
        hour.getChildAt(0).performClick();
        assertEquals("", ((TextView) hour.getChildAt(0)).getText().toString());
        // A long drag down lowers the minute, which at hour 7 stops at the floor of 15.
        drag(minute, 40);
        assertEquals("7:15", hour.getValue() + ":" + minute.getValue());
        ((TextView) hour.getChildAt(1)).setText("30");
        ((TextView) hour.getChildAt(1)).onEditorAction(0);
        // After 30 is typed into the hour and the editor action is sent, the report shows hour 23.
        // Dragging the minute down 10 rows and up 2 takes 15 to 07.
        drag(minute, 10);
        drag(minute, -2);
        // Clicking the shade closes the popup, reports the time with two-digit minutes and
        // restores the window alpha to 1.
        content.findViewById(R.id.shade).performClick();
        assertEquals("[23:07]", times.toString());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void popupStartsAtTheLaterTimeWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 9:05 is above the 8:30 floor, so the popup starts there. getValue returns plain ints, so
        // minute 5 is joined as 5.
        NumberPickerDialogUtil.showNumberPickerDialog(activity, "9:05", "8:30", activity.getWindow().getDecorView(), null);
        View content = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        int hour = ((NumberPicker) content.findViewById(R.id.number_picker_hour)).getValue();
        assertEquals("9:5", hour + ":" + ((NumberPicker) content.findViewById(R.id.number_picker_minute)).getValue());
    }
}
