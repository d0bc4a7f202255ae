// Stand-in for the smart-home SDK's entry point: the account, the homes, pairing, the data cache and
// the handles on devices, gateways and groups, answered by the in-memory cloud in HomeCloud. init
// gives the SDK the application.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaGroup;

public class TuyaHomeSdk {
    private static final UserManager USER = new UserManager();
    private static final HomeManager HOME_MANAGER = new HomeManager();
    private static final ActivatorManager ACTIVATOR = new ActivatorManager();
    private static final DataCache DATA = new DataCache();

    public static void init(Application application) {
        TuyaSdk.init(application);
    }

    public static UserManager getUserInstance() {
        return USER;
    }

    public static HomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new Home(homeId);
    }

    public static ActivatorManager getActivatorInstance() {
        return ACTIVATOR;
    }

    public static DataCache getDataInstance() {
        return DATA;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static ITuyaGateway newGatewayInstance(String gwId) {
        return new Gateway(gwId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new Group(groupId);
    }
}
