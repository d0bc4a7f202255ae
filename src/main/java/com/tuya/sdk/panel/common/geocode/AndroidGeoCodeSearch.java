package com.tuya.sdk.panel.common.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.panel.common.bean.TuyaLatLonAddress;
import com.tuya.sdk.panel.common.bean.TuyaLatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding with the platform's Geocoder. The look-up may go to the network, so it runs
 * off the main thread; the listener hears on the main thread.
 */
public class AndroidGeoCodeSearch {

    /**
     * One address for each point that has one, in the points' order; a point without an address
     * is left out. With no context or no geocoder on the phone the listener gets the error.
     */
    public void getLocationAddress(final Context context, final ArrayList<TuyaLatLonPoint> points, final OnTuyaGeocodeSearchListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (context == null || !Geocoder.isPresent()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTuyaRegeocodeError(new IllegalStateException("no geocoder"));
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TuyaLatLonAddress> addresses = new ArrayList<>();
                Exception error = null;
                try {
                    Geocoder geocoder = new Geocoder(context);
                    for (TuyaLatLonPoint point : points) {
                        List<Address> found = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                        if (found != null && !found.isEmpty()) {
                            addresses.add(toAddress(point, found.get(0)));
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Exception searchError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchError != null) {
                            listener.onTuyaRegeocodeError(searchError);
                        } else {
                            listener.onTuyaRegeocodeSearched(addresses);
                        }
                    }
                });
            }
        }, "geocode").start();
    }

    private static TuyaLatLonAddress toAddress(TuyaLatLonPoint point, Address found) {
        TuyaLatLonAddress address = new TuyaLatLonAddress();
        address.address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : found.getLocality();
        address.subAddress = found.getFeatureName();
        address.latitude = point.latitude;
        address.longitude = point.longitude;
        return address;
    }
}
