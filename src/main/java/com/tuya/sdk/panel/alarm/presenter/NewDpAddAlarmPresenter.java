/*
 * Add or edit presenter for a timer of a named dp task; it adds nothing of its own and passes the
 * wrapper and task name to AddAlarmPresenter.
 */
package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;

/**
 * Add/edit of a timer of a named dp task.
 */
public class NewDpAddAlarmPresenter extends AddAlarmPresenter {

    public NewDpAddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        super(activity, view, alarmTimerWrapperBean, taskName);
    }
}
