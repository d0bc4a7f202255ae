// Stand-in for the smart-home SDK's entry point: the account, the homes and pairing, answered by
// the in-memory cloud in HomeCloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;

public class TuyaHomeSdk {
    private static final UserManager USER = new UserManager();
    private static final HomeManager HOME_MANAGER = new HomeManager();
    private static final ActivatorManager ACTIVATOR = new ActivatorManager();
    private static final DataCache DATA = new DataCache();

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
}
