/*
 * Unchangeable description of the panel a top bar belongs to, assembled with the nested Builder
 * and read by the top-bar factory. Its panel type is derived from the group ID on first request: a
 * positive group ID marks a group panel (3), and anything else marks a device panel (4).
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

public class PanelConfigOutside {

    private String mDeviceID;
    private long mGroupID;
    private Integer mType;
    private long mHomeId;

    private PanelConfigOutside(String deviceID, long groupID, long homeId) {
        this.mDeviceID = deviceID;
        this.mGroupID = groupID;
        this.mHomeId = homeId;
    }

    /**
     * 3 为群组面板, 4 为设备面板
     */
    public int getPanelType() {
        // Computed once and cached in mType; for example, group ID 12 gives 3, while the Builder
        // default of -1 or a value of 0 gives 4.
        if (mType == null) {
            if (mGroupID > 0) {
                mType = 3;
            } else {
                mType = 4;
            }
        }

        return mType;
    }

    public String getDeviceID() {
        return mDeviceID;
    }


    public long getGroupID() {
        return mGroupID;
    }

    public long getHomeId() {
        return mHomeId;
    }

    public static class Builder {
        String mDeviceID;
        /**
         * Defaults to -1, so a config built without setGroupID is treated as a device panel.
         */
        long mGroupID = -1;
        long mHomeId;


        public PanelConfigOutside.Builder setDeviceID(String deviceID) {
            this.mDeviceID = deviceID;
            return this;
        }

        public PanelConfigOutside.Builder setGroupID(long groupID) {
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

        public PanelConfigOutside build() {
            return new PanelConfigOutside(mDeviceID, mGroupID, mHomeId);
        }
    }


}
