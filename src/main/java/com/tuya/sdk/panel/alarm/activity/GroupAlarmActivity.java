/*
 * Group timer list screen: it reuses AlarmActivity and swaps in a GroupAlarmPresenter, which also
 * gets the group id read from the launching Intent.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.sdk.panel.alarm.presenter.GroupAlarmPresenter;

/**
 * Group 定时
 */
public class GroupAlarmActivity extends AlarmActivity {
    /**
     * 群组ID
     */
    public final static String EXTRA_GROUP_ID = "extra_group_id";
    private long mGroupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // Defaults to -1 when the Intent carries no group id.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
    }

    @Override
    protected void initPresenter() {
        mAlarmPresenter = new GroupAlarmPresenter(this, this, mGwId, mDevId, mGroupId, mAlarmDpBeanList);
    }
}
