// Stand-in for the messaging SDK's entry point (v2 API): it hands out the offline-push manager.
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }
}
