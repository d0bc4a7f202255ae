/*
 * Timer list screen for newer data-point timers: it reuses AlarmActivity and builds a
 * NewDpAlarmPresenter from the device id, task name, group id and data-point list.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.alarm.presenter.NewDpAlarmPresenter;

/**
 * 新版DP定时
 */
public class NewDpAlarmActivity extends AlarmActivity {
    public static String EXTRA_GROUP_ID = "extra_group_id";
    private static final String TAG = "NewDpAlarmActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
    }

    @Override
    protected void initPresenter() {
        // Read here, not in getExtraData, and defaults to 0 when absent, where GroupAlarmActivity
        // uses -1.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID,0);

        mAlarmPresenter = new NewDpAlarmPresenter(this, this,
                 mDevId, mTaskName, groupId, mAlarmDpBeanList);
    }
}
