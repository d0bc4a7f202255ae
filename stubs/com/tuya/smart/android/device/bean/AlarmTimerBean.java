// Stand-in for the smart-home SDK's timer bean: one timer of a device or group task, with its
// "HH:mm" time, its seven repeat flags (Sunday first), the dps it sets as JSON and its on/off
// status.
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmTimerBean implements Parcelable {
    private String timerId;
    private String time;
    private String loops;
    private String value;
    private int status;

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(Parcel in) {
        timerId = in.readString();
        time = in.readString();
        loops = in.readString();
        value = in.readString();
        status = in.readInt();
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timerId);
        dest.writeString(time);
        dest.writeString(loops);
        dest.writeString(value);
        dest.writeInt(status);
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
