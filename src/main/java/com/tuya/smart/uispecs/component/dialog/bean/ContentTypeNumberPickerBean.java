package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A data point's value range (min, max, step, a scale as a power of ten, a unit), the current
 * value and the first value, the one it had when the picker opened.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {

    private int min;
    private int max;
    private int step;
    private int scale;
    private String unit;
    private int current;
    private int first;

    public ContentTypeNumberPickerBean(int min, int max, int step, int scale, String unit, int current) {
        this.min = min;
        this.max = max;
        this.step = step;
        this.scale = scale;
        this.unit = unit;
        this.current = current;
        this.first = current;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    public int getScale() {
        return scale;
    }

    public String getUnit() {
        return unit;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getFirst() {
        return first;
    }
}
