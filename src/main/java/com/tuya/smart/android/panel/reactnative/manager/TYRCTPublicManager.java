/*
 * Exposes phone and app details, loading indicators, dialogs, navigation, sharing and Wi-Fi SSID
 * lookup to React Native panel JavaScript as native-module methods. The device id and coordinates
 * are read from the current activity on first use and then cached in fields. A presenter, created
 * on first use, handles broadcast receivers, battery state and keeping the screen on, and is
 * released when the catalyst instance is destroyed. Many methods first check for a live,
 * non-finishing activity and otherwise return without calling the JavaScript callback. UI work is
 * posted to the UI thread.
 */
package com.tuya.smart.android.panel.reactnative.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.sdk.panel.base.presenter.TYRCTPublicPresenter;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.sdk.panel.common.utils.NewDialogUtil;
import com.tuya.sdk.panel.common.utils.SharedPreferencesUtils;
import com.tuya.sdk.panel.component.adapter.SimpleListAdapter;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaOpenUrlListener;
import com.tuya.smart.android.panel.utils.ProgressUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.moduleloader.AppUtils2;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with React Native under the name returned by getName, so JavaScript reaches these
 * methods through that module name.
 */
public class TYRCTPublicManager
        extends ReactContextBaseJavaModule {

    private static final String TAG = "TYRCTPublicManager";
    /**
     * Created lazily by getPresenter and reset to null in onCatalystInstanceDestroy, so a later
     * call builds a new one.
     */
    private TYRCTPublicPresenter mPresenter;
    /**
     * Null means not looked up yet; a lookup that returns null is simply retried on the next call.
     */
    private String mDeviceId;

    /**
     * Boxed so that null can mark "not read yet"; getLat fills it once and keeps that value even
     * if the current activity later changes.
     */
    private Double lat;

    private Double lon;

    /**
     * Resolves the id from the current activity's parameters on the first call and returns the
     * cached value on every later call.
     */
    public String getDeviceId() {
        if (this.mDeviceId == null) {
            this.mDeviceId = PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
        }

        return this.mDeviceId;
    }

    /**
     * Reads the latitude once from the current activity's parameters and unboxes the cached value.
     */
    public double getLat() {
        if (this.lat == null) {
            this.lat = PanelActivityParameterUtil.getLat(getCurrentActivity());
        }
        return this.lat;
    }

    /**
     * Same lazy read-once pattern as getLat, for longitude.
     */
    public double getLon() {
        if (this.lon == null) {
            this.lon = PanelActivityParameterUtil.getLon(getCurrentActivity());
        }
        return this.lon;
    }

    public TYRCTPublicManager(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Builds the presenter only when none exists yet, an activity is current and the catalyst
     * instance is active; until then it returns null. Once built, the same presenter is reused
     * until destroy.
     */
    public TYRCTPublicPresenter getPresenter() {
        if ((this.mPresenter == null) &&
                (getCurrentActivity() != null) && (getReactApplicationContext().hasActiveCatalystInstance())) {
            this.mPresenter = new TYRCTPublicPresenter(getCurrentActivity());
        }
        return this.mPresenter;
    }

    @ReactMethod
    public void registerReceiver(String name) {
        getPresenter().registerReceiver(name);
    }

    @ReactMethod
    public void unregisterReceiver(String name) {
        getPresenter().unregisterReceiver(name);
    }

    /**
     * Registers the battery receiver first so the presenter tracks battery state, then returns the
     * percentage its info object holds at this moment.
     */
    @ReactMethod
    public void battery(final Callback callback) {
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().getPercent());
    }

    @ReactMethod
    public void screenAlwaysOn(boolean isAlwaysOn) {
        getPresenter().cpuAlwaysOn(isAlwaysOn);
    }

    @ReactMethod
    public void deviceIsCharging(final Callback callback) {
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().isCharge());
    }

    /**
     * React Native reads these constants when the module is set up, so every value is a snapshot,
     * including the timestamp "t"; getMobileInfo recomputes most of them per call.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map mobileInfo = new HashMap(16);
        mobileInfo.put("os", "Android");
        mobileInfo.put("appVersion", AppUtils2.getVersionName(getReactApplicationContext()));

        mobileInfo.put("osSystem", Build.VERSION.RELEASE);
        mobileInfo.put("lat", getLat());
        mobileInfo.put("lon", getLon());
        mobileInfo.put("lang", TuyaUtil.getLang(getReactApplicationContext()));
        // Always sent as an empty string.
        mobileInfo.put("ele", "");
        mobileInfo.put("platform", Build.MODEL);
        mobileInfo.put("ttid", "panel-sdk");
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // A temperature unit of 2 means Fahrenheit (celsius false). Any other value, or no
        // signed-in user, counts as Celsius.
        mobileInfo.put("celsius", user == null || user.getTempUnit() != 2);

        mobileInfo.put("countryCode", CommonUtil.getCountryCode(getReactApplicationContext(), ""));
        // The phoneCode key is left out entirely when no user is signed in.
        if (user != null) {
            mobileInfo.put("phoneCode", user.getPhoneCode());
        }
        mobileInfo.put("service", TuyaSmartNetWork.getRegion());
        mobileInfo.put("appRnVersion", RNAPIUtil.getAPPRNVersion());
        // True whenever CommonUtil does not classify the app context as China.
        mobileInfo.put("googleMap", !CommonUtil.isChina(getReactApplicationContext()));
        mobileInfo.put("iconfontNameMap", SharedPreferencesUtils.getParam("fonts_icon_name", ""));
        mobileInfo.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        // The JavaScript side sees a single constant, mobileInfo, holding the map built above.
        Map constants = new HashMap(8);
        constants.put("mobileInfo", mobileInfo);
        return constants;
    }

    @ReactMethod
    public void getNetworkType(Callback callback) {
        WritableMap map = Arguments.createMap();
        // The type string comes from PanelUtils, given the panel's device id.
        String networkType = PanelUtils.getNetworkType(getReactApplicationContext(), getDeviceId());
        map.putString("type", networkType);
        callback.invoke(map);
    }

    /**
     * Shows the loading indicator on the UI queue thread, with no activity check. Title defaults
     * to empty, dimAmount to 0.3 and alpha to 0.6. For example, {title: "Saving", alpha: 1} gives
     * title "Saving", dim 0.3 and alpha 1.0.
     */
    @ReactMethod
    public void showLoading(final ReadableMap param) {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            public void run() {
                if (param.hasKey("title")) {
                    ProgressUtil.showLoading(TYRCTPublicManager.this.getCurrentActivity(), param.getString("title"));
                } else {
                    ProgressUtil.showLoading(TYRCTPublicManager.this.getCurrentActivity(), "");
                }

                float dimAmount = 0.3F;
                float alpha = 0.6F;
                if (param.hasKey("dimAmount")) {
                    dimAmount = (float) param.getDouble("dimAmount");
                }
                if (param.hasKey("alpha")) {
                    alpha = (float) param.getDouble("alpha");
                }
                ProgressUtil.setAlpha(dimAmount, alpha);
            }
        });
    }

    /**
     * Hides the indicator on the activity's UI thread, only while an activity is current and not
     * finishing.
     */
    @ReactMethod
    public void hideLoading() {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ProgressUtil.hideLoading();
                }
            });
        }
    }

    @ReactMethod
    public void back() {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            getCurrentActivity().finish();
            getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    /**
     * Hands the URL to the open-url listener held by TuyaPanel; when no listener is set, the call
     * does nothing.
     */
    @ReactMethod
    public void jumpTo(String url) {
        ITuyaOpenUrlListener tuyaOpenUrlListener = TuyaPanel.getInstance().getOpenUrlListener();
        if (tuyaOpenUrlListener != null) {
            tuyaOpenUrlListener.handleOpenURLString(url);
        }
    }

    /**
     * A positive groupId opens the group panel and ignores devId. Zero or a negative value opens
     * the device panel for devId; for example, groupId 0 with devId "abc" opens device "abc".
     */
    @ReactMethod
    public void jumpToRNActivity(long homeId, long groupId, String devId) {
        if (groupId > 0L) {
            TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithGroup(getCurrentActivity(), homeId, groupId, TuyaPanelSDK.getPanelInstance().getTuyaPanelLoadCallback());
        } else {
            TuyaPanelSDK.getPanelInstance().gotoPanelViewControllerWithDevice(getCurrentActivity(), homeId, devId, TuyaPanelSDK.getPanelInstance().getTuyaPanelLoadCallback());
        }
    }

    @ReactMethod
    public void setSystemBarColor(final String color) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    CommonUtil.initSystemBarColor(TYRCTPublicManager.this.getCurrentActivity(), color, false);
                }
            });
        }
    }

    /**
     * Builds a fresh map on each call, using the current activity as context. It has no googleMap
     * or iconfontNameMap keys, unlike getConstants. With no live activity the callback is not
     * invoked.
     */
    @ReactMethod
    public void getMobileInfo(Callback callback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            WritableMap mobileInfo = Arguments.createMap();
            mobileInfo.putString("os", "Android");
            mobileInfo.putString("appVersion", AppUtils2.getVersionName(getCurrentActivity()));
            mobileInfo.putString("osSystem", Build.VERSION.RELEASE);
            mobileInfo.putDouble("lat", getLat());
            mobileInfo.putDouble("lon", getLon());
            mobileInfo.putString("lang", TuyaUtil.getLang(getCurrentActivity()));
            mobileInfo.putString("ele", "");
            mobileInfo.putString("platform", Build.MODEL);
            mobileInfo.putString("ttid", "panel-sdk");
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null) {
                mobileInfo.putString("phoneCode", user.getPhoneCode());
            }
            // Uses the same rule as getConstants: only a temperature unit of 2 on a signed-in user
            // gives false.
            mobileInfo.putBoolean("celsius", user == null || user.getTempUnit() != 2);
            mobileInfo.putString("countryCode", CommonUtil.getCountryCode(getCurrentActivity(), ""));
            mobileInfo.putString("service", TuyaSmartNetWork.getRegion());
            mobileInfo.putString("appRnVersion", RNAPIUtil.getAPPRNVersion());
            mobileInfo.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            callback.invoke(mobileInfo);
        }
    }

    @ReactMethod
    public void showPromptDialog(String title, String description, final String inputText, final Callback confirmCallback, final Callback cancelCallback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            DialogUtil.simpleInputDialog(getCurrentActivity(), title, description, inputText, false, new DialogUtil.SimpleInputDialogInterface() {
                public void onPositive(DialogInterface dialog, String inputText) {
                    dialog.dismiss();
                    confirmCallback.invoke(inputText);
                }

                public void onNegative(DialogInterface dialog) {
                    dialog.dismiss();
                    cancelCallback.invoke();
                }
            });
        }
    }

    @ReactMethod
    public void bottomListDialog(ReadableArray data, String title, Callback confirmCallback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            LayoutInflater inflater = (LayoutInflater) getCurrentActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_bottom_list, null);
            final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_CustomDialog_Fullscreen_Animation);

            ListView listView = root.findViewById(R.id.list_view);
            final SimpleListAdapter adapter = new SimpleListAdapter(getCurrentActivity());
            // TYRCTCommonUtil converts the JavaScript array into the adapter's list, and the title
            // is given to the adapter alongside it.
            adapter.setData(TYRCTCommonUtil.parseToList(data), title);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    Object itemObject = adapter.getItem(position);
                    if ((itemObject instanceof String)) {
                        String item = (String) itemObject;
                        if (confirmCallback != null) {
                            confirmCallback.invoke(item);
                        }
                    }
                }
            });
            root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Hands the dialog and its root view to NewDialogUtil for the bottom-sheet
            // presentation.
            NewDialogUtil.customBottomDialog(dialog, root, getCurrentActivity());
        }
    }

    @ReactMethod
    public void is24Hour(Callback callback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            ContentResolver cr = getCurrentActivity().getContentResolver();
            String strTimeFormat = Settings.System.getString(cr, Settings.System.TIME_12_24);
            boolean is24Hour = (strTimeFormat != null) && (strTimeFormat.equals("24"));
            callback.invoke(is24Hour);
        }
    }

    @ReactMethod
    public void showEditDialog(String title, String strDefaultValue, final Callback confirmCallback, final Callback cancelCallback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            NewDialogUtil.showEditDialog(getCurrentActivity(), strDefaultValue, title, new NewDialogUtil.ConfirmAndCancelWithEditTextListener() {
                public void cancel() {
                    NewDialogUtil.cancelDialog();
                    cancelCallback.invoke();
                }

                public void confirm(String text) {
                    NewDialogUtil.cancelDialog();
                    confirmCallback.invoke(text);
                }
            });
        }
    }

    @ReactMethod
    public void shareMsg(ReadableMap option) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        String imagePath = "";
        if (option.hasKey("imagePath")) {
            imagePath = option.getString("imagePath");
        }
        if ((imagePath != null) && (!imagePath.equals(""))) {
            imagePath = imagePath.replace("file://", "");
            File file = new File(imagePath);

            if ((file.exists()) && (file.isFile())) {
                share_intent.setType("image/jpg");
                Uri u = fromFile(getCurrentActivity(), file);
                share_intent.putExtra(Intent.EXTRA_STREAM, u);
            } else {
                share_intent.setType("text/plain");
            }
        } else {
            share_intent.setType("text/plain");
        }
        String text = "";
        if (option.hasKey("text")) {
            text = option.getString("text");
            share_intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Both keys write EXTRA_TEXT, so when text and url are both given, only the url is shared.
        if (option.hasKey("url")) {
            text = option.getString("url");
            share_intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // NEW_TASK is set on the inner intent, and any failure to start the chooser is swallowed
        // without reporting back to JavaScript.
        try {
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(Intent.createChooser(share_intent, ""));
        } catch (Exception ignored) {
        }
    }

    /**
     * From Android N on, returns a content URI from FileProvider with the authority "<package
     * name>.provider". FileProvider throws if no provider with that authority covers the file.
     * Older versions return a plain file URI.
     */
    public Uri fromFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        if (file != null) {
            Log.d(Uri.class.getSimpleName(), file.getAbsolutePath());
        }
        return uri;
    }

    @ReactMethod
    public void simpleConfirmDialog(String title, String content, final Callback confirmCallback, final Callback cancelCallback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            DialogUtil.simpleConfirmDialog(getCurrentActivity(), title, content, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        confirmCallback.invoke();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        cancelCallback.invoke();
                    }
                }
            });
        }
    }

    @ReactMethod
    public void simpleTipDialog(String message, final Callback confirmCallback) {
        if ((getCurrentActivity() != null) && (!getCurrentActivity().isFinishing())) {
            DialogUtil.simpleTipDialog(getCurrentActivity(), message, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    confirmCallback.invoke();
                }
            });
        }
    }

    @ReactMethod
    public void getWiFiSsid(final Callback callback) {
        WritableMap result = Arguments.createMap();
        result.putString("WIFI_SSID", "");
        final Activity activity = getCurrentActivity();
        boolean waitPermission = false;
        if (activity != null) {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (!checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))) {
                // the result is delivered from the permission callback instead
                waitPermission = true;
                if ((activity instanceof PermissionAwareActivity)) {
                    PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
                    String[] perm = {
                            Manifest.permission.ACCESS_FINE_LOCATION};
                    // The request code must match the check inside the listener so that only this
                    // request's result is handled.
                    int requestId = 11376;
                    permissionAwareActivity.requestPermissions(perm, requestId, new PermissionListener() {

                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            if (requestCode == 11376) {
                                WritableMap result = Arguments.createMap();
                                result.putString("WIFI_SSID", "");
                                // Looks for a granted fine-location entry; if permission is
                                // denied, the callback still runs, with an empty SSID.
                                for (int i = 0; i < permissions.length; i++) {
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                        putSsid(result, activity);
                                        break;
                                    }
                                }
                                callback.invoke(result);
                                // Returning true tells the permission-aware activity that this
                                // listener can be removed.
                                return true;
                            }
                            return true;
                        }
                    });
                }
            } else {
                putSsid(result, activity);
            }
        }
        if (!waitPermission) {
            callback.invoke(result);
        }
    }

    /**
     * Writes the SSID only when it is non-empty, Wi-Fi is enabled, and the value is not Android's
     * "<unknown ssid>" placeholder (compared in lower case). Otherwise the empty default stays.
     */
    private void putSsid(WritableMap result, Activity activity) {
        String currentSSID = WiFiUtil.getCurrentSSID(activity);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if ((!TextUtils.isEmpty(currentSSID)) && (WiFiUtil.isWifiOpen(wifiManager)) && (!currentSSID.toLowerCase().equals("<unknown ssid>"))) {
            result.putString("WIFI_SSID", currentSSID);
        }
    }

    /**
     * Destroys the presenter and clears the field, so nothing keeps the old activity after the
     * React instance is gone.
     */
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (this.mPresenter != null) {
            this.mPresenter.onDestroy();
            this.mPresenter = null;
        }
    }

    /**
     * The name JavaScript uses to look this module up among the native modules.
     */
    public String getName() {
        return "TYRCTPublicManager";
    }
}
