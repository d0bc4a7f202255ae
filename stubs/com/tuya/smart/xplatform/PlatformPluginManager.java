// Stand-in for the SDK's plugin registry, which lists the React Native packages of plugin modules
// by business type. This app ships no plugin modules, so every type has none.
package com.tuya.smart.xplatform;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PlatformPluginManager {

    private PlatformPluginManager() {
    }

    public static PlatformPluginManager instance(Context context, String configName) {
        return new PlatformPluginManager();
    }

    public Set<Class> getRctPackageByBizType(String bizType) {
        return new HashSet<>();
    }
}
