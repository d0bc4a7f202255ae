package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A countdown: its time and bounds in seconds (-1 when not set), whether the dialog offers to
 * start it and whether it is counting, and the position of the item it belongs to.
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {

    private int position;
    private int time;
    private int minTime;
    private int maxTime;
    private boolean needStartCounting;
    private boolean isCounting;

    public ContentTypeCountDownBean(int position, int time, int minTime, int maxTime, boolean needStartCounting) {
        this.position = position;
        this.time = time;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.needStartCounting = needStartCounting;
    }

    public int getPosition() {
        return position;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean isCounting) {
        this.isCounting = isCounting;
    }
}
