/*
 * Lists a group's timers with the same behaviour as AlarmPresenter. The task name is null, and the
 * given group id selects the group's timers instead of the device's.
 */
package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of a group.
 */
public class GroupAlarmPresenter extends AlarmPresenter {

    public GroupAlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, long groupId, List<AlarmDpBean> alarmDpBeanList) {
        super(activity, view, gwId, devId, null, groupId, alarmDpBeanList);
    }
}
