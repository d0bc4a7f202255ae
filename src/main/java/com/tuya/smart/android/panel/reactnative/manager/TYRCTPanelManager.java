/*
 * Exposes a React Native module that lets a device panel script read and send data points, call
 * cloud APIs, manage gateway sub-devices, reverse-geocode coordinates, record audio and encrypt
 * strings for the current device or group. The device id, group id, home id, coordinates and
 * universal-panel flag are read lazily from the current Activity through
 * PanelActivityParameterUtil and cached in fields, so the first lookup fixes each value for the
 * life of the module. Most device operations go through the RNPanelPresenter from getPanel, which
 * is built only once an Activity and an active catalyst instance exist; cloud requests go through
 * a lazily built RNPanelBusiness. Results return through React Native callbacks or through events
 * sent with TYRCTPanelManager's TYRCTCommonUtil.sendEvent calls. Host lifecycle is forwarded to
 * the presenter, and onCatalystInstanceDestroy releases the recorder, business, presenter, MQTT
 * listener and cached activators.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tuya.sdk.panel.base.business.RNPanelBusiness;
import com.tuya.sdk.panel.base.presenter.RNPanelPresenter;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.bean.LatLngBean;
import com.tuya.sdk.panel.common.bean.TuyaLatLonAddress;
import com.tuya.sdk.panel.common.bean.TuyaLatLonPoint;
import com.tuya.sdk.panel.common.config.PanelConfig;
import com.tuya.sdk.panel.common.geocode.AndroidGeoCodeSearch;
import com.tuya.sdk.panel.common.geocode.OnTuyaGeocodeSearchListener;
import com.tuya.sdk.panel.common.utils.BluetoothUtils;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.sdk.panel.common.utils.FileUtil;
import com.tuya.sdk.panel.common.utils.MapUtil;
import com.tuya.sdk.panel.common.utils.PositionUtil;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.sdk.panel.common.utils.TuyaJniUtil;
import com.tuya.sdk.panel.component.topBar.OnPressedRightMemuListener;
import com.tuya.sdk.panel.utils.Recorder;
import com.tuya.smart.R;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.android.panel.reactnative.manager.presenter.PanelManagerPresenterFactory;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.moduleloader.AppUtils2;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.TopBarFactory;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with React Native under the name returned by getName; initialize subscribes it to
 * host lifecycle, and as a PermissionListener it receives the result of the audio permission
 * request made in startListening.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TYRCTPanelManager extends ReactContextBaseJavaModule implements LifecycleEventListener, PermissionListener {
    private static final String TAG = "TYRCTPanelManager";
    // Request code sent with the RECORD_AUDIO permission request; onRequestPermissionsResult acts
    // only on results carrying this code.
    private static final int MUSIC_RECORD_AUDIO = 0x000000a8;
    // Coordinates read from the Activity on first use; null means they have not been read yet.
    private Double lat, lon;
    // Boxed so that null can mark "not yet read"; filled by the first isUniversalPanel call and
    // then reused.
    private Boolean isUniversalPanel;
    // getDeviceList treats a home id equal to this value as having no home and reports an error.
    private static final long NONE_FAMILY_ID = 0L;
    private CheckPermissionUtils mPermissionUtils;
    private Recorder mRecorder;
    // Ids read once from the current Activity and then reused; a null field means the Activity has
    // not been asked yet, so the first non-null answer sticks even if the Activity later changes.
    private String mDeviceId;
    private Long mGroupId;
    private Long mHomeId;
    // Created on demand by getBusiness; destroyed and set back to null in
    // onCatalystInstanceDestroy so a later request builds a new one.
    private RNPanelBusiness mPanelBusiness;
    // Built by getPanel and cleared by onHostDestroy and onCatalystInstanceDestroy, so the next
    // getPanel call after either event builds a fresh presenter.
    private RNPanelPresenter mPanelPresenter;

    //订阅
    private volatile ITuyaMqttRetainChannelListener mqttListener;

    //缓存模式 key:gwId
    private HashMap<String,ITuyaActivator> mActivatorMap = new HashMap<>();

    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // Asks the Activity once and caches the answer; getConstants calls this, so the flag is fixed
    // from module load onward.
    public boolean isUniversalPanel() {
        if (isUniversalPanel == null) {
            isUniversalPanel = PanelActivityParameterUtil.isUniversalPanel(getCurrentActivity());
        }
        return isUniversalPanel;
    }

    // Unlike the other getters, the lookup is skipped while no Activity is attached and 0 is
    // returned, so an early call does not cache an empty value and a later call can still read the
    // real latitude.
    public double getLat() {
        if ((lat == null) && (getCurrentActivity() != null)) {
            lat = PanelActivityParameterUtil.getLat(getCurrentActivity());
        }
        return lat == null ? 0 : lat;
    }

    // Cached after the first lookup like getLat, but without its Activity check; updateLocation
    // pairs this value with getLat into one point.
    public double getLon() {
        if (lon == null) {
            lon = PanelActivityParameterUtil.getLon(getCurrentActivity());
        }
        return lon;
    }

    // Cached home id used for the API gid, home instances, panel config and panel navigation.
    public long getHomeId() {
        if (mHomeId == null) {
            mHomeId = PanelActivityParameterUtil.getHomeId(getCurrentActivity());
        }
        return mHomeId;
    }

    // Cached group id; getLang, apiRequest and apiRNRequest compare it with -1 to choose between
    // the group path and the single-device path.
    public long getGroupId() {
        if (mGroupId == null) {
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        }
        return mGroupId;
    }

    // Cached device id, used as the default gwId and devId in API calls and for every lookup of
    // the current device bean.
    public String getDeviceId() {
        if (mDeviceId == null) {
            mDeviceId = PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
        }
        return mDeviceId;
    }

    // Lazily creates the business object shared by apiRequest and apiRNRequest.
    private RNPanelBusiness getBusiness() {
        if (mPanelBusiness == null) {
            mPanelBusiness = new RNPanelBusiness();
        }
        return mPanelBusiness;
    }

    // Constants React Native hands to scripts when the module loads: a panelInfo map with
    // isVDevice always false plus the universal-panel flag, and the lang map from getLang.
    // Building it reads the Activity parameters, so group and device ids are cached from this
    // point.
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> panelInfo = new HashMap<>();
        panelInfo.put("isVDevice", false);
        panelInfo.put("isUniversalPanel", isUniversalPanel());

        Map<String, Object> constants = new HashMap<>();
        constants.put("panelInfo", panelInfo);
        constants.put("lang", getLang());

        return constants;
    }


    // Builds the translation map by choosing a device bean and parsing its stored i18n file as
    // JSON. The file name comes from the product id and the device's i18n time; when that time is
    // 0 or less, or no device is found, the map stays empty.
    private Map getLang() {
        Map langMap = new HashMap();
        DeviceBean dev;
        // With a group id other than -1 and a group of type 0, the device is the one
        // CommonUtil.getOnlineDev picks from the group's members; e.g. group id 7 of type 0 uses a
        // member, while -1 uses the current device id.
        if (getGroupId() != -1) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(getGroupId());
            // An unknown group or a group of any other type falls back to the current device id.
            if (groupBean != null && groupBean.getType() == 0) {
                dev = CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
            } else {
                dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
            }
        } else {
            dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
        }
        if (dev != null) {
            long currentI18ntime = dev.getI18nTime();
            String productId = dev.getProductId();
            if (currentI18ntime > 0) {
                String lang = FileUtil.readTxtFile(TYRCTFileUtil.getI18nFileName(productId, currentI18ntime));
                // A parse failure is swallowed and leaves the empty map, so a missing or malformed
                // file never stops getConstants or getPanelInfo.
                try {
                    langMap = JSONObject.parseObject(lang, HashMap.class);
                } catch (Exception e) {
                }
            }
        }
        return langMap;
    }

    // Returns null without building anything while there is no current Activity or no active
    // catalyst instance; otherwise builds the presenter once from the device, group and home ids
    // and reuses it until a lifecycle event clears it.
    public RNPanelPresenter getPanel() {
        if (mPanelPresenter == null && getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            PanelConfig config = new PanelConfig.Builder()
                    .setDeviceID(getDeviceId())
                    .setGroupID(getGroupId())
                    .setHomeId(getHomeId())
                    .build();
            mPanelPresenter = PanelManagerPresenterFactory.getPanelPresenter(config, getCurrentActivity());
            mPanelPresenter.setReactContext(getReactApplicationContext());
        }
        return mPanelPresenter;
    }

    @ReactMethod
    public void getDpDataFromDevice(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        // Any exception raised while reading params or calling the presenter, including a null
        // presenter, is reported through errorCallback with its message.
        try {
            String dpKey = params.getString("dpId");

            // The dp key is taken from params.dpId; only success or failure is reported here, with
            // TY_SUCCESS on success, and no dp value is returned through this callback.
            getPanel().getDp(dpKey, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            });
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }
    /**
     * 获取dp点信息
     * @param gwId 设备id
     * @param dps dp点信息 [1，2 ]
     * @param successCallback success
     * @param errorCallback errorCallback
     */
    @ReactMethod
    public void getDpsWithDevId(String gwId, ReadableArray dps, final Callback successCallback, final Callback errorCallback) {
        // Copies the script's dp ids into Integers in the same order, e.g. the array [1, 2]
        // becomes a two-element list of 1 and 2, before asking the presenter for their info.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < dps.size(); i++) {
            int id = dps.getInt(i);
            ids.add(id);
        }
        // One-element array so the anonymous callback can change the counter; whichever of onError
        // or onSuccess fires first is forwarded and every later call is dropped, because a React
        // Native Callback may be invoked only once.
        final int[] count = {0};
        getPanel().getDpsInfo(ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (count[0]++ == 0) {
                    errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                }
            }

            @Override
            public void onSuccess() {
                if (count[0]++ == 0) {
                    successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            }
        });

    }

    @ReactMethod
    public void putDpData(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        try {
            ReadableMap command = params.getMap("command");
            int option = params.getInt("option");
            playShakeAndVoice(option);
            // Same first-result-only guard as getDpsWithDevId, so repeated presenter callbacks
            // reach the script once.
            final int[] count = {0};
            // The command is turned into a Java map and serialized to a JSON string, e.g. a
            // command {"1": true} becomes the text {"1":true}, which is the form the presenter's
            // send methods take.
            getPanel().send(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Obtain the device network connection type
     * @param params gwId
     * @param callback success callback
     */
    @ReactMethod
    public void getPanelNetType(ReadableMap params, final Callback callback) {
        // Maps the gateway's cached online flags to one string: both online gives all, only local
        // online gives local, only getIsOnline gives mqtt, neither gives none; e.g. getIsOnline
        // true with getIsLocalOnline false yields mqtt, and an unknown gwId yields none.
        try {
            String gwId = params.getString("gwId");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
            if(deviceBean != null){
                if(deviceBean.getIsOnline()&&deviceBean.getIsLocalOnline()) {
                    callback.invoke("all");
                }else if(deviceBean.getIsLocalOnline()) {
                    callback.invoke("local");
                }else if(deviceBean.getIsOnline()) {
                    callback.invoke("mqtt");
                }else {
                    callback.invoke("none");
                }
            }else {
                callback.invoke("none");
            }
        } catch (IllegalViewOperationException e) {
            // Errors go to the same callback as the result, so the script receives either a plain
            // string or an error object.
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void putMqttDpData(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        try {
            ReadableMap command = params.getMap("command");
            int option = params.getInt("option");
            playShakeAndVoice(option);
            final int[] count = {0};
            getPanel().sendByInternet(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void putLocalDpData(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        try {
            ReadableMap command = params.getMap("command");
            int option = params.getInt("option");
            playShakeAndVoice(option);
            final int[] count = {0};
            getPanel().sendByIntranet(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void calculateWhiteModeColor(ReadableMap params, Callback callback) {
        try {
            int brightness = params.getInt("brightness");
            int temper = params.getInt("temperature");
            int targetColor = TuyaJniUtil.calculateColorByValueAndTemper(brightness, temper);
            WritableMap map = Arguments.createMap();
            // Color.red, green and blue extract the 8-bit channels of the packed ARGB int, so each
            // returned channel is in the range 0 to 255.
            map.putInt("r", Color.red(targetColor));
            map.putInt("g", Color.green(targetColor));
            map.putInt("b", Color.blue(targetColor));
            map.putInt("w", brightness);
            L.d(TAG, "color:" + targetColor + ", r:" + Color.red(targetColor) + ", g:" + Color.green(targetColor) + ", b:" + Color.blue(targetColor) + ", w" + brightness);
            callback.invoke(map);
        } catch (IllegalViewOperationException e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void getDevInfo(ReadableMap params, Callback callback) {
        try {
            L.d(TAG, "getDevInformation");
            callback.invoke(getPanel().getDevInfo());
        } catch (IllegalViewOperationException e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void getDevProperty(final Callback successCallback, final Callback errorCallback) {
        getPanel().getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String code, String error) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Map property) {
                successCallback.invoke(TYRCTCommonUtil.parseToWritableMap(property));
            }
        });

    }

    @ReactMethod
    public void getMeshDeviceInfoByNodeId(ReadableMap params, Callback successCallback, Callback errorCallback) {
        ReadableArray nodeIdArray = params.getArray("nodeIds");

        List<Object> nodeIds = TYRCTCommonUtil.parseToList(nodeIdArray);

        Map<Object, Object> dpInfo = new HashMap<>();

        for (Object o : nodeIds) {
            // Each element must be a Double, since it is unboxed as one before narrowing to int; a
            // node id sent as 10 arrives as 10.0 and becomes 10.
            int intValue = (int)(double)o;
            // Node ids are matched as lowercase hex padded to two digits, so 10 becomes 0a and 255
            // becomes ff.
            String formatString = String.format("%02x", intValue);
            // The mesh is found from the current device's mesh id, or an empty id when the current
            // device is unknown; the lookup repeats for every node id.
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
            DeviceBean subDevBean = TuyaHomeSdk.newBlueMeshDeviceInstance(devBean != null? devBean.getMeshId() : "").getMeshSubDevBeanByNodeId(formatString);

            if (subDevBean == null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(o + " device not exist"));
                return;
            } else {
                Map<Object, Object> deviceInfo = new HashMap<>();
                deviceInfo.put("name", subDevBean.getName());
                dpInfo.put(intValue, deviceInfo);
            }
        }
        successCallback.invoke(TYRCTCommonUtil.parseToWritableMap(dpInfo));
    }

    @ReactMethod
    public void gotoBlePermissions() {
        if (getCurrentActivity() == null) {
            return;
        }
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        getCurrentActivity().startActivity(enableBtIntent);
    }

    /**
     * 获取蓝牙状态
     */
    @ReactMethod
    public void getBleManagerState(Callback callback) {
        // Reports state true only when BLE is supported and Bluetooth is enabled, otherwise false;
        // without an Activity the callback is never invoked.
        if (getCurrentActivity() == null) {
            return;
        }
        Map<Object, Object> dpInfo = new HashMap<>();
        // 判断设备是否支持BLE Support
        if (!BluetoothUtils.isBleSupported(getCurrentActivity())) {
            dpInfo.put("state", false);
        } else if (BluetoothUtils.isBluetoothEnabled()) {
            dpInfo.put("state", true);
        } else {
            dpInfo.put("state", false);
        }
        WritableMap writableMap = TYRCTCommonUtil.parseToWritableMap(dpInfo);
        callback.invoke(writableMap);
    }

    @ReactMethod
    public void setDevProperty(String key, String value, final Callback successCallback, final Callback errorCallback) {
        getPanel().saveDeviceProperty(key, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            }
        });
    }

    @ReactMethod
    public void apiRequest(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        // Generic cloud call: params.a names the API, params.v gives its version, and
        // params.postData is flattened into post parameters; the current device id is then written
        // as gwId and devId, after the script's own post data.
        HashMap<String, Object> map = TYRCTCommonUtil.parseToMap(params);

        // a and v must be strings or absent, since they are cast directly from the parsed map.
        String api = (String) map.get("a");

        Object postData = map.get("postData");
        // postData is round-tripped through JSON so apiParamsPutPostData can read it as a
        // JSONObject; a missing postData serializes to the text null, which parses to no object
        // and adds nothing.
        String jsonStringPostData = JSON.toJSONString(postData);

        String v = (String) map.get("v");

        if (TextUtils.isEmpty(api)) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("Api is empty"));
            return;
        }

        // An empty or missing version defaults to 1.0, e.g. a call with only a set sends version
        // 1.0.
        if (TextUtils.isEmpty(v)) {
            v = "1.0";
        }

        ApiParams apiParams = new ApiParams(api, v);
        //postData
        apiParamsPutPostData(jsonStringPostData, apiParams);
        // The request is flagged with setIsN4H5Request and requires a session.
        apiParams.setIsN4H5Request(true);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", getDeviceId());
        apiParams.putPostData("devId", getDeviceId());

        // bizType is 1 whenever a group id other than -1 is set and 0 otherwise; e.g. group id 5
        // sends 1 and -1 sends 0.
        if (getGroupId() != -1L) {
            apiParams.putPostData("bizType", 1);
        } else {
            apiParams.putPostData("bizType", 0);
        }

        apiParams.setGid(getHomeId());


        // Success passes the raw result string through untouched; failure sends only the error
        // message.
        getBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String data, String errMsg) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errMsg));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                successCallback.invoke(result);
            }
        });
    }

    // Copies each top-level key of the JSON object into the API params, skipping null values;
    // nested objects pass as they are, and an empty string or the text null adds nothing.
    private void apiParamsPutPostData(String jsonStringPostData, ApiParams apiParams) {
        if (!TextUtils.isEmpty(jsonStringPostData)) {
            JSONObject postDataJsonObject = JSONObject.parseObject(jsonStringPostData);
            if (postDataJsonObject != null) {
                Set<String> postKeys = postDataJsonObject.keySet();
                if (postKeys != null) {
                    for (String key : postKeys){
                        Object value = postDataJsonObject.get(key);
                        if (value !=null){
                            apiParams.putPostData(key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取子设备列表
     * @param params  网关devId
     * @param successCallback 子设备信息列表
     * @param errorCallback errorCallback
     */
    @ReactMethod
    public void getSubDeviceList(ReadableMap params, final Callback successCallback, final Callback errorCallback){
        // Fetches the sub-devices of params.devId asynchronously and returns one presenter-built
        // info map per device in list order, the same shape sent in activatorDidReceiveDevice
        // events; null callbacks are tolerated.
        try {
            String devId = params.getString("devId");
            TuyaHomeSdk.getDataInstance().getSubDevList(devId, new ITuyaDataCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    if (successCallback != null) {
                        WritableArray array = Arguments.createArray();

                        for (DeviceBean bean : result) {
                            WritableMap map = getPanel().getDevInfo(bean);
                            array.pushMap(map);

                        }
                        successCallback.invoke(array);
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (errorCallback != null) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * 移除子设备
     * @param params 需要删除的子设备id
     * @param successCallback success
     * @param errorCallback error
     */
    @ReactMethod
    public void removeSubDevice(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        try {
            // Removes the device named by params.devId through a new device instance and reports
            // TY_SUCCESS or the error; a missing devId is caught and reported.
            String devId = params.getString("devId");

            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (errorCallback != null) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (successCallback != null) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * 重命名子设备
     * @param params 需要修改的子设备名称和id
     * @param successCallback success
     * @param errorCallback error
     */
    @ReactMethod
    public void renameSubDeviceName(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        try {
            // Renames the device in params.devId to params.name; both keys are read before the
            // request, so a missing one is reported through errorCallback.
            String devId = params.getString("devId");
            String name = params.getString("name");

            TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (errorCallback != null) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (successCallback != null) {
                        successCallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * 请求接口
     */
    @ReactMethod
    public void apiRNRequest(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        // Works like apiRequest but proceeds only while a type-0 group or the current device bean
        // is still known, otherwise reporting device is removed. Script-supplied gwId and devId
        // are used when present, and failures return the whole BusinessResponse serialized as JSON
        // instead of a message.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(getGroupId());
        // && binds tighter than ||, so either a type-0 group or a known current device bean is
        // enough to continue.
        if (groupBean != null && groupBean.getType() == 0 || TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId()) != null) {
            HashMap<String, Object> map = TYRCTCommonUtil.parseToMap(params);

            String api = (String) map.get("a");

            Object postData = map.get("postData");
            String jsonStringPostData = JSON.toJSONString(postData);

            String v = (String) map.get("v");

            if (TextUtils.isEmpty(api)) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult("Api is empty"));
                return;
            }

            if (TextUtils.isEmpty(v)) {
                v = "1.0";
            }

            ApiParams apiParams = new ApiParams(api, v);
            Object gwIdObj = map.get("gwId");
            // gwId, like devId below, must be a string when present; null or empty falls back to
            // the current device id.
            if (gwIdObj == null || TextUtils.isEmpty((String) gwIdObj)) {
                apiParams.putPostData("gwId", getDeviceId());
            } else {
                apiParams.putPostData("gwId", gwIdObj);
            }

            Object devIdObj = map.get("devId");
            if (devIdObj == null || TextUtils.isEmpty((String) devIdObj)) {
                apiParams.putPostData("devId", getDeviceId());
            } else {
                apiParams.putPostData("devId", devIdObj);
            }
            // Script post data is added after the ids here, and no N4H5 flag or bizType is set,
            // unlike apiRequest.
            apiParamsPutPostData(jsonStringPostData, apiParams);
            apiParams.setGid(getHomeId());
            apiParams.setSessionRequire(true);

            getBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String data, String errMsg) {
                    errorCallback.invoke(JSON.toJSONString(bizResponse));
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String result, String apiName) {
                    successCallback.invoke(result);
                }
            });
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("device is removed"));
        }
    }

    /**
     * 显示设备详情
     */
    @ReactMethod()
    public void showDeviceMenu() {
        // The listener is read at call time, so the page opened here relays menu presses only to
        // the listener registered on TuyaPanel at that moment, and a null listener makes presses
        // no-ops.
        final ITuyaPressedRightMenuListener iTuyaRightListener = TuyaPanel.getInstance().getPressedRightMenuListener();
        OnPressedRightMemuListener onPressedRightMemuListener = new OnPressedRightMemuListener() {
            @Override
            public void onPressedRightMenu(String menu) {
                if (iTuyaRightListener != null) {
                    iTuyaRightListener.onPressedRightMenu(menu);
                }
            }
        };
        // The top bar is built from the same cached device, group and home ids as the presenter,
        // then opens the device's more page.
        PanelConfig config = new PanelConfig.Builder()
                .setDeviceID(getDeviceId())
                .setGroupID(getGroupId())
                .setHomeId(getHomeId())
                .build();
        TopBarFactory.getTopBar(config, onPressedRightMemuListener).gotoMoreActivity();
    }

    /* 定时器信息 */
    @ReactMethod
    public void goToAlarmListActivity(ReadableArray params) {
        // Serializes the dp list to a JSON array and opens the alarm list through the presenter; a
        // null array does nothing.
        if (params != null) {
            List<Object> dps = TYRCTCommonUtil.parseToList(params);

            getPanel().gotoAlarmActivity(JSONObject.toJSONString(dps));
        }
    }

    /*
    指定dp点 定时器信息
     */
    @ReactMethod
    public void gotoDpAlarm(ReadableMap params) {
        // Opens the timer page for chosen data points. category is required, and a missing or
        // empty one returns without action; repeat defaults to 0, and background defaults to 0
        // unless timerConfig.background parses as a color, e.g. #FF0000 gives 0xFFFF0000.
        if (params != null) {
            String category = "";
            try {
                category = params.getString("category");
            } catch (NoSuchKeyException e) {
            }
            if (TextUtils.isEmpty(category)) {
                return;
            }
            int repeat = 0;
            int background = 0;
            try {
                repeat = params.getInt("repeat");
            } catch (NoSuchKeyException e) {
            }
            try {
                ReadableMap timerConfig = params.getMap("timerConfig");
                background = Color.parseColor(timerConfig.getString("background"));
            } catch (NoSuchKeyException | NullPointerException | IllegalArgumentException e) {
            }
            ReadableArray data = params.getArray("data");
            getPanel().gotoDpAlarmActivity(JSONObject.toJSONString(TYRCTCommonUtil.parseToList(data)), category, repeat, background);
        }
    }

    @ReactMethod
    public void evilTransform(ReadableArray locations, Callback callback) {
        int size = locations.size();
        ArrayList<TuyaLatLonPoint> points = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReadableMap location = locations.getMap(i);
            double latitude = location.getDouble("latitude");
            double longitude = location.getDouble("longitude");
            TuyaLatLonPoint point = new TuyaLatLonPoint();
            point.latitude = latitude;
            point.longitude = longitude;
            points.add(point);
        }
        getGeocodeLocation(callback, points);
    }

    /**
     * 逆地理编码，结果通过 callback 返回
     */
    private void getGeocodeLocation(final Callback callback, ArrayList<TuyaLatLonPoint> points) {
        // Each listener path calls the callback at most once: an array of address maps with
        // address, latitude, longitude and subAddress on success, or an error result when the list
        // is null or empty, conversion throws, or the search reports an error.
        OnTuyaGeocodeSearchListener searchListener = new OnTuyaGeocodeSearchListener() {
            @Override
            public void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addresses) {
                try {
                    WritableArray array = Arguments.createArray();
                    // An empty or null address list is reported as an error with the message null
                    // rather than as an empty array.
                    if (addresses == null || addresses.isEmpty()) {
                        callback.invoke(TYRCTCommonUtil.toErrorResult("null"));
                        return;
                    }
                    for (TuyaLatLonAddress address : addresses) {
                        WritableMap addressInfo = Arguments.createMap();
                        addressInfo.putString("address", address.address);
                        addressInfo.putDouble("latitude", address.latitude);
                        addressInfo.putDouble("longitude", address.longitude);
                        addressInfo.putString("subAddress", address.subAddress);
                        array.pushMap(addressInfo);
                    }
                    callback.invoke(array);
                } catch (Exception e) {
                    callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
                }
            }

            @Override
            public void onTuyaRegeocodeError(Exception e) {
                callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        };
        new AndroidGeoCodeSearch().getLocationAddress(getCurrentActivity(), points, searchListener);
    }

    @ReactMethod
    public void calculationDistance(ReadableMap params, Callback callback) {
        try {
            LatLngBean oldLatLng = getLatLng(params.getMap("oldLocation"));
            LatLngBean newLatLng = getLatLng(params.getMap("newLocation"));
            callback.invoke(MapUtil.calculateLineDistance(newLatLng, oldLatLng));
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    // Builds a LatLngBean from the latitude and longitude keys; a null map throws, which the
    // caller's try block turns into an error result.
    public static LatLngBean getLatLng(ReadableMap location) {
        return new LatLngBean(location.getDouble("latitude"), location.getDouble("longitude"));
    }

    @ReactMethod
    public void updateLocation(ReadableMap params, Callback callback) {
        // Reverse-geocodes the panel's own coordinates from the Activity as a single point; with
        // no Activity attached it returns without calling back.
        try {
            TuyaLatLonPoint point = new TuyaLatLonPoint();
            point.latitude = getLat();
            point.longitude = getLon();
            ArrayList<TuyaLatLonPoint> points = new ArrayList<>();
            points.add(point);
            if (getCurrentActivity() == null) {
                return;
            }
            getGeocodeLocation(callback, points);
        } catch (IllegalViewOperationException e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void gcj02ToWgs84Location(ReadableMap params, Callback callback) {
        // Converts one GCJ-02 point to WGS-84 with PositionUtil and returns the new latitude and
        // longitude in one map.
        try {
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(params.getDouble("latitude"), params.getDouble("longitude"));
            WritableMap map = Arguments.createMap();
            map.putDouble("latitude", gps.getWgLat());
            map.putDouble("longitude", gps.getWgLon());
            callback.invoke(map);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @ReactMethod
    public void startListening() {
        // Starts listening when RECORD_AUDIO is granted; otherwise, on Android M and later and
        // only if the Activity is a PermissionAwareActivity, requests it with this module as
        // listener so onRequestPermissionsResult starts recording. Below M without the permission
        // nothing happens.
        if (getCurrentActivity() == null) {
            return;
        }
        // Kept in a field because onRequestPermissionsResult uses the same helper to judge the
        // grant.
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        if (mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            gotoRecorder();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionList = new String[]{Manifest.permission.RECORD_AUDIO};
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(permissionList, MUSIC_RECORD_AUDIO, this);
            }
        }
    }

    private void gotoRecorder() {
        // Creates the recorder once and reuses it; a failure to start is only printed, and the
        // script is not told.
        try {
            if (mRecorder == null) {
                mRecorder = new Recorder();
            }
            mRecorder.startListening(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MUSIC_RECORD_AUDIO) {
            if (mPermissionUtils != null && mPermissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                gotoRecorder();
            } else {
                if (getCurrentActivity() == null) {
                    return false;
                }
                String failStr = CommonUtil.formatString(getCurrentActivity().getResources().getString(R.string.record_failure), AppUtils2.getApplicationName(getCurrentActivity(), getCurrentActivity().getPackageName()));
                DialogUtil.simpleSmartDialog(getCurrentActivity(), failStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }
        return true;
    }

    @ReactMethod
    public void stopListening() {
        // Stops the recorder only if one was created; exceptions are printed and swallowed.
        try {
            if (mRecorder != null) {
                mRecorder.stopListening();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前家庭的所有设备信息
     */
    @ReactMethod
    public void getDeviceList(final Callback successCallBack, final Callback failCallBack){

        // Lists every device of the current home as a map with devId, name, category as pcc,
        // iconUrl, nodeId, isOnline, product capability, parent id as meshId, productId and uuid.
        // A home id of 0, or a home with no HomeBean, produces an error instead.
        if(getHomeId() != NONE_FAMILY_ID){
            ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(getHomeId());

            if (iTuyaHome.getHomeBean() == null) {
                failCallBack.invoke(TYRCTCommonUtil.toErrorResult("homebean not exit"));
                return;
            }
            List<DeviceBean> deviceBeans = iTuyaHome.getHomeBean().getDeviceList();

            //读取家庭的所有设备信息

            WritableArray deviceListInfo = Arguments.createArray();
            //读取设备信息
            for (DeviceBean deviceBean : deviceBeans) {
                WritableMap deviceInfo = Arguments.createMap();
                deviceInfo.putString("devId",deviceBean.getDevId());
                deviceInfo.putString("name",deviceBean.getName());
                deviceInfo.putString("pcc", deviceBean.getCategory());

                //设置设备的icon的url（String类型）
                deviceInfo.putString("iconUrl",deviceBean.getIconUrl());
                deviceInfo.putString("nodeId", deviceBean.getNodeId());

                //设备是否在线（boolean型）
                deviceInfo.putBoolean("isOnline", deviceBean.getIsOnline());
                // getProductBean is dereferenced directly, so each device in the list needs a
                // product bean.
                deviceInfo.putInt("capability", deviceBean.getProductBean().getCapability());
                // meshId is filled from the device's parent id, not from getMeshId.
                deviceInfo.putString("meshId", deviceBean.getParentId());
                deviceInfo.putString("productId", deviceBean.getProductId());
                deviceInfo.putString("uuid", deviceBean.getUuid());
                deviceListInfo.pushMap(deviceInfo);
            }

            successCallBack.invoke(deviceListInfo);
        }else {
            failCallBack.invoke(TYRCTCommonUtil.toErrorResult("home not exit"));
        }

    }

    /**
     * 获取当前设备的存储密码加密加密后的字符串
     */
    @ReactMethod
    public void aes128EncryptedStringWithPassword(String originStr, final Callback successCallBack){

        // Encrypts originStr with a device local key; with no bean for the current device it
        // returns without calling back.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
        if(deviceBean == null){
            return;
        }

        // A device with a non-empty mesh id uses the local key of the device named by that mesh id
        // when such a bean exists, and falls back to its own key; any other device uses its own
        // key.
        if (deviceBean.getMeshId() != null && deviceBean.getMeshId().length() > 0) {
            DeviceBean gwDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
            if (gwDeviceBean != null)
                successCallBack.invoke(encryptString(originStr, gwDeviceBean.getLocalKey()));
            else
                successCallBack.invoke(encryptString(originStr, deviceBean.getLocalKey()));
        } else {
            successCallBack.invoke(encryptString(originStr, deviceBean.getLocalKey()));
        }
    }

    /**
     * 解密:获取当前设备的存储密码解密后的字符串
     */
    @ReactMethod
    public void aes128DecryptedStringWithPassword(String encryptedStr, final Callback successCallBack){

        // Mirrors aes128EncryptedStringWithPassword, choosing the key the same way so a value
        // encrypted there decrypts here; an unknown current device gets no callback.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceId());
        if(deviceBean == null){
            return;
        }

        if (deviceBean.getMeshId() != null && deviceBean.getMeshId().length() > 0) {
            DeviceBean gwDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
            if (gwDeviceBean != null) {
                successCallBack.invoke(decryptString(encryptedStr, gwDeviceBean.getLocalKey()));
            } else {
                successCallBack.invoke(decryptString(encryptedStr, deviceBean.getLocalKey()));
            }
        } else {
            successCallBack.invoke(decryptString(encryptedStr, deviceBean.getLocalKey()));
        }
    }

    /**
     * 订阅监听消息
     */
    @ReactMethod
    public void startConnectMqtt() {
        // Any earlier listener from this module is unregistered before the new one is registered,
        // so repeated calls leave a single listener in place.
        if (mqttListener != null){
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
        mqttListener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean messageBean) {
                int type = messageBean.getProtocol();
                // Only messages whose protocol equals 501 are forwarded; the inner data object of
                // the payload is emitted to scripts as speakerMqttEventData.
                if (type == 501) {
                    TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "speakerMqttEventData",TYRCTCommonUtil.parseToWritableMap(messageBean.getData().getJSONObject("data")));
                }
            }
        };
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    /**
     * 取消订阅消息
     */
    @ReactMethod
    public void stopConnectMqtt() {
        // Clearing the field lets a later startConnectMqtt skip the unregister step.
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
            mqttListener = null;
        }
    }

    @ReactMethod
    public void getRoomsInCurrentHome(Callback successCallback, Callback errorCallback) {
        // Returns each room of the current home as roomId converted to a string, e.g. 12 becomes
        // "12", plus its name; an empty room list and a missing home bean each report their own
        // error.
        WritableArray roomListInfo = Arguments.createArray();
        ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(getHomeId());
        if (iTuyaHome!= null && iTuyaHome.getHomeBean() != null) {
            List<RoomBean> roomBeans = iTuyaHome.getHomeBean().getRooms();
            if (roomBeans != null && roomBeans.size() > 0) {
                for (RoomBean bean : roomBeans) {
                    WritableMap roomInfo = Arguments.createMap();
                    roomInfo.putString("roomId", "" + bean.getRoomId());
                    roomInfo.putString("name", bean.getName());
                    roomListInfo.pushMap(roomInfo);
                }
                successCallback.invoke(roomListInfo);
            } else {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult("can not get room data"));
            }

        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("can not get server"));
        }


    }

    @ReactMethod
    public void pushToNextPageWithDeviceId(String devId) {
        // Opens another device's panel within the current home using the load callback stored on
        // TuyaPanel; an empty id does nothing.
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        TuyaPanel.getInstance().gotoPanelViewControllerWithDevice(getCurrentActivity(), getHomeId(), devId, TuyaPanel.getInstance().getTuyaPanelLoadCallback());

    }

    @ReactMethod
    public void activeSubDeviceWithGwId(String gwId, final Callback successCallback, final Callback errorCallback) {
        // Starts a sub-device search on gateway gwId with a timeout of 120, after destroying any
        // activator already cached for that gateway so one runs per gateway. Found devices reach
        // scripts as activatorDidReceiveDevice events, errors go to errorCallback, and an empty
        // gwId calls errorCallback with no arguments.
        if (!TextUtils.isEmpty(gwId)) {

            if (mActivatorMap.get(gwId) != null){
                mActivatorMap.get(gwId).onDestroy();
                mActivatorMap.remove(gwId);
            }
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(gwId)
                    .setTimeOut(120)
                    .setListener(new ITuyaSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            if (errorCallback != null) {
                                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
                            }
                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                            WritableMap deviceInfo = Arguments.createMap();
                            // When the presenter cannot be built or the bean is null, an empty map
                            // is still sent, so the event fires for every success.
                            if (getPanel() != null && (devResp != null)) {
                                deviceInfo = getPanel().getDevInfo(devResp);
                            }
                            TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "activatorDidReceiveDevice", deviceInfo);
                        }

                        @Override
                        public void onStep(String step, Object data) {
                        }
                    });
            // Cached by gateway id so stopActiveSubDeviceWithGwId and a later restart can reach
            // it, and onCatalystInstanceDestroy destroys it.
            ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            activator.start();
            mActivatorMap.put(gwId, activator);
        } else {
            if(errorCallback != null) {
                errorCallback.invoke();
            }
        }
    }
    @ReactMethod
    public void stopActiveSubDeviceWithGwId(String gwId){
        // Stops the cached activator for gwId. When none is cached, a fresh activator for that
        // gateway is built just to receive stop and is then cached, so a later
        // activeSubDeviceWithGwId destroys it before starting a new search.
        if (mActivatorMap.get(gwId) != null) {
            ITuyaActivator activator = mActivatorMap.get(gwId);
            activator.stop();
        } else {
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(gwId)
                    .setTimeOut(120);
            ITuyaActivator activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            activator.stop();
            mActivatorMap.put(gwId, activator);
        }
    }

    @ReactMethod
    public void getPanelInfo(Callback callback) {
        // Returns isVDevice false and the current lang map, passing null in the first callback
        // slot and the map in the second.
        Map<String, Object> panelInfo = new HashMap<>();
        panelInfo.put("isVDevice", false);
        panelInfo.put("lang", getLang());
        if (callback != null) {
            callback.invoke(null, Arguments.makeNativeMap(panelInfo));
        }
    }

    // Hands the key string's bytes in the platform default charset to AESUtil with algorithm AES;
    // a null or empty key, or any exception during encryption, returns an empty string.
    public String encryptString(String needEncryptInfo, String encryptKey) {
        String resultStr = "";
        if (!TextUtils.isEmpty(encryptKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(encryptKey.getBytes());
            try {
                resultStr = aesUtil.encrypt(needEncryptInfo);
            } catch (Exception e) {
                return "";
            }
        }
        return resultStr;
    }

    // Same key handling as encryptString; a null or empty key or a failed decryption returns an
    // empty string.
    public String decryptString(String encryptedString, String encryptKey) {
        String resultStr = "";
        if (!TextUtils.isEmpty(encryptKey)) {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(encryptKey.getBytes());
            try {
                resultStr = aesUtil.decrypt(encryptedString);
            } catch (Exception e) {
                return "";
            }
        }
        return resultStr;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Releases what the module holds when the React instance goes away: stops the recorder,
        // destroys and nulls the business and presenter so getters would rebuild them, unregisters
        // the MQTT listener and destroys every cached activator.
        super.onCatalystInstanceDestroy();
        if (mRecorder != null) {
            mRecorder.stopListening();
        }


        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
            mPanelBusiness = null;
        }

        if (mPanelPresenter != null) {
            mPanelPresenter.onDestroy();
            mPanelPresenter = null;
        }
        if (mqttListener != null){
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }

        for (Map.Entry<String, ITuyaActivator> stringITuyaActivatorEntry : mActivatorMap.entrySet()) {
            ITuyaActivator activator=stringITuyaActivatorEntry.getValue();
            activator.onDestroy();
        }
    }

    @Override
    public void initialize() {
        // Subscribes to host lifecycle so resume, pause and destroy reach the presenter.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        // Forwards resume only if a presenter was already built; none is created here.
        if (mPanelPresenter != null) {
            mPanelPresenter.onResume();
        }

    }

    @Override
    public void onHostPause() {
        if (mPanelPresenter != null) {
            mPanelPresenter.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
        // Destroys and drops the presenter; the next getPanel call builds a new one once an
        // Activity is present again.
        if (mPanelPresenter != null) {
            mPanelPresenter.onDestroy();
            mPanelPresenter = null;
        }
    }

    private void playShakeAndVoice(int model) {
    }

    @Override
    public String getName() {
        // Scripts find this module under the TAG string, TYRCTPanelManager.
        return TAG;
    }

    @ReactMethod
    public void gotoDeviceWifiNetworkMonitor() {
    }

    @ReactMethod
    public void postBleChannelCommand(String command, Callback successCallback, Callback errorCallback) {
    }
}
