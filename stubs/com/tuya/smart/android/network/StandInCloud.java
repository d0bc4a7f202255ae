// Stand-in for the smart-home cloud server behind Business: answers the API names that the code
// sends from memory, and any other name with an error.
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers each cloud call inside this process from static maps, unlike the real cloud, which is a
 * remote service. Timers and properties therefore last only as long as the process and are shared
 * by every caller. The answer method is synchronized on the class. Names it does not handle go on
 * to StandInCameraCloud, which throws for names it does not know.
 */
final class StandInCloud {

    static final class CloudException extends Exception {
        final String code;

        CloudException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Timers by "bizType/bizId/category", and the task that each timer id belongs to. */
    private static final Map<String, List<AlarmTimerBean>> TIMERS = new HashMap<>();
    private static final Map<String, String> TIMER_TASK = new HashMap<>();
    private static int sNextTimerId = 1;
    /** Cloud properties of a device or group by "bizType/devId": code to value. */
    private static final Map<String, Map<String, Object>> PROPERTIES = new HashMap<>();

    static synchronized Object answer(ApiParams params) throws CloudException {
        Map<String, Object> data = params.getPostData();
        switch (params.getApiName()) {
            case "s.m.timer.list": {
                List<AlarmTimerBean> timers = TIMERS.get(taskKey(data));
                return timers == null ? new ArrayList<AlarmTimerBean>() : new ArrayList<>(timers);
            }
            case "s.m.timer.add": {
                AlarmTimerBean timer = new AlarmTimerBean();
                timer.setTimerId(String.valueOf(sNextTimerId++));
                fill(timer, data);
                String key = taskKey(data);
                if (!TIMERS.containsKey(key)) {
                    TIMERS.put(key, new ArrayList<AlarmTimerBean>());
                }
                TIMERS.get(key).add(timer);
                TIMER_TASK.put(timer.getTimerId(), key);
                return timer.getTimerId();
            }
            case "s.m.timer.update":
            case "s.m.timer.status.update":
                fill(findTimer(data), data);
                return Boolean.TRUE;
            case "s.m.timer.remove": {
                AlarmTimerBean timer = findTimer(data);
                TIMERS.get(TIMER_TASK.remove(timer.getTimerId())).remove(timer);
                return Boolean.TRUE;
            }
            case "s.m.dev.property.get": {
                Map<String, Object> properties = PROPERTIES.get(data.get("bizType") + "/" + data.get("devId"));
                return properties == null ? new HashMap<String, Object>() : new HashMap<>(properties);
            }
            case "s.m.dev.property.save": {
                String key = data.get("bizType") + "/" + data.get("devId");
                if (!PROPERTIES.containsKey(key)) {
                    PROPERTIES.put(key, new HashMap<String, Object>());
                }
                PROPERTIES.get(key).put((String) data.get("code"), data.get("value"));
                return Boolean.TRUE;
            }
            case "s.m.dev.timezone.update": {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean((String) data.get("devId"));
                if (device == null) {
                    throw new CloudException("DEVICE_NOT_EXIST", "no device " + data.get("devId"));
                }
                device.setTimezoneId((String) data.get("timeZoneId"));
                return Boolean.TRUE;
            }
            case "tuya.m.token.get":
                return Collections.singletonMap("token", userOf(params) + "-" + UUID.randomUUID());
            case "tuya.m.client.conf.get":
                userOf(params);
                return HomeCloud.clientConfig();
            default:
                return StandInCameraCloud.answer(params);
        }
    }

    /** The uid of the logged-in account that a session or token request is made for. */
    private static String userOf(ApiParams params) throws CloudException {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            throw new CloudException("USER_SESSION_LOSS", "no session for " + params.getApiName());
        }
        return user.getUid();
    }

    private static String taskKey(Map<String, Object> data) {
        return data.get("bizType") + "/" + data.get("bizId") + "/" + data.get("category");
    }

    private static AlarmTimerBean findTimer(Map<String, Object> data) throws CloudException {
        String key = TIMER_TASK.get(String.valueOf(data.get("timerId")));
        if (key != null) {
            for (AlarmTimerBean timer : TIMERS.get(key)) {
                if (timer.getTimerId().equals(String.valueOf(data.get("timerId")))) {
                    return timer;
                }
            }
        }
        throw new CloudException("TIMER_NOT_EXIST", "no timer " + data.get("timerId"));
    }

    private static void fill(AlarmTimerBean timer, Map<String, Object> data) {
        if (data.containsKey("time")) {
            timer.setTime((String) data.get("time"));
        }
        if (data.containsKey("loops")) {
            timer.setLoops((String) data.get("loops"));
        }
        if (data.containsKey("dps")) {
            timer.setValue((String) data.get("dps"));
        }
        if (data.containsKey("status")) {
            timer.setStatus((Integer) data.get("status"));
        }
    }
}
