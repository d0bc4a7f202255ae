/*
 * Reads the tab list from a JSON asset and keeps each successful result in a static map keyed by
 * asset path. A cache hit returns the same list object as before. A missing file, a parse failure
 * or an empty module is logged and yields a new empty list that is not cached, so the next call
 * tries again.
 */
package com.tuya.smart.tab;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.model.TabModule;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabConfigLoader {

    private static final String TAG = "AppShellConfigLoader";

    /**
     * If two threads load the same path for the first time, both may parse the asset; the map
     * keeps whichever put runs last.
     */
    private static Map<String, List<TabConfig>> configCache =
            new ConcurrentHashMap<>();

    public static List<TabConfig> loadTabConfigs(Context context, String tabConfigPath) {
        List<TabConfig> tabConfigs = configCache.get(tabConfigPath);
        if (tabConfigs != null) {
            return tabConfigs;
        }

        JSONReader jsonReader = null;
        try {
            InputStream inputStream = context.getAssets().open(tabConfigPath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            jsonReader = new JSONReader(inputStreamReader);

            TabModule module = jsonReader.readObject(TabModule.class);
            if (module != null && module.tabList != null) {
                configCache.put(tabConfigPath, module.tabList);
                return module.tabList;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getTabList error: " + e);
        } finally {
            if (jsonReader != null) {
                try {
                    // Errors while closing are ignored so they cannot replace the result being
                    // returned.
                    jsonReader.close();
                } catch (Exception e) {
                }
            }
        }
        return new ArrayList<>();
    }

}
