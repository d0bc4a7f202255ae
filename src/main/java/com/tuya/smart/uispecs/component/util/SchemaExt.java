package com.tuya.smart.uispecs.component.util;

/**
 * The schema extension of a device data point; an input type of "percent" or "percent1" shows the
 * value in percent.
 */
public class SchemaExt {

    private String inputType;

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }
}
