package com.tuya.smart.camera.base.bean;

/**
 * A day that has cloud recordings: its first and last second, in seconds since the epoch. Days
 * sort by their start, so the last one is the latest day.
 */
public class CloudDayBean implements Comparable<CloudDayBean> {

    private long currentStartDayTime;

    private long currentDayEndTime;

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    @Override
    public int compareTo(CloudDayBean other) {
        return Long.compare(currentStartDayTime, other.currentStartDayTime);
    }
}
