/*
 * Screen for creating or editing one alarm timer. onCreate loads the timer wrapper bean and the
 * extras from the launching Intent, builds the toolbar, the repeat row, the hour, minute and AM/PM
 * pickers and the data-point list, and only then creates the AddAlarmPresenter. The activity
 * serves as the presenter's IAddAlarmView: getHour and getMinute expose the picked time, while
 * update, updateTimeMode and setRepeatShowTime take values in. Save taps reach the presenter's
 * saveData through a throttled subject. A time-zone tip appears when the device's or user's zone
 * differs from the phone's, and that choice also decides the starting time shown for a new timer.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.panel.alarm.adapter.AlarmDpListAdapter;
import com.tuya.sdk.panel.alarm.business.TimerBusiness;
import com.tuya.sdk.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.sdk.panel.alarm.recyclerView.HorizontalDividerItemDecoration;
import com.tuya.sdk.panel.alarm.utils.TimeZoneUtils;
import com.tuya.sdk.panel.alarm.view.IAddAlarmView;
import com.tuya.sdk.panel.base.activity.ToolbarActivity;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.panel.bean.AlarmDpBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.NumberPicker;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AlarmSettingActivity extends ToolbarActivity implements IAddAlarmView {

    /**
     * Hour range in 12-hour mode; hour 12 stands for both midnight (AM) and noon (PM), see getHour
     * and setNumberPicker.
     */
    private static final int MIN_HOUR_12 = 1;

    private static final int MAX_HOUR_12 = 12;

    /**
     * Hour range in 24-hour mode, 0 to 23.
     */
    private static final int MIN_HOUR_24 = 0;

    private static final int MAX_HOUR_24 = 23;

    /**
     * Start values that updateTimeMode sets (08:00) before setNumberPicker overwrites them with
     * the timer's own time or 00:00.
     */
    private static final int NORMAL_HOUR = 8;

    private static final int MIN_MINUTE = 0;

    private static final int MAX_MINUTE = 59;

    private static final int NORMAL_MINUTE = 0;

    private static final String TAG = "AddAlarmActivity";

    /**
     * Intent key for an AlarmTimerWrapperBean parcelable; when it is absent, initData creates a
     * new bean in add mode.
     */
    public static final String GWTIMER = "GWTIMER";
    public static final String EXTRA_TASK_NAME = "extro_task_name";

    /**
     * 定时器重复模式，非0时隐藏重复设置
     */
    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";

    /**
     * 定时器标题色
     */
    public final static String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    /**
     * Read from EXTRA_REPEAT_MODE with a default of 0; any nonzero value hides the repeat row in
     * initView.
     */
    private int mRepeatMode = 0;

    /**
     * Read from EXTRA_TITLE_BACKGROUND_COLOR; 0 leaves the toolbar colour unchanged, and
     * getTitleBackgroundColor returns the value as is.
     */
    private int mTitleColor = 0;

    protected AlarmTimerWrapperBean mAlarmTimerWrapperBean;

    public TextView mRepeatTextView;

    public RecyclerView mRecyclerView;

    protected AddAlarmPresenter mAddAlarmPresenter;

    private NumberPicker mHourNumberPickerOpen;
    private NumberPicker mMinuteNumberPickerOpen;
    private NumberPicker mNumberPickerOpenMeridiem;
    private AlarmDpListAdapter mAlarmDpListAdapter;

    private String mTaskName;
    /**
     * Starts in 24-hour mode until updateTimeMode changes it; getHour and setNumberPicker convert
     * between 12-hour picker values and 0–23 hours only in MODE_12.
     */
    private IAddAlarmView.TIME_MODE mTimeMode = IAddAlarmView.TIME_MODE.MODE_24;
    private TextView mGMTTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_alarm);
        // The bean and extras must be loaded before initView reads the bean's mode and loops. The
        // presenter comes last, which works because the menu and repeat-row listeners touch it
        // only when tapped.
        initData();
        initView();
        initPresenter();
    }

    private void initData() {
        mAlarmTimerWrapperBean = getIntent().getParcelableExtra(GWTIMER);
        if (null == mAlarmTimerWrapperBean) {
            mAlarmTimerWrapperBean = new AlarmTimerWrapperBean();
            mAlarmTimerWrapperBean.setMode(AlarmTimerWrapperBean.MODE_ADD);
        }

        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mRepeatMode = getIntent().getIntExtra(EXTRA_REPEAT_MODE, 0);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    protected void initPresenter() {
        // Subclasses override this to supply another presenter; it runs after initData, so
        // mAlarmTimerWrapperBean is already set.
        mAddAlarmPresenter = new AddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }

    private void initTitle() {
        if (mAlarmTimerWrapperBean.getMode() == AlarmTimerWrapperBean.MODE_ADD) {
            setTitle(getString(R.string.add_alarm_timer));
        } else {
            setTitle(getString(R.string.edit_alarm));
        }

        // Save taps go through this subject so that throttleFirst passes the first tap and drops
        // any more within the next 2 seconds, so a burst of taps calls saveData once.
        final PublishSubject subject = PublishSubject.create();

        setMenu(R.menu.panel_toolbar_top_add_alarm, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_menu_save) {
                    subject.onNext("click");
                }
                return false;
            }
        });


        subject.throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        mAddAlarmPresenter.saveData();
                    }
                });

        setDisplayHomeAsUpEnabled();

        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        // mGMTTip must already be bound here, so initView finds it before it calls initTitle.
        checkGmtTip();
    }


    /**
     * 设备或用户时区与本地时区不一致时显示时区提示，时区缺失时上报本地时区
     */
    private void checkGmtTip() {
        // A group id of 0 means a device timer, checked against the device's own time zone;
        // otherwise the signed-in user's time zone is used.
        if (mAlarmTimerWrapperBean.getGroupId() == 0) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mAlarmTimerWrapperBean.getDevId());
            // A device whose zone differs from the phone's gets the tip. A device with no zone, or
            // one missing from the data cache, gets none.
            if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getTimezoneId())) {
                if (!TextUtils.equals(TyCommonUtil.getTimeZoneId(), deviceBean.getTimezoneId())) {
                    initGMTTip(deviceBean.getTimezoneId());
                }
            } else {
                // Only a non-shared device has the phone's zone uploaded for it; a null bean skips
                // the upload.
                if (deviceBean != null && !deviceBean.getIsShare()) {
                    new TimerBusiness().updateDevTimeZone(deviceBean.getDevId());
                }
            }

        } else {
            String timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
            if (!TextUtils.equals(timezoneId, TyCommonUtil.getTimeZoneId())) {
                initGMTTip(timezoneId);
            }

            // An empty user time zone shows no tip, because initGMTTip returns early. The local
            // zone is then uploaded with no callback.
            if (TextUtils.isEmpty(timezoneId)) {
                TuyaHomeSdk.getUserInstance().updateTimeZone(TyCommonUtil.getTimeZoneId(), null);
            }
        }
    }

    private void initGMTTip(String timezoneId) {
        if (TextUtils.isEmpty(timezoneId)) {
            return;
        }
        if (mGMTTip.getVisibility() != View.VISIBLE) {
            mGMTTip.setVisibility(View.VISIBLE);
        }
        // The string resource takes the zone's GMT text as its one argument, filled in by format
        // below.
        mGMTTip.setText(format(this, R.string.ty_tp_timer_zone_remian, TimeZoneUtils.getTimezoneGMTById(timezoneId)));
    }

    /**
     * Fills a string resource with args. If String.format throws, for example because a
     * placeholder doesn't match the args, the raw resource text is returned in place of the
     * formatted text.
     */
    private String format(Context context, int resId, Object... args) {
        String text;
        try {
            text = String.format(context.getString(resId), args);
        } catch (Exception e) {
            text = context.getString(resId);
        }

        return text;
    }

    private void initView() {
        mRepeatTextView = findViewById(R.id.add_alarm_repeat_setting);
        // A nonzero repeat mode hides the whole repeat row, so the repeat screen can't be opened
        // from this one.
        if (mRepeatMode != 0) {
            findViewById(R.id.add_alarm_repeat_layout).setVisibility(View.GONE);
        }
        mRecyclerView = findViewById(R.id.add_alarm_list);

        findViewById(R.id.add_alarm_repeat_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddAlarmPresenter.gotoRepeatActivity(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
            }
        });

        mGMTTip = findViewById(R.id.tv_gmt_tip);

        // Order matters: the toolbar, then the title and menu, which need mGMTTip, then the
        // pickers.
        initToolbar();

        initTitle();

        mHourNumberPickerOpen = findViewById(R.id.np_hour);
        mMinuteNumberPickerOpen = findViewById(R.id.np_minute);

        mNumberPickerOpenMeridiem = findViewById(R.id.np_meridiem);
        // Two values only, 0 shown as AM and 1 as PM; getHour and setNumberPicker use the same 0/1
        // meaning.
        mNumberPickerOpenMeridiem.setMaxValue(1);
        mNumberPickerOpenMeridiem.setMinValue(0);
        mNumberPickerOpenMeridiem.setValue(0);
        mNumberPickerOpenMeridiem.disableInput();
        mNumberPickerOpenMeridiem.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (value == 0) {
                    return getString(R.string.timer_am);
                } else {
                    return getString(R.string.timer_pm);
                }
            }
        });

        // Fills the repeat label from the timer's loops before any presenter exists.
        setRepeatShowTime(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.line_color))
                        .sizeResId(R.dimen.single_pix)
                        .build());

        // The adapter starts with an empty list; update replaces its data later.
        mAlarmDpListAdapter = new AlarmDpListAdapter(this,
                R.layout.panel_list_item_setting, new ArrayList<AlarmDpBean>());
        mRecyclerView.setAdapter(mAlarmDpListAdapter);
    }

    @Override
    public void setRepeatShowTime(String loops) {
        int type;
        switch (loops) {
            case "1111111":
                type = 2;
                break;
            case "0111110":
                type = 0;
                break;
            case "1000001":
                type = 1;
                break;
            case "0000000":
                type = 3;
                break;
            default:
                type = -1;
        }

        switch (type) {
            case 0:
                mRepeatTextView.setText(R.string.weekday);
                break;
            case 1:
                mRepeatTextView.setText(R.string.weekend);
                break;
            case 2:
                mRepeatTextView.setText(R.string.everyday);
                break;
            case 3:
                mRepeatTextView.setText(R.string.clock_timer_once);
                break;
            default:
                mRepeatTextView.setText(CommonUtil.getRepeatString(this, loops));
                break;
        }
    }

    @Override
    public void update(List<AlarmDpBean> list) {
        // A list pushed before initView has built the adapter is dropped.
        if (null != mAlarmDpListAdapter) {
            mAlarmDpListAdapter.setData(list);
            mAlarmDpListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getHour() {
        // Converts the 12-hour picker back to 0–23. PM adds 12 to every hour but 12 (1 PM gives
        // 13, 12 PM stays 12), 12 AM becomes 0, and other AM hours pass through. In 24-hour mode
        // the picker value is returned unchanged.
        int value = mHourNumberPickerOpen.getValue();
        if (mTimeMode == IAddAlarmView.TIME_MODE.MODE_12) {
            if (mNumberPickerOpenMeridiem.getValue() == 1) {
                if (value == 12) {
                    value = 12;
                } else {
                    value = value + 12;
                }
            } else {
                if (value == 12) {
                    value = 0;
                }
            }
        }
        return value;
    }

    @Override
    public int getMinute() {
        return mMinuteNumberPickerOpen.getValue();
    }

    @Override
    public void updateTimeMode(IAddAlarmView.TIME_MODE timeMode) {
        mTimeMode = timeMode;
        if (mTimeMode == IAddAlarmView.TIME_MODE.MODE_24) {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_24);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_24);
        } else {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_12);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_12);
        }

        mHourNumberPickerOpen.setValue(NORMAL_HOUR);
        mHourNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        mMinuteNumberPickerOpen.setMinValue(MIN_MINUTE);
        mMinuteNumberPickerOpen.setMaxValue(MAX_MINUTE);
        mMinuteNumberPickerOpen.setValue(NORMAL_MINUTE);
        mMinuteNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });


        // 初始添加时
        if (mAlarmTimerWrapperBean.getMode() == AlarmTimerWrapperBean.MODE_ADD && mGMTTip.getVisibility() == View.VISIBLE) {
            setNumberPicker("00:00");
        } else {
            setNumberPicker(mAlarmTimerWrapperBean.getAlarmTimerBean().getTime());
        }
    }

    private void setNumberPicker(String time) {
        // time is expected as "HH:mm"; a string without ':' or with non-numeric parts throws. In
        // 12-hour mode 13:05 becomes 1:05 PM, 12:xx stays 12 PM and 00:30 becomes 12:30 AM, the
        // inverse of getHour. In 24-hour mode the AM/PM picker is hidden and the hour is set
        // unchanged.
        String[] split = time.split(":");
        mMinuteNumberPickerOpen.setValue(Integer.valueOf(split[1]));
        int value = Integer.valueOf(split[0]);
        if (mTimeMode == IAddAlarmView.TIME_MODE.MODE_12) {
            mNumberPickerOpenMeridiem.setVisibility(View.VISIBLE);
            if (value >= 12) {
                if (value == 12) {
                    value = 12;
                } else {
                    value = value - 12;
                }
                mNumberPickerOpenMeridiem.setValue(1);
            } else {
                if (value == 0) {
                    value = 12;
                }
                mNumberPickerOpenMeridiem.setValue(0);
            }
        } else {
            mNumberPickerOpenMeridiem.setVisibility(View.GONE);
        }
        mHourNumberPickerOpen.setValue(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the presenter after the base class has handled it.
        mAddAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getTitleBackgroundColor() {
        return mTitleColor;
    }

}
