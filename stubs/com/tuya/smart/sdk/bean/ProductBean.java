// Stand-in for the smart-home SDK's product of a device: its category ("sp" for cameras) and its
// capability bits.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    public String category;
    public int capability;

    public String getCategory() {
        return category;
    }

    public int getCapability() {
        return capability;
    }
}
