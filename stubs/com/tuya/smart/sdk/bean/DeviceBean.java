// Stand-in for the smart-home SDK's device: its id, name and type, whether it is online (through
// the cloud, and on the local network), its data points and time zone, whether it was shared with
// this account, and what its panel shows: its product, data point schema, ui bundle
// ("uiId_version") and phase, icon, versions and configs, and the kind of radio it uses. A
// sub-device has the id of its gateway and its node id there.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    public String devId;
    public String name;
    public String gwType;
    public boolean isOnline;
    public Map<String, Object> dps = new HashMap<>();
    public String timezoneId;
    public boolean isShare;
    public boolean isLocalOnline;
    public String productId;
    public ProductBean productBean;
    public Map<String, SchemaBean> schemaMap = new HashMap<>();
    public String ui;
    public String uiPhase;
    public String iconUrl;
    public String verSw;
    public String bv;
    public String uuid;
    public String meshId;
    public String parentId;
    public String nodeId;
    public String appRnVersion;
    public long attribute;
    public int ability;
    public Map<String, Object> uiConfig = new HashMap<>();
    public Map<String, Object> panelConfig = new HashMap<>();
    public boolean bleMesh;
    public boolean bluetooth;
    public boolean wifi433;
    public boolean zigBeeWifi;
    public boolean zigBeeSubDev;
    public boolean supportGroup;

    public String getDevId() {
        return devId;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getName() {
        return name;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public String getProductId() {
        return productId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public String getUi() {
        return ui;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVerSw() {
        return verSw;
    }

    public String getBv() {
        return bv;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public long getAttribute() {
        return attribute;
    }

    public int getAbility() {
        return ability;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean is433Wifi() {
        return wifi433;
    }

    public boolean isZigBeeWifi() {
        return zigBeeWifi;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }
}
