/*
 * Builds the launch-options Bundle that a panel page starts with, for one device (panelType 1) or
 * a group (panelType 2), and finishes the hosting activity when a page-close event arrives. The
 * constructor resolves the DeviceBean once and registers this presenter on the SDK event bus.
 * getLaunchOptions then flattens that bean's schema, dps, ui config and panel config into nested
 * Bundles under "devInfo". onDestroy unregisters from the bus, so it must run to stop further
 * close events reaching this instance.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.event.PageCloseEvent;
import com.tuya.sdk.panel.event.type.PageCloseEventModel;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

public class LaunchOptionsPresenter extends BasePresenter implements PageCloseEvent {
    private Context mContext;
    private DeviceBean mDeviceBean;
    private long mGroupId;
    private long mHomeId;
    private int panelType;
    private String mDevId;
    private boolean isUniversalPanel;

    /**
     * For panelType 1, devId is a device id. For panelType 2, it is a numeric group id. For any
     * other value, mDeviceBean stays null and no device fields are emitted later.
     */
    public LaunchOptionsPresenter(final Context context, long homeId, String devId, int panelType,boolean isUniversalPanel) {
        this.mContext = context;
        this.panelType = panelType;
        this.mHomeId = homeId;
        this.isUniversalPanel = isUniversalPanel;
        if(panelType == 1) {
            mDevId = devId;
            this.mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        } else if (panelType == 2) {
            // Long.valueOf throws NumberFormatException unless devId is a decimal number, e.g.
            // "42" gives group 42.
            mGroupId = Long.valueOf(devId);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            // Only type-0 groups get a representative device, picked from the members by
            // CommonUtil.getOnlineDev. Other groups, or an unknown group, leave mDeviceBean null.
            if (groupBean != null && groupBean.getType() == 0) {
                this.mDeviceBean = CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
            }
        }

        // From here on, onEvent receives PageCloseEventModel posts until onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);
    }

    public Bundle getLaunchOptions() {
        Bundle result;
        Bundle deviceRet = new Bundle();

        // With no device bean, devInfo still gets isAdmin (if the home is found), networkType and,
        // for single devices, isUniversalPanel.
        if(mDeviceBean != null) {
            deviceRet.putBundle("schema", schemaToBundle(mDeviceBean.getSchemaMap()));
            deviceRet.putBundle("dps", dpsListToBundle(mDeviceBean.getDps()));

            deviceRet.putLong("attribute", mDeviceBean.getAttribute());
            if(mDeviceBean.getProductBean() != null) {
                deviceRet.putInt("capability", mDeviceBean.getProductBean().getCapability());
            }
            deviceRet.putInt("ability", mDeviceBean.getAbility());
            deviceRet.putString("icon", mDeviceBean.getIconUrl());
            deviceRet.putString("devId", mDeviceBean.getDevId());
            // gwId is filled with the device id, the same value as devId.
            deviceRet.putString("gwId", mDeviceBean.getDevId());
            deviceRet.putString("ui", mDeviceBean.getUi());
            deviceRet.putString("verSw", mDeviceBean.getVerSw());
            deviceRet.putBoolean("isShare", mDeviceBean.getIsShare());
            deviceRet.putBundle("uiConfig", dpsListToBundle(mDeviceBean.getUiConfig()));
            deviceRet.putBoolean("isVDevice", false);
            // uiId is the text before the first underscore, e.g. "abc_1.0" gives "abc". A ui
            // without an underscore is used whole.
            deviceRet.putString("uiId", mDeviceBean.getUi().split("_")[0]);
            deviceRet.putString("bv", mDeviceBean.getBv());
            deviceRet.putString("uiPhase", mDeviceBean.getUiPhase());
            deviceRet.putString("productId", mDeviceBean.getProductId());
            deviceRet.putString("uuid", mDeviceBean.getUuid());
            deviceRet.putBundle("panelConfig", panelConfigToBundle(mDeviceBean.getPanelConfig()));
            // The server-aligned timestamp and homeId (below) are widened to double for the
            // Bundle.
            deviceRet.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            deviceRet.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
            deviceRet.putString("pcc", "");
            deviceRet.putString("nodeId", "");
            deviceRet.putDouble("homeId", mHomeId);
            deviceRet.putString("parentId", mDeviceBean.getMeshId());
            deviceRet.putString("name", mDeviceBean.getName());

            // Groups are always reported as online and locally online, whatever their members'
            // state. Only single devices copy the real flags.
            if (panelType == 2) {
                deviceRet.putString("groupId", String.valueOf(mGroupId));
                deviceRet.putBoolean("isOnline", true);
                deviceRet.putBoolean("isLocalOnline", true);
            } else if (panelType == 1) {
                deviceRet.putBoolean("isOnline", mDeviceBean.getIsOnline());
                deviceRet.putBoolean("isLocalOnline", mDeviceBean.getIsLocalOnline());
            }
        }

        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if(homeBean != null) {
            deviceRet.putBoolean("isAdmin", homeBean.isAdmin());
        }
        if (panelType == 2) {
            deviceRet.putString("networkType", PanelUtils.getGroupNetworkType(mContext));
        } else if (panelType == 1) {
            deviceRet.putString("networkType", PanelUtils.getNetworkType(mContext, mDevId));
            deviceRet.putBoolean("isUniversalPanel", isUniversalPanel);
        }

        result = new Bundle();
        result.putBundle("devInfo", deviceRet);

        return result;
    }

    /**
     * Each schema entry becomes a nested Bundle under the same key. passive is written only when
     * it is non-null, because putBoolean needs a primitive and unboxing null would throw.
     */
    private Bundle schemaToBundle(Map<String, SchemaBean> schemaList) {
        Bundle ret = new Bundle();

        for(Map.Entry<String, SchemaBean> schemaItem : schemaList.entrySet())
        {
            String key = schemaItem.getKey();
            SchemaBean itemValue = schemaItem.getValue();

            Bundle item = new Bundle();

            item.putString("id", itemValue.getId());
            item.putString("code", itemValue.getCode());
            item.putString("name", itemValue.getName());
            item.putString("mode", itemValue.getMode());
            item.putString("type", itemValue.getType());
            item.putString("iconname", itemValue.getIconname());
            item.putString("schemaType", itemValue.getSchemaType());
            if(itemValue.getPassive() != null) {
                item.putBoolean("passive", itemValue.getPassive());
            }
            item.putString("property", itemValue.getProperty());

            ret.putBundle(key, item);
        }

        return ret;
    }

    /**
     * Null values are skipped. Integers stay int, and every other Number becomes double, e.g. a
     * Long 5 is stored as 5.0. Values that are not String, Number or Boolean, such as nested maps
     * or lists, are dropped.
     */
    private Bundle dpsListToBundle(Map<String, Object> dps) {
        Bundle ret = new Bundle();

        for(Map.Entry<String, Object> dpsItem : dps.entrySet())
        {
            String key = dpsItem.getKey();
            Object value = dpsItem.getValue();

            if(value == null)
                continue;

            if(value instanceof String) {
                ret.putString(key, (String)value);
            } else if(value instanceof Number) {
                if(value instanceof Integer)
                    ret.putInt(key, (Integer)value);
                else
                    ret.putDouble(key, ((Number)value).doubleValue());
            } else if(value instanceof Boolean) {
                ret.putBoolean(key, (Boolean)value);
            }
        }

        return ret;
    }

    /**
     * A null map gives an empty Bundle. Otherwise every value is stored as its fastjson text, e.g.
     * a nested map {a=1} becomes the string {"a":1}, and a null value becomes "".
     */
    private Bundle panelConfigToBundle(Map<String, Object> configMap) {
        Bundle ret = new Bundle();

        if(configMap == null)
            return ret;

        for(Map.Entry<String, Object> dpsItem : configMap.entrySet())
        {
            String key = dpsItem.getKey();
            Object value = dpsItem.getValue();
            ret.putString(key, value == null ? "" : JSONObject.toJSONString(value));
        }

        return ret;
    }

    /**
     * Casts the context given to the constructor, so that context must be an Activity or this
     * throws ClassCastException.
     */
    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        ((Activity)mContext).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops this presenter from receiving further close events.
        TuyaSdk.getEventBus().unregister(this);
    }
}
