/*
 * Drives the timer screens end to end under Robolectric. A list screen (AlarmActivity,
 * NewDpAlarmActivity or GroupAlarmActivity) is opened with a device id, an optional group id and a
 * JSON list of data points. From it the add button or a row starts an edit screen
 * (AlarmSettingActivity or NewDpAlarmSettingActivity). The edit screen in turn starts
 * AlarmOptionActivity to pick repeat days or on/off flags. The helpers open each screen with the
 * intent the previous one started, press the toolbar's save item, and idle the main looper so
 * posted work runs before assertions. Timers stay with their device id across screens, so most
 * tests use their own id; pairDevice logs in and pairs real SDK devices for the time-zone cases.
 */
package com.tuya.sdk.panel.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.sdk.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.sdk.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.sdk.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.sdk.panel.alarm.utils.TimeZoneUtils;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.uispecs.component.NumberPicker;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    /**
     * One data point, id "1" named Switch, whose values true and false are shown as On and Off. It
     * produces the "Switch: On" row text and the two-item choice dialog on the edit screen.
     */
    private static final String DPS = "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],\"rangeValues\":[\"On\",\"Off\"]}]";

    @After
    public void resetRx() {
        // One test swaps the computation scheduler for a TestScheduler; resetting after every test
        // keeps that swap from reaching the next one.
        RxJavaPlugins.reset();
    }

    /** The extras that a device panel's gotoAlarmActivity puts. */
    private static Intent timers(String devId) {
        // The gateway id and the device id are both set to the same value, so any screen that
        // reads either one finds the same device.
        Intent intent = new Intent();
        intent.putExtra("extra_gwid", devId);
        intent.putExtra("extra_devid", devId);
        intent.putExtra("extra_dp", DPS);
        return intent;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock, so callbacks
        // posted by clicks or SDK calls finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup carries the activity through create, start, resume and becoming visible, so its
        // views are laid out and clickable on return.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void save(Activity setting) {
        ((Toolbar) setting.findViewById(R.id.toolbar_top_view)).getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        idle();
    }

    /** Adds a timer through the list's add button and the edit screen. */
    private static AlarmSettingActivity addThroughScreens(AlarmActivity list) {
        list.findViewById(R.id.tv_add_clock_time).performClick();
        // getNextStartedActivity pops the started intent, so the component is checked and the same
        // intent is then opened as the real edit screen.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AlarmSettingActivity.class.getName(), edit.getComponent().getClassName());
        AlarmSettingActivity setting = open(AlarmSettingActivity.class, edit);
        save(setting);
        return setting;
    }

    private static View row(AlarmActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rv_clock_time);
        // A RecyclerView creates its row views only when laid out; the measure and the 1000 by
        // 2000 layout create the rows so getChildAt can find them by their index on screen.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent editIntent(String devId, String time) {
        // Builds an edit-mode wrapper directly, skipping the list: timer id "t-" plus the device
        // id, the given "HH:mm" time, and "0000000" repeat flags, passed under GWTIMER.
        AlarmTimerBean timer = new AlarmTimerBean();
        timer.setTimerId("t-" + devId);
        timer.setTime(time);
        timer.setLoops("0000000");
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        wrapper.setMode(AlarmTimerWrapperBean.MODE_EDIT);
        wrapper.setDevId(devId);
        wrapper.setAlarmTimerBean(timer);
        return new Intent().putExtra(AlarmSettingActivity.GWTIMER, wrapper);
    }

    private static void login() {
        // Any login error is turned into an AssertionError; idle runs the callback before the
        // caller goes on.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("1", "timer-user", "secret", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
    }

    /** Pairs a new device into a new home of the logged-in account. */
    private static DeviceBean pairDevice() {
        login();
        // One slot is reused for each callback's result in turn, first the home id as a Long, then
        // the token as a String, then the paired DeviceBean, so every cast below depends on that
        // order.
        final Object[] answer = new Object[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                answer[0] = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String error) {
                throw new AssertionError(error);
            }
        });
        idle();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken((Long) answer[0], new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                answer[0] = token;
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        idle();
        // An EZ-mode activator with a fixed SSID and password and the token just fetched; its
        // success callback leaves the new device in the slot.
        TuyaHomeSdk.getActivatorInstance().newMultiActivator(new ActivatorBuilder().setSsid("wifi").setPassword("pw")
                .setToken((String) answer[0]).setActivatorModel(ActivatorModelEnum.TY_EZ).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean device) {
                        answer[0] = device;
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
        idle();
        return (DeviceBean) answer[0];
    }

    /** Presses the view past the long-press time, then lifts the finger. */
    private static void longPress(View view) {
        // The finger goes down, the looper idles 200 ms past the long-press timeout so the
        // long-click fires, and then the finger lifts at the current uptime with the same down
        // time.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void deviceTimersAreAddedSwitchedAndDeletedFromTheList() {
        // A new device id has no timers yet, so the empty-list tip is shown.
        AlarmActivity list = open(AlarmActivity.class, timers("dev-list"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_background_tip).getVisibility());
        assertEquals("No timers yet", text(list.getWindow().getDecorView(), R.id.list_background_tip));

        // The edit screen finishes itself after saving, and the list drops the tip and shows the
        // new row with the defaults: no repeat days ("Once") and the first value of the data point
        // ("On").
        AlarmSettingActivity setting = addThroughScreens(list);
        assertTrue(setting.isFinishing());
        assertEquals(View.GONE, list.findViewById(R.id.list_background_tip).getVisibility());
        assertEquals("Once", text(row(list, 0), R.id.tv_day_time));
        assertEquals("Switch: On", text(row(list, 0), R.id.tv_desc_dp));

        ((SwitchButton) row(list, 0).findViewById(R.id.sb_open_clock_time)).performClick();
        idle();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.v_offline).getVisibility());
        list = open(AlarmActivity.class, timers("dev-list"));
        assertFalse(((SwitchButton) row(list, 0).findViewById(R.id.sb_open_clock_time)).isChecked());

        // A long press asks to delete and does not also open the edit screen.
        longPress(row(list, 0));
        // No edit screen was started, and confirming the dialog's positive button deletes the only
        // timer, bringing the tip back.
        assertNull(shadowOf(list).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_clock_time)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.list_background_tip).getVisibility());
    }

    @Test
    public void groupAndTaskTimersAreKeptApartAndTheTaskReachesTheEditScreen() {
        login();
        // The task list intent adds a task name, repeat mode 1 and group id 7, and the add button
        // must pass the name and the group id on to the task edit screen.
        Intent taskIntent = timers("dev-task").putExtra("extra_task_name", "lights")
                .putExtra("extra_repeat_mode", 1).putExtra("extra_group_id", 7L);
        NewDpAlarmActivity taskList = open(NewDpAlarmActivity.class, taskIntent);
        taskList.findViewById(R.id.tv_add_clock_time).performClick();
        Intent edit = shadowOf(taskList).getNextStartedActivity();
        assertEquals(NewDpAlarmSettingActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("lights", edit.getStringExtra(AlarmSettingActivity.EXTRA_TASK_NAME));
        assertEquals(7L, ((AlarmTimerWrapperBean) edit.getParcelableExtra(AlarmSettingActivity.GWTIMER)).getGroupId());

        NewDpAlarmSettingActivity setting = open(NewDpAlarmSettingActivity.class, edit);
        // The task edit screen hides the repeat row, and saving adds exactly one row to the task
        // list.
        assertEquals(View.GONE, setting.findViewById(R.id.add_alarm_repeat_layout).getVisibility());
        save(setting);
        assertEquals(1, ((RecyclerView) taskList.findViewById(R.id.rv_clock_time)).getAdapter().getItemCount());

        // Both the group 7 list and the plain device list for the same device show the empty tip,
        // so the task timer is stored apart from each of them.
        GroupAlarmActivity group = open(GroupAlarmActivity.class, timers("dev-task").putExtra("extra_group_id", 7L));
        assertEquals(View.VISIBLE, group.findViewById(R.id.list_background_tip).getVisibility());
        AlarmActivity device = open(AlarmActivity.class, timers("dev-task"));
        assertEquals(View.VISIBLE, device.findViewById(R.id.list_background_tip).getVisibility());
    }

    @Test
    public void editingKeepsTheTimersValuesAndTakesNewRepeatDays() {
        AlarmActivity list = open(AlarmActivity.class, timers("dev-edit"));
        addThroughScreens(list);
        row(list, 0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AlarmSettingActivity setting = open(AlarmSettingActivity.class, edit);
        // Tapping the row opens the edit screen holding the existing timer, titled for editing
        // rather than adding.
        assertEquals("Edit timer", ((Toolbar) setting.findViewById(R.id.toolbar_top_view)).getTitle().toString());

        RecyclerView dpRows = setting.findViewById(R.id.add_alarm_list);
        dpRows.measure(0, 0);
        dpRows.layout(0, 0, 1000, 1000);
        // Tapping the Switch row opens a single-choice dialog; item 1 is the second range value,
        // "Off", and the positive button writes it back to the row.
        dpRows.getChildAt(0).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Off", text(dpRows.getChildAt(0), R.id.setting_item_content));

        setting.findViewById(R.id.add_alarm_repeat_layout).performClick();
        // The repeat row starts the option screen for a result. Rows 1 to 5 are Monday to Friday,
        // since index 0 is Sunday, as the repeat cases further down show. Picking them gives
        // "0111110", which reads as Weekdays.
        Intent days = shadowOf(setting).getNextStartedActivityForResult().intent;
        AlarmOptionActivity option = open(AlarmOptionActivity.class, days);
        ListView dayRows = option.findViewById(R.id.lv_choose_clock_day);
        for (int day = 1; day <= 5; day++) {
            dayRows.performItemClick(null, day, day);
        }
        // Back finishes the option screen with its result set. The test hands that result to the
        // edit screen itself through receiveResult, because the two activities are not linked by a
        // real activity stack.
        option.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(option.isFinishing());
        shadowOf(setting).receiveResult(days, Activity.RESULT_OK, shadowOf(option).getResultIntent());
        assertEquals("Weekdays", text(setting.getWindow().getDecorView(), R.id.add_alarm_repeat_setting));

        save(setting);
        // Saving the edit replaces the timer instead of adding one, and the row shows both the new
        // days and the new Switch value.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_clock_time)).getAdapter().getItemCount());
        assertEquals("Weekdays", text(row(list, 0), R.id.tv_day_time));
        assertEquals("Switch: Off", text(row(list, 0), R.id.tv_desc_dp));
    }

    @Test
    public void theOptionScreenKeepsOneFlagPerRow() {
        // In on/off mode, tapping row 0 with the value "01" gives "10": choosing a row sets its
        // flag and clears the other. The toolbar's first child is the navigation button, which
        // sets the result.
        Intent onOff = new Intent().putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_ON_OFF)
                .putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, "01");
        AlarmOptionActivity option = open(AlarmOptionActivity.class, onOff);
        ((ListView) option.findViewById(R.id.lv_choose_clock_day)).performItemClick(null, 0, 0);
        ((Toolbar) option.findViewById(R.id.toolbar_top_view)).getChildAt(0).performClick();
        assertEquals("10", shadowOf(option).getResultIntent().getStringExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE));

        Intent days = new Intent().putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_CHOOSE_DAY)
                .putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, "junk");
        // Starting from "junk", three taps (row 6 on, row 0 on, row 6 off) give "1000000", so an
        // unreadable value starts as seven cleared flags and each tap flips one flag.
        option = open(AlarmOptionActivity.class, days);
        ListView rows = option.findViewById(R.id.lv_choose_clock_day);
        assertEquals(7, rows.getAdapter().getCount());
        rows.performItemClick(null, 6, 6);
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 6, 6);
        option.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("1000000", shadowOf(option).getResultIntent().getStringExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE));
    }

    @Test
    public void aThirtyFirstTimerIsRefused() {
        AlarmActivity list = open(AlarmActivity.class, timers("dev-limit"));
        // Twenty-nine timers are added through the helper and the thirtieth by hand, to show that
        // the thirtieth is still accepted.
        for (int i = 0; i < 29; i++) {
            addThroughScreens(list);
        }
        list.findViewById(R.id.tv_add_clock_time).performClick();
        Intent thirtieth = shadowOf(list).getNextStartedActivity();
        save(open(AlarmSettingActivity.class, thirtieth));
        assertEquals(30, ((RecyclerView) list.findViewById(R.id.rv_clock_time)).getAdapter().getItemCount());

        list.findViewById(R.id.tv_add_clock_time).performClick();
        // At 30 timers the add button starts no screen and shows the limit dialog instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("At most 30 timers can be added.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void hoursConvertBetweenTheTwelveAndTwentyFourHourModes() {
        // Setting TIME_12_24 to "12" puts the phone in 12-hour mode. The cases trace the mapping:
        // 00:30 shows hour 12 with meridiem 0, 12:15 shows 12 with meridiem 1, and 13:05 shows 1
        // with meridiem 1. getHour turns each back into the 24-hour value.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        String[][] cases = {{"00:30", "12", "0"}, {"12:15", "12", "1"}, {"13:05", "1", "1"}};
        for (String[] c : cases) {
            AlarmSettingActivity setting = open(AlarmSettingActivity.class, editIntent("dev-12h", c[0]));
            assertEquals(c[0], Integer.parseInt(c[1]), ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
            assertEquals(c[0], Integer.parseInt(c[2]), ((NumberPicker) setting.findViewById(R.id.np_meridiem)).getValue());
            assertEquals(c[0], Integer.parseInt(c[0].substring(0, 2)), setting.getHour());
        }
        AlarmActivity list = open(AlarmActivity.class, timers("dev-12h"));
        addThroughScreens(list);
        // In 12-hour mode the list row shows the time as hour, minutes and AM or PM.
        assertTrue(text(row(list, 0), R.id.tv_show_open_off_time).matches("\\d{1,2}:\\d\\d (AM|PM)"));

        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        // In 24-hour mode the hour picker shows 13 directly and the meridiem picker is hidden.
        AlarmSettingActivity setting = open(AlarmSettingActivity.class, editIntent("dev-24h", "13:05"));
        assertEquals(13, ((NumberPicker) setting.findViewById(R.id.np_hour)).getValue());
        assertEquals(View.GONE, setting.findViewById(R.id.np_meridiem).getVisibility());
        assertEquals(13, setting.getHour());
    }

    @Test
    public void repeatFlagsReadAsOnceEveryDayWeekdaysWeekendOrTheDays() {
        AlarmSettingActivity setting = open(AlarmSettingActivity.class, editIntent("dev-days", "08:00"));
        String[][] cases = {{"0000000", "Once"}, {"1111111", "Every day"}, {"0111110", "Weekdays"},
                {"1000001", "Weekend"}, {"0101001", "Monday, Wednesday, Saturday"}};
        for (String[] c : cases) {
            // The seven flags run from Sunday at index 0 to Saturday at index 6. The last case,
            // "0101001", sets indexes 1, 3 and 6, which read as Monday, Wednesday and Saturday.
            setting.setRepeatShowTime(c[0]);
            assertEquals(c[1], text(setting.getWindow().getDecorView(), R.id.add_alarm_repeat_setting));
        }
    }

    @Test
    public void theEditScreenTellsTheDevicesTimeZoneAndGivesOneToADeviceWithout() {
        TimeZone phone = TimeZone.getDefault();
        // The phone's zone is set to UTC so that a device with no zone has a known fallback; the
        // original zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("+05:30", TimeZoneUtils.getTimezoneGMTById("Asia/Kolkata"));
            assertEquals("-04:00", TimeZoneUtils.getTimezoneGMTById("America/Caracas"));
            Date now = new Date();
            // London and Sydney change offset with daylight time, so their expected text is chosen
            // by whether daylight time is in effect right now.
            assertEquals(TimeZone.getTimeZone("Europe/London").inDaylightTime(now) ? "+01:00" : "+00:00",
                    TimeZoneUtils.getTimezoneGMTById("Europe/London"));
            assertEquals(TimeZone.getTimeZone("Australia/Sydney").inDaylightTime(now) ? "+11:00" : "+10:00",
                    TimeZoneUtils.getTimezoneGMTById("Australia/Sydney"));

            DeviceBean far = pairDevice();
            // A device whose zone differs from the phone's shows the tip with the device's own
            // offset.
            far.timezoneId = "Pacific/Marquesas";
            AlarmSettingActivity setting = open(AlarmSettingActivity.class, editIntent(far.devId, "08:00"));
            assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_gmt_tip).getVisibility());
            assertTrue(text(setting.getWindow().getDecorView(), R.id.tv_gmt_tip).contains("GMT-09:30"));

            // For a device with no zone, the tip stays hidden, and opening the edit screen gives
            // the device the phone's zone, UTC.
            DeviceBean without = pairDevice();
            setting = open(AlarmSettingActivity.class, editIntent(without.devId, "08:00"));
            assertEquals(View.GONE, setting.findViewById(R.id.tv_gmt_tip).getVisibility());
            assertEquals("UTC", without.getTimezoneId());

            // A shared device gets no zone from the edit screen; its zone stays null.
            DeviceBean shared = pairDevice();
            shared.isShare = true;
            open(AlarmSettingActivity.class, editIntent(shared.devId, "08:00"));
            assertNull(shared.getTimezoneId());
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    @Test
    public void saveTapsWithinTwoSecondsSaveOnce() {
        // The computation scheduler is replaced by a clock moved by hand. The first save adds a
        // timer, a save 1900 ms later is dropped, and one more 100 ms later, 2000 ms after the
        // first, adds a second timer.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AlarmActivity list = open(AlarmActivity.class, timers("dev-throttle"));
        list.findViewById(R.id.tv_add_clock_time).performClick();
        AlarmSettingActivity setting = open(AlarmSettingActivity.class, shadowOf(list).getNextStartedActivity());
        save(setting);
        clock.advanceTimeBy(1900, TimeUnit.MILLISECONDS);
        save(setting);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_clock_time)).getAdapter().getItemCount());
        clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
        save(setting);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_clock_time)).getAdapter().getItemCount());
    }
}
