// Stand-in for the messaging SDK's offline-push manager: it keeps the last configuration handed to
// it, where the push service would register it, and reports success.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig offlinePushConfig;

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        offlinePushConfig = config;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return offlinePushConfig;
    }
}
