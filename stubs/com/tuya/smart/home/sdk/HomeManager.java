// Stand-in for the SDK's home manager: creates and lists the homes of the logged-in account in
// HomeCloud's memory.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeManager {

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        HomeCloud.post(() -> {
            List<HomeBean> homes = HomeCloud.userHomes();
            if (homes == null) {
                callback.onError("NOT_LOGGED_IN", "log in first");
                return;
            }
            // The lon, lat, geoName and rooms arguments are ignored in this stub, so the new home
            // starts with no rooms, unlike the SDK, which creates the named rooms.
            HomeBean home = new HomeBean(HomeCloud.nextId(), name);
            homes.add(home);
            HomeCloud.homes.put(home.getHomeId(), home);
            callback.onSuccess(home);
        });
    }

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        HomeCloud.post(() -> {
            List<HomeBean> homes = HomeCloud.userHomes();
            if (homes == null) {
                callback.onError("NOT_LOGGED_IN", "log in first");
            } else {
                callback.onSuccess(new ArrayList<>(homes));
            }
        });
    }
}
