// Stand-in for the SDK's account manager: login by uid registers an unknown uid and checks the
// password of a known one, in HomeCloud's memory.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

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

    /** The account logged in last; null before the first login. */
    public User getUser() {
        return HomeCloud.user;
    }

    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        HomeCloud.post(() -> {
            if (HomeCloud.user == null) {
                if (callback != null) {
                    callback.onError("NOT_LOGGED_IN", "log in first");
                }
                return;
            }
            HomeCloud.user.setTimezoneId(timezoneId);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }
}
