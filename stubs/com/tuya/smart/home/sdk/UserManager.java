// Stand-in for the SDK's account manager: login by uid registers an unknown uid and checks the
// password of a known one, in HomeCloud's memory.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;

import java.util.Objects;

public class UserManager {

    public void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        HomeCloud.post(() -> {
            User user = HomeCloud.users.get(uid);
            if (user == null) {
                user = new User(uid, countryCode);
                HomeCloud.users.put(uid, user);
                HomeCloud.passwords.put(uid, password);
            } else if (!Objects.equals(HomeCloud.passwords.get(uid), password)) {
                callback.onError("PASSWORD_WRONG", "wrong password for " + uid);
                return;
            }
            HomeCloud.user = user;
            callback.onSuccess(user);
        });
    }
}
