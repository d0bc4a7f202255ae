package com.tuya.sdk.panel.common.geocode;

import com.tuya.sdk.panel.common.bean.TuyaLatLonAddress;

import java.util.List;

/**
 * Gets the addresses of a reverse geocode search, or its error, on the main thread.
 */
public interface OnTuyaGeocodeSearchListener {
    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addresses);

    void onTuyaRegeocodeError(Exception e);
}
