/*
 * View contract for the alarm list, through which the whole timer list is replaced, one timer's
 * switch is refreshed or a timer is removed.
 */
package com.tuya.sdk.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IAlarmListView {

    void update(ArrayList<AlarmTimerBean> alarmTimerBeanArrayList);

    void updateListSwitchButton(AlarmTimerBean alarmTimerBean);

    int getTitleBackgroundColor();

    void delete(AlarmTimerBean alarmTimerBean);
}
