// Stand-in for the smart-home SDK's product of a device: its category ("sp" for cameras) and its
// capability bits, and the kind of panel its ui is ("RN" or "NA" for a camera's).
package com.tuya.smart.sdk.bean;

public class ProductBean {
    public String category;
    public int capability;
    public UiInfo uiInfo;

    public static class UiInfo {
        public String type;

        public String getType() {
            return type;
        }
    }

    public String getCategory() {
        return category;
    }

    public int getCapability() {
        return capability;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }
}
