package com.tuya.smart.android.panel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One data point that a timer sets: its id and name, the values it can take (rangeKeys, sent to
 * the device) with their display texts (rangeValues), and the index of the chosen one. Parsed by
 * fastjson from the panel's JSON array.
 */
public class AlarmDpBean implements Parcelable {

    private String dpId;

    private String dpName;

    private List<Object> rangeKeys = new ArrayList<>();

    private List<String> rangeValues = new ArrayList<>();

    private int realSelected;

    public AlarmDpBean() {
    }

    protected AlarmDpBean(Parcel in) {
        dpId = in.readString();
        dpName = in.readString();
        in.readList(rangeKeys, AlarmDpBean.class.getClassLoader());
        in.readStringList(rangeValues);
        realSelected = in.readInt();
    }

    public static final Creator<AlarmDpBean> CREATOR = new Creator<AlarmDpBean>() {
        @Override
        public AlarmDpBean createFromParcel(Parcel in) {
            return new AlarmDpBean(in);
        }

        @Override
        public AlarmDpBean[] newArray(int size) {
            return new AlarmDpBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dpId);
        dest.writeString(dpName);
        dest.writeList(rangeKeys);
        dest.writeStringList(rangeValues);
        dest.writeInt(realSelected);
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    /**
     * The index of the value whose key reads the same as the given one, or -1.
     */
    public int indexOfRangeKey(Object key) {
        for (int i = 0; i < rangeKeys.size(); i++) {
            if (String.valueOf(rangeKeys.get(i)).equals(String.valueOf(key))) {
                return i;
            }
        }
        return -1;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}
