// Stand-in for the smart-home cloud behind the SDK: the accounts, their homes, the devices in each
// home with their data points, the device groups, the pairing tokens and the listeners of each
// home, device, gateway and group, all in memory. Answers to requests reach the caller later on the
// main thread, as a server's answers do; the report methods play a device that tells the cloud of
// its own changes, and a command reaches a device only by a path on which it is online.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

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
    static final Map<Long, GroupBean> groups = new HashMap<>();
    static final Map<String, Set<IDevListener>> deviceListeners = new HashMap<>();
    static final Map<String, Set<ISubDevListener>> gatewayListeners = new HashMap<>();
    static final Map<Long, Set<IGroupListener>> groupListeners = new HashMap<>();
    /** Sub-devices waiting for a gateway to pair them, first come first paired. */
    static final List<DeviceBean> subDevicesInPairingMode = new ArrayList<>();
    /** The client configuration that the cloud hands the app, by name. */
    static final Map<String, Object> clientConfig = new HashMap<>();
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

    /** Sets a value of the client configuration, e.g. "domainWhiteList" (a JSON array of domains). */
    public static void putClientConfig(String name, Object value) {
        clientConfig.put(name, value);
    }

    public static Map<String, Object> clientConfig() {
        return new HashMap<>(clientConfig);
    }

    public static void addDevice(HomeBean home, DeviceBean device) {
        home.getDeviceList().add(device);
        reportOnline(device.devId, true);
    }

    /** The device reports changed data points, as JSON text of dp id to value. */
    public static void reportDps(String devId, String dpStr) {
        DeviceBean device = findDevice(devId);
        device.dps.putAll(JSON.parseObject(dpStr));
        for (ITuyaHomeDeviceStatusListener listener : listenersOf(devId)) {
            listener.onDeviceDpUpdate(devId, dpStr);
        }
        for (IDevListener listener : new ArrayList<>(deviceListenersOf(devId))) {
            listener.onDpUpdate(devId, dpStr);
        }
        if (device.parentId != null) {
            for (ISubDevListener listener : new ArrayList<>(gatewayListenersOf(device.parentId))) {
                listener.onSubDevDpUpdate(device.nodeId, dpStr);
            }
        }
    }

    public static void reportOnline(String devId, boolean online) {
        findDevice(devId).isOnline = online;
        for (ITuyaHomeDeviceStatusListener listener : listenersOf(devId)) {
            listener.onDeviceStatusChanged(devId, online);
        }
        for (IDevListener listener : new ArrayList<>(deviceListenersOf(devId))) {
            listener.onStatusChanged(devId, online);
        }
    }

    /** The device's information changed: here, its name. */
    public static void reportInfo(String devId, String name) {
        findDevice(devId).name = name;
        for (ITuyaHomeDeviceStatusListener listener : listenersOf(devId)) {
            listener.onDeviceInfoUpdate(devId);
        }
        for (IDevListener listener : new ArrayList<>(deviceListenersOf(devId))) {
            listener.onDevInfoUpdate(devId);
        }
    }

    /** The device leaves its home; its listeners hear it. */
    static void removeDevice(String devId) {
        homeOf(devId).getDeviceList().remove(findDevice(devId));
        for (IDevListener listener : new ArrayList<>(deviceListenersOf(devId))) {
            listener.onRemoved(devId);
        }
    }

    /** A sub-device is put in pairing mode: the next gateway that looks for sub-devices finds it. */
    public static void enterPairingMode(DeviceBean subDevice) {
        subDevicesInPairingMode.add(subDevice);
    }

    /** A group of devices of the home is made; it gets its id here. */
    public static void addGroup(GroupBean group) {
        group.id = nextId();
        groups.put(group.id, group);
    }

    /** The device, or null when no home has it. */
    static DeviceBean device(String devId) {
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.devId.equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    /** Local commands need the local network, cloud commands the cloud, others either. */
    static boolean reachable(DeviceBean device, TYDevicePublishModeEnum mode) {
        if (mode == TYDevicePublishModeEnum.TYDevicePublishModeLocal) {
            return device.isLocalOnline;
        }
        if (mode == TYDevicePublishModeEnum.TYDevicePublishModeInternet) {
            return device.isOnline;
        }
        return device.isOnline || device.isLocalOnline;
    }

    static Set<IDevListener> deviceListenersOf(String devId) {
        return deviceListeners.computeIfAbsent(devId, id -> new LinkedHashSet<>());
    }

    static Set<ISubDevListener> gatewayListenersOf(String gwId) {
        return gatewayListeners.computeIfAbsent(gwId, id -> new LinkedHashSet<>());
    }

    static Set<IGroupListener> groupListenersOf(long groupId) {
        return groupListeners.computeIfAbsent(groupId, id -> new LinkedHashSet<>());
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
        DeviceBean device = device(devId);
        if (device == null) {
            throw new IllegalArgumentException("no device " + devId);
        }
        return device;
    }

    private static List<ITuyaHomeDeviceStatusListener> listenersOf(String devId) {
        Set<ITuyaHomeDeviceStatusListener> set = listeners.get(homeOf(devId).getHomeId());
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    static Set<ITuyaHomeDeviceStatusListener> listenersOf(long homeId) {
        return listeners.computeIfAbsent(homeId, id -> new LinkedHashSet<>());
    }
}
