// Stand-in for the SDK's pairing manager: a token for a home of the logged-in account, and the EZ
// activator that pairs a device into the token's home.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.List;
import java.util.UUID;

public class ActivatorManager {

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        HomeCloud.post(() -> {
            List<HomeBean> homes = HomeCloud.userHomes();
            HomeBean home = HomeCloud.homes.get(homeId);
            if (homes == null || !homes.contains(home)) {
                callback.onFailure("HOME_NOT_FOUND", "no home " + homeId + " for this account");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            HomeCloud.tokens.put(token, homeId);
            callback.onSuccess(token);
        });
    }

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new MultiActivator(builder);
    }
}
