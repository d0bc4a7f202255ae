/*
 * Parcelable carrier that moves an alarm timer between Android components, pairing an
 * AlarmTimerBean with its AlarmDpBean list, the gateway, device and group ids, and a mode flag.
 * The Parcel constructor and writeToParcel must stay in step, handling mode, gwId, devId, the
 * timer, the list and groupId in that exact order.
 */
package com.tuya.smart.android.panel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmTimerWrapperBean implements Parcelable {
    /**
     * Values for mode. MODE_ADD (0) is also what a bean built with the no-argument constructor
     * holds, since the int field starts at zero.
     */
    public static final int MODE_ADD=0;
    public static final int MODE_EDIT=1;

    private int mode;

    private String gwId;

    private String devId;

    private AlarmTimerBean alarmTimerBean;

    /**
     * Starts as an empty list so that readTypedList in the Parcel constructor has a list to fill.
     */
    private List<AlarmDpBean> alarmDpBeanList = new ArrayList<>();

    private long groupId;

    public AlarmTimerWrapperBean(){}

    /**
     * Reads fields in the same order writeToParcel writes them, so reordering either side shifts
     * every later value.
     */
    public AlarmTimerWrapperBean(Parcel in){
        mode=in.readInt();
        gwId=in.readString();
        devId=in.readString();
        // Passes AlarmTimerBean's class loader so the nested Parcelable can be rebuilt.
        alarmTimerBean=in.readParcelable(AlarmTimerBean.class.getClassLoader());
        in.readTypedList(alarmDpBeanList, AlarmDpBean.CREATOR);
        groupId=in.readLong();
    }

    public static final Creator<AlarmTimerWrapperBean> CREATOR = new Creator<AlarmTimerWrapperBean>() {
        @Override
        public AlarmTimerWrapperBean createFromParcel(Parcel in) {
            return new AlarmTimerWrapperBean(in);
        }

        @Override
        public AlarmTimerWrapperBean[] newArray(int size) {
            return new AlarmTimerWrapperBean[size];
        }
    };

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeString(gwId);
        dest.writeString(devId);
        dest.writeParcelable(alarmTimerBean, flags);
        dest.writeTypedList(alarmDpBeanList);
        dest.writeLong(groupId);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
