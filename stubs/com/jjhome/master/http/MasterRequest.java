// Stand-in for the pairing server and its client. The server keeps, for each code that a device
// heard in sound-wave pairing, the device that joined with it, and answers the Wi-Fi config-result
// query for a code with {"device_id", "device_type"}, or with "not found". Answers reach the
// listener on the main thread.
package com.jjhome.master.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MasterRequest {
    private static final Map<String, Map<String, Object>> JOINED = new HashMap<>();

    /** A device that joined the Wi-Fi reports the code it heard. */
    public static void deviceJoined(String random, String deviceId, int deviceType) {
        Map<String, Object> device = new HashMap<>();
        device.put("device_id", deviceId);
        device.put("device_type", deviceType);
        JOINED.put(random, device);
    }

    public void msGetWifiConfigResult(String appKey, String userId, String random, OnConnListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart();
            Map<String, Object> device = JOINED.get(random);
            listener.onSuccess(device != null ? JSON.toJSONString(device) : "{\"message\":\"not found\"}");
            listener.onFinish();
        });
    }
}
