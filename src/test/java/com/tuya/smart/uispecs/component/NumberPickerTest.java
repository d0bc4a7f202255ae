package com.tuya.smart.uispecs.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void keepsTheValueInsideTheBoundsAndReportsOnlyTheUsersChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberPicker picker = new NumberPicker(activity, null);
        final List<String> changes = new ArrayList<>();
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                changes.add(oldVal + ">" + newVal);
            }
        });
        picker.setMaxValue(23);
        picker.setMinValue(5);
        assertEquals(5, picker.getValue());
        picker.setValue(30);
        assertEquals(23, picker.getValue());
        picker.setMaxValue(20);
        assertEquals(20, picker.getValue());
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        assertEquals("19", ((TextView) picker.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) picker.getChildAt(2)).getText().toString());
        picker.getChildAt(2).performClick();
        picker.getChildAt(0).performClick();
        assertEquals(19, picker.getValue());
        assertEquals("[20>19]", changes.toString());
        ((TextView) picker.getChildAt(1)).setText("7");
        ((TextView) picker.getChildAt(1)).onEditorAction(0);
        assertEquals(7, picker.getValue());
        picker.measure(0, 0);
        picker.layout(0, 0, picker.getMeasuredWidth(), picker.getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        int row = picker.getChildAt(1).getHeight();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, row * 1.5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, row * 3.5f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, row * 3.5f, 0));
        assertEquals(5, picker.getValue());
        assertEquals("[20>19, 19>7, 7>5]", changes.toString());
    }
}
