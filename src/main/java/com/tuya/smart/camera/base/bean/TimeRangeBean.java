package com.tuya.smart.camera.base.bean;

/**
 * One cloud recording: its start and end, in seconds since the epoch.
 */
public class TimeRangeBean {

    private long startTime;

    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
