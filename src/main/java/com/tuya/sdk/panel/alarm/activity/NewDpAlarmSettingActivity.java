/*
 * Timer editor for newer data-point timers: it keeps AlarmSettingActivity's whole screen and
 * replaces only its presenter with a NewDpAddAlarmPresenter.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.alarm.presenter.NewDpAddAlarmPresenter;

public class NewDpAlarmSettingActivity extends AlarmSettingActivity {
    private static final String TAG = "NewDpAlarmSettingActivity";
    private String mTaskName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initPresenter() {
        // The parent's task name field is private, so the extra is read again here.
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mAddAlarmPresenter = new NewDpAddAlarmPresenter(this, this, mAlarmTimerWrapperBean, mTaskName);
    }
}
