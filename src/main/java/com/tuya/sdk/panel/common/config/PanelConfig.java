/*
 * Holds the home id, group id and device id for one panel and is built only through the nested
 * Builder. getPanelType derives the kind of panel from the group id on first call and caches it.
 */
package com.tuya.sdk.panel.common.config;

public class PanelConfig {

    private long mHomeId;
    private long mGroupID;
    private String mDeviceID;


    private PanelConfig(String deviceID, long groupID, long homeId) {
        this.mDeviceID = deviceID;
        this.mGroupID = groupID;
        this.mHomeId = homeId;
    }

    /**
     * Null until getPanelType first runs; after that the cached value is returned even though the
     * ids cannot change.
     */
    private Integer mType;

    /**
     * 获取Panel类型
     */
    public int getPanelType() {
        // Example: a group id of 5 gives 1 (group panel), while the Builder default of -1, or 0,
        // gives 2 (single device panel).
        if (mType == null) {
            // 1: group panel, 2: single device panel
            if (mGroupID > 0) {
                mType = 1;
            } else {
                mType = 2;
            }
        }
        return mType;
    }

    /**
     * 获取当前DeviceId
     */
    public String getDeviceID() {
        return mDeviceID;
    }

    /**
     * 获取当前GroupId
     */
    public long getGroupID() {
        return mGroupID;
    }
    /**
     * 获取当前家庭Id
     */
    public long getHomeId() {
        return mHomeId;
    }

    public static class Builder {
        /**
         * Defaults to -1, so a config built without setGroupID is a single device panel. mHomeId
         * defaults to 0 when setHomeId is not called.
         */
        long mGroupID = -1;
        String mDeviceID;
        long mHomeId;

        public Builder setDeviceID(String deviceID) {
            this.mDeviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            this.mGroupID = groupID;
            return this;
        }

        public long getHomeId() {
            return mHomeId;
        }

        public Builder setHomeId(long homeId) {
            this.mHomeId = homeId;
            return this;
        }

        public PanelConfig build() {
            return new PanelConfig(mDeviceID, mGroupID, mHomeId);
        }

    }
}
