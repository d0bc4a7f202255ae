package com.tuya.sdk.panel.common.bean;

/**
 * The address found at a point: the whole address, and the name of the place itself.
 */
public class TuyaLatLonAddress {
    public String address;
    public double latitude;
    public double longitude;
    public String subAddress;
}
