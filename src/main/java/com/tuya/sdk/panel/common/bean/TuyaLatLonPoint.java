package com.tuya.sdk.panel.common.bean;

/**
 * A point to look up the address of, in degrees.
 */
public class TuyaLatLonPoint {
    public double latitude;
    public double longitude;
}
