package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.sdk.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of a named dp task of a device (group id 0) or a group, edited on
 * NewDpAlarmSettingActivity.
 */
public class NewDpAlarmPresenter extends AlarmPresenter {

    public NewDpAlarmPresenter(Activity activity, IAlarmListView view, String devId, String taskName, long groupId, List<AlarmDpBean> alarmDpBeanList) {
        super(activity, view, devId, devId, taskName, groupId, alarmDpBeanList);
    }

    @Override
    protected Class<? extends Activity> getSettingActivityClass() {
        return NewDpAlarmSettingActivity.class;
    }
}
