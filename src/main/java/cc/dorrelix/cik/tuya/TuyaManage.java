/*
 * Connects the app to the Tuya home SDK and relays its results to Flutter as AppEvent messages. A
 * successful UID login sends the User to Flutter and then queries the account's homes.
 * queryHomeList stores the first home's id in the static homeId, or creates a home when the list
 * is empty and stores the new id. The device status listener's register and unregister methods
 * read that shared homeId, so they only reach the intended home after the home query or creation
 * callback has run. queryDeviceList takes a home id argument instead and hands the SDK's home
 * detail to its caller's callback.
 */
package cc.dorrelix.cik.tuya;

import android.util.Log;

import cc.dorrelix.cik.model.AppEvent;
import cc.dorrelix.cik.model.EventType;
import cc.dorrelix.cik.plugins.FlutterPluginMessage;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaManage {
    private static final String TAG = "TuYa";
    /**
     * The current home, set by queryHomeList; pairing and the listener register and unregister
     * methods rely on it.
     */
    public static long homeId = 0;

    //UID login
    public static void loginTuya(String countryCode, String uid, String password) {
        Log.i(TAG, "********uid login********");
        Log.i(TAG, "countryCode:" + countryCode);
        Log.i(TAG, "uid:" + uid);
        Log.i(TAG, "password:******");
        Log.i(TAG, "*************************");
        // The SDK either logs in an existing UID account or registers it with the given password;
        // the outcome arrives asynchronously in one of the two callbacks below.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, password,
                new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        AppEvent appEvent = new AppEvent();
                        appEvent.setType(EventType.TUYA_LOGIN_SUCCESS);
                        appEvent.setEventObject(user);
                        FlutterPluginMessage.SendMessage(appEvent);
                        // The home query starts only after a successful login, so homeId keeps its
                        // previous value until this chain of callbacks completes.
                        queryHomeList();
                    }

                    @Override
                    public void onError(String code, String error) {
                        Log.i(TAG, "uid login(" + code + ")," + error);
                        AppEvent appEvent = new AppEvent();
                        appEvent.setType(EventType.TUYA_LOGIN_FAILURE);
                        // Failure reaches Flutter as a single string in the form "(code)message"
                        // rather than as separate fields.
                        appEvent.setEventObject("(" + code + ")" + error);
                        FlutterPluginMessage.SendMessage(appEvent);
                    }
                });
    }

    //create home
    public static void createHome(ITuyaHomeResultCallback callback) {
        Log.i(TAG, "********create home********");
        List<String> rooms = new ArrayList<>();
        // Creates a home with a fixed name, zero for both coordinates, an empty address and an
        // empty room list; the result goes straight to the caller's callback.
        TuyaHomeSdk.getHomeManagerInstance().createHome("我的新家", 0, 0, "", rooms, callback);
    }

    //query home list
    public static void queryHomeList() {
        Log.i(TAG, "********query home********");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                for (HomeBean homeBean : homeBeans) {
                    Log.i(TAG, "********homeId=" + homeBean.getHomeId() + "********");
                }
                //if there is no home, create home
                if (homeBeans.size() <= 0) {
                    createHome(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            homeId = bean.getHomeId();
                            Log.i(TAG, "********homeId=" + homeId + "********");
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            Log.i(TAG, "create home(" + errorCode + ")," + error);
                        }
                    });
                } else {
                    // With one or more homes, the first in the SDK's list becomes the current
                    // home; the others are only logged.
                    homeId = homeBeans.get(0).getHomeId();
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure homeId is left unchanged and only a log line is written.
                Log.i(TAG, "query home(" + errorCode + ")," + error);
            }
        });
    }

    //query device list
    public static void queryDeviceList(long homeId, ITuyaHomeResultCallback callback) {
        // The homeId parameter shadows the static field, so this method works on whichever home
        // the caller passes, not necessarily the current one.
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        iTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                Log.i(TAG, "********device list********");
                Log.i(TAG, "********device num:" + homeBean.getDeviceList().size() + "********");
                for (int i = 0; i < homeBean.getDeviceList().size(); i++) {
                    Log.d(TAG, "devId=" + homeBean.getDeviceList().get(i).devId + ",devType=" + homeBean.getDeviceList().get(i).gwType+",devName="+homeBean.getDeviceList().get(i).name);
                }
                Log.i(TAG, "***************************");
                // The caller's callback receives the same HomeBean after each device's id, gateway
                // type and name have been logged.
                callback.onSuccess(homeBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.i(TAG, "********device list********");
                Log.i(TAG, errorMsg);
                Log.i(TAG, "***************************");
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * One shared listener instance is used for both registration and removal, so unregistering
     * passes the same object the SDK was given. Each callback wraps its arguments in a map keyed
     * by argument name and sends it to Flutter under its own event type.
     */
    static ITuyaHomeDeviceStatusListener deviceStatusListener = new ITuyaHomeDeviceStatusListener() {
        @Override
        public void onDeviceDpUpdate(String devId, String dpStr) {
            AppEvent appEvent = new AppEvent();
            appEvent.setType(EventType.TUYA_DeviceDpUpdate);
            Map<String, Object> map = new HashMap<>();
            map.put("devId", devId);
            map.put("dpStr", dpStr);
            appEvent.setEventObject(map);
            FlutterPluginMessage.SendMessage(appEvent);
        }

        @Override
        public void onDeviceStatusChanged(String devId, boolean online) {
            AppEvent appEvent = new AppEvent();
            appEvent.setType(EventType.TUYA_DeviceStatusChanged);
            Map<String, Object> map = new HashMap<>();
            map.put("devId", devId);
            // online is stored as a boxed Boolean, while the other map values are strings.
            map.put("online", online);
            appEvent.setEventObject(map);
            FlutterPluginMessage.SendMessage(appEvent);
        }

        @Override
        public void onDeviceInfoUpdate(String devId) {
            AppEvent appEvent = new AppEvent();
            appEvent.setType(EventType.TUYA_DeviceInfoUpdate);
            Map<String, Object> map = new HashMap<>();
            map.put("devId", devId);
            appEvent.setEventObject(map);
            FlutterPluginMessage.SendMessage(appEvent);
        }
    };

    public static void registerHomeDeviceStatusListener() {
        // A new home handle is built from the current homeId on every call; if queryHomeList has
        // not stored an id yet, this uses the initial value 0.
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        iTuyaHome.registerHomeDeviceStatusListener(deviceStatusListener);
    }

    public static void unRegisterHomeDeviceStatusListener() {
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        iTuyaHome.unRegisterHomeDeviceStatusListener(deviceStatusListener);
    }
}
