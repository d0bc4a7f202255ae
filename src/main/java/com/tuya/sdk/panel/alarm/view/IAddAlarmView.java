/*
 * View contract for the alarm-editing screen. The presenter reads the chosen hour and minute
 * through it and pushes back the data-point list, the clock format and the repeat text.
 */
package com.tuya.sdk.panel.alarm.view;

import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

public interface IAddAlarmView {

    /**
     * Clock format passed to updateTimeMode.
     */
    enum TIME_MODE {MODE_12, MODE_24}

    int getHour();

    int getMinute();

    void update(List<AlarmDpBean> alarmDpBeanList);

    void updateTimeMode(TIME_MODE timeMode);

    int getTitleBackgroundColor();

    void setRepeatShowTime(String repeatTime);
}
