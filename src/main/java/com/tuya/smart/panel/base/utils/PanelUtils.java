package com.tuya.smart.panel.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Network type and dialogs of a panel.
 */
public class PanelUtils {

    private static final String NETWORK_WIFI = "WIFI";
    private static final String NETWORK_MOBILE = "GPRS";
    private static final String NETWORK_NONE = "NONE";

    /**
     * The phone's network: "WIFI", "GPRS" for mobile data, or "NONE".
     */
    public static String getGroupNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    /**
     * The phone's network as the device's panel sees it: "NONE" while the device is known and
     * reachable neither through the cloud nor on the local network.
     */
    public static String getNetworkType(Context context, String devId) {
        DeviceBean deviceBean = devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null && !deviceBean.getIsOnline() && !deviceBean.getIsLocalOnline()) {
            return NETWORK_NONE;
        }
        return getGroupNetworkType(context);
    }

    /**
     * Tells that the device was removed; the only way out is the button, which calls the listener.
     */
    public static AlertDialog removeDeviceDialog(Activity activity, int messageId, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
