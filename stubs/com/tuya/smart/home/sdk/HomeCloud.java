// Stand-in for the smart-home cloud behind the SDK: the accounts, their homes, the devices in each
// home with their data points, the pairing tokens and the listeners of each home, all in memory.
// Answers to requests reach the caller later on the main thread, as a server's answers do; the
// report methods play a device that tells the cloud of its own changes.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeCloud {
    static final Map<String, User> users = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    static final Map<String, List<HomeBean>> homesOfUser = new HashMap<>();
    static final Map<Long, HomeBean> homes = new HashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<Long, Set<ITuyaHomeDeviceStatusListener>> listeners = new HashMap<>();
    /** The account logged in last; null before the first login. */
    static User user;
    private static long lastId;

    private HomeCloud() {
    }

    static long nextId() {
        return ++lastId;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The homes of the logged-in account, or null when nobody is logged in. */
    static List<HomeBean> userHomes() {
        return user == null ? null : homesOfUser.computeIfAbsent(user.getUid(), uid -> new ArrayList<>());
    }

    static void addDevice(HomeBean home, DeviceBean device) {
        home.getDeviceList().add(device);
        reportOnline(device.devId, true);
    }

    /** The device reports changed data points, as JSON text of dp id to value. */
    public static void reportDps(String devId, String dpStr) {
        findDevice(devId).dps.putAll(JSON.parseObject(dpStr));
        for (ITuyaHomeDeviceStatusListener listener : listenersOf(devId)) {
            listener.onDeviceDpUpdate(devId, dpStr);
        }
    }

    public static void reportOnline(String devId, boolean online) {
        findDevice(devId).isOnline = online;
        for (ITuyaHomeDeviceStatusListener listener : listenersOf(devId)) {
            listener.onDeviceStatusChanged(devId, online);
        }
    }

    /** The device's information changed: here, its name. */
    public static void reportInfo(String devId, String name) {
        findDevice(devId).name = name;
        for (ITuyaHomeDeviceStatusListener listener : listenersOf(devId)) {
            listener.onDeviceInfoUpdate(devId);
        }
    }

    private static HomeBean homeOf(String devId) {
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.devId.equals(devId)) {
                    return home;
                }
            }
        }
        throw new IllegalArgumentException("no device " + devId);
    }

    private static DeviceBean findDevice(String devId) {
        for (DeviceBean device : homeOf(devId).getDeviceList()) {
            if (device.devId.equals(devId)) {
                return device;
            }
        }
        throw new IllegalArgumentException("no device " + devId);
    }

    private static List<ITuyaHomeDeviceStatusListener> listenersOf(String devId) {
        Set<ITuyaHomeDeviceStatusListener> set = listeners.get(homeOf(devId).getHomeId());
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    static Set<ITuyaHomeDeviceStatusListener> listenersOf(long homeId) {
        return listeners.computeIfAbsent(homeId, id -> new LinkedHashSet<>());
    }
}
