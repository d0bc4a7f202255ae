package com.tuya.sdk.panel.common.bean;

/**
 * A point on the map in degrees.
 */
public class LatLngBean {
    public final double latitude;
    public final double longitude;

    public LatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
