package com.tuya.sdk.panel.common.utils;

import android.location.Location;

import com.tuya.sdk.panel.common.bean.LatLngBean;

public class MapUtil {

    /**
     * The distance in metres between two points along the earth's surface (WGS-84 ellipsoid).
     */
    public static float calculateLineDistance(LatLngBean from, LatLngBean to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
