/*
 * Shows ContentNumberPickerManager inside a FamilyDialog in a Robolectric activity and drives it
 * through its picker rows and start button. show builds the dialog and runs pending main looper
 * work. step clicks a picker row, picked reads the middle row, and idle advances the looper clock
 * to drive countdown ticks. The listener records onStartCount and onStop calls as text in heard,
 * which the tests compare with the expected sequence.
 */
package com.tuya.smart.uispecs.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentNumberPickerManagerTest {

    private Activity activity;
    private CustomDialog dialog;
    /**
     * Filled by the listener below, in call order.
     */
    private final List<String> heard = new ArrayList<>();
    private final FamilyDialogUtils.ConfirmReturnListener listener = new FamilyDialogUtils.ConfirmReturnListener() {
        @Override
        public void onStop(int position, int time) {
            heard.add("stop " + position + " " + time);
        }

        @Override
        public void onStartCount(int position, Object data) {
            heard.add("start " + position + " " + data);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ContentNumberPickerManager show(AbsContentTypeViewBean bean, ContentTypeEnum type) {
        // Each call replaces dialog, which text, step and picked read from.
        ContentNumberPickerManager manager = new ContentNumberPickerManager(activity, bean, type, listener);
        dialog = FamilyDialog.Builder.create().ContentBuild(manager).build().show(activity);
        // Zero seconds runs only tasks already due, so the layout and first values are in place
        // before the assertions.
        idle(0);
        return manager;
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Row 0 of a picker shows the value below the middle one, row 2 the value above. */
    private void step(int pickerId, int row) {
        ((ViewGroup) dialog.findViewById(pickerId)).getChildAt(row).performClick();
    }

    private String picked(int pickerId) {
        // Child 1 is the middle row, which holds the current value.
        return ((TextView) ((ViewGroup) dialog.findViewById(pickerId)).getChildAt(1)).getText().toString();
    }

    @Test
    public void valuePickerShowsTheScaledValueAndKeepsTheChoiceInTheBean() {
        // The stored 35 is shown as 3.5, and one step is 5, so stepping up once gives 40.
        ContentTypeNumberPickerBean bean = new ContentTypeNumberPickerBean(10, 100, 5, 1, "°C", 35);
        ContentNumberPickerManager manager = show(bean, ContentTypeEnum.TYPE_NUMBERPICKER);

        assertEquals("3.5", picked(R.id.np_hour));
        assertEquals("°C", text(R.id.unit_hour));
        // A plain value picker has no start button.
        assertEquals(View.GONE, dialog.findViewById(R.id.tvStart).getVisibility());
        assertEquals(35, manager.getData());
        step(R.id.np_hour, 2);
        assertEquals(40, manager.getData());
        // The choice is written back to the bean as well as returned by getData.
        assertEquals(40, bean.getCurrent());
        assertEquals(40, bean.getCurrentObject());
        step(R.id.np_hour, 0);
        assertNull(bean.getCurrentObject());
    }

    @Test
    public void countdownStartsTicksAndCancels() {
        // Position 3 and 65 seconds. The last argument true shows the start button; the bounds
        // test passes false and finds it gone.
        ContentTypeCountDownBean bean = new ContentTypeCountDownBean(3, 65, -1, -1, true);
        ContentNumberPickerManager manager = show(bean, ContentTypeEnum.TYPE_COUNT_DOWN);

        assertEquals(65, manager.getData());
        dialog.findViewById(R.id.tvStart).performClick();
        // Starting reports the position and the seconds chosen.
        assertEquals("[start 3 65]", heard.toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_countdown).getVisibility());
        // 65 seconds shows as 01:05. Two simulated seconds later it reads 01:03.
        assertEquals("01:05", text(R.id.tvMinute) + ":" + text(R.id.tvSecond));
        idle(2);
        assertEquals("01:03", text(R.id.tvMinute) + ":" + text(R.id.tvSecond));
        // While the timer runs, the start button reads as cancel.
        assertEquals(activity.getString(R.string.ty_cancel), text(R.id.tvStart));
        dialog.findViewById(R.id.tvStart).performClick();
        // Cancelling reports position 3 with time 0, returns to the picker and leaves the chosen
        // 65 in place.
        assertEquals("[start 3 65, stop 3 0]", heard.toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_numberpicker).getVisibility());
        assertEquals(65, manager.getData());
    }

    @Test
    public void countdownShownAgainWithoutATimerCancelsAndAnOpenTimerStopsWithTheDialog() {
        ContentTypeCountDownBean bean = new ContentTypeCountDownBean(0, 30, -1, -1, true);
        ContentNumberPickerManager manager = show(bean, ContentTypeEnum.TYPE_COUNT_DOWN);
        // reShowCountDown with no timer running makes the button act as cancel, so the next click
        // reports stop 0 0.
        manager.reShowCountDown();
        dialog.findViewById(R.id.tvStart).performClick();
        assertEquals("[stop 0 0]", heard.toString());

        // This click starts a timer. After dismissing and 40 simulated seconds the display still
        // reads 00:30, so the timer ended with the dialog.
        dialog.findViewById(R.id.tvStart).performClick();
        dialog.dismiss();
        idle(40);
        assertEquals("00:30", text(R.id.tvMinute) + ":" + text(R.id.tvSecond));
    }

    @Test
    public void countdownBoundsFollowTheHourAndMinute() {
        // From 0:01:30 to 1:45:40, starting at 0:30:50.
        ContentTypeCountDownBean bean = new ContentTypeCountDownBean(0, 1850, 90, 6340, false);
        // false hides the start button.
        ContentNumberPickerManager manager = show(bean, ContentTypeEnum.TYPE_COUNT_DOWN);
        assertEquals(View.GONE, dialog.findViewById(R.id.tvStart).getVisibility());

        // Two steps up would give hour 2, but the top is 1:45:40, so the hour stops at 1: 3600 +
        // 1800 + 50 = 5450 seconds.
        step(R.id.np_hour, 2);
        step(R.id.np_hour, 2);
        assertEquals(3600 + 30 * 60 + 50, manager.getData());
        // Twenty steps from minute 30 would reach 50, but at hour 1 the minute caps at 45. The
        // seconds fall from 50 to 40 to stay within 1:45:40.
        for (int i = 0; i < 20; i++) {
            step(R.id.np_minute, 2);
        }
        assertEquals("45", picked(R.id.np_minute));
        assertEquals("40", picked(R.id.np_second));
        // Back at hour 0, fifty steps down stop at minute 01, the floor of 0:01:30.
        step(R.id.np_hour, 0);
        for (int i = 0; i < 50; i++) {
            step(R.id.np_minute, 0);
        }
        assertEquals("01", picked(R.id.np_minute));
        // Seconds start at 40 from before and stop at 30, giving 0:01:30 = 90 seconds.
        for (int i = 0; i < 20; i++) {
            step(R.id.np_second, 0);
        }
        assertEquals(90, manager.getData());
    }
}
