// Stand-in for the smart-home SDK's remote client configuration, read by path. No configuration is
// served to this app, so each value read is the caller's default.
package com.tuya.smart.android.tangram.api;

public class TuyaConfig {

    public static Node path(String path) {
        return new Node();
    }

    public static class Node {
        public long valueLong(String name, long defValue) {
            return defValue;
        }
    }
}
