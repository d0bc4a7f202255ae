package com.tuya.smart.moduleloader;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.config.EventModule;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's config, read once from the asset module_config.json of the application that
 * the framework was started with. It holds four maps:
 * serviceMap (service interface name to implementation class name), moduleMap (ModuleApp class
 * name to the route targets it serves), eventModuleMap (event name to the modules that take it)
 * and pipeLineMap (pipeline name to its AbstractPipeLineRunnable class names).
 */
public class ConfigManager {

    private static final String TAG = "ConfigManager";

    private static final String CONFIG_FILE = "module_config.json";

    private static volatile ConfigManager instance;

    private ModuleConfig config = new ModuleConfig();

    private ConfigManager() {
        try (JSONReader jsonReader = new JSONReader(new InputStreamReader(
                MicroContext.getApplication().getAssets().open(CONFIG_FILE), "utf-8"))) {
            config = jsonReader.readObject(ModuleConfig.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "read " + CONFIG_FILE + " failed", e);
        }
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public Map<String, String> getServiceMap() {
        return config.serviceMap;
    }

    public Map<String, List<String>> getModuleMap() {
        return config.moduleMap;
    }

    public Map<String, List<EventModule>> getEventModuleMap() {
        return config.eventModuleMap;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return config.pipeLineMap;
    }

    /**
     * The asset's shape; a map the asset leaves out stays empty.
     */
    public static class ModuleConfig {
        public Map<String, String> serviceMap = new HashMap<>();
        public Map<String, List<String>> moduleMap = new HashMap<>();
        public Map<String, List<EventModule>> eventModuleMap = new HashMap<>();
        public Map<String, List<String>> pipeLineMap = new HashMap<>();
    }
}
