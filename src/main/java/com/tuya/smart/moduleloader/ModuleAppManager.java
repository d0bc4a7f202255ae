/*
 * Turns module names into ModuleApp instances using config read once, when the singleton is first
 * built. The constructor inverts ConfigManager's module map (class name to list of names) into a
 * name-to-class lookup and keeps the event-module map as it is. getModule finds a name's class and
 * passes it to loadModule, which returns a cached instance or loads and creates the class through
 * the app class loader.
 */
package com.tuya.smart.moduleloader;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAppManager {

    private static volatile ModuleAppManager instance;
    /**
     * Keyed by class name and bounded at 20 entries; an evicted module is created again on its
     * next load, so callers may get a new instance.
     */
    private LruCache<String, ModuleApp> moduleCache = new LruCache<>(20);
    private Map<String, String> moduleToClass = new HashMap<>();

    private Map<String, List<EventModule>> eventModules;

    private ModuleAppManager() {
        Map<String, List<String>> moduleMaps = ConfigManager.getInstance().getModuleMap();
        if (moduleMaps != null) {
            // Each map key is mapped from every entry of its list
            for (Map.Entry<String, List<String>> entry : moduleMaps.entrySet()) {
                List<String> targets = entry.getValue();
                String className = entry.getKey();
                if (targets != null) {
                    for (String target : targets) {
                        // If one name is listed under two classes, the later entry in iteration
                        // order overwrites the earlier; {"A":["x","y"]} gives x→A and y→A.
                        moduleToClass.put(target, className);
                    }
                }
            }
        }

        eventModules = ConfigManager.getInstance().getEventModuleMap();
    }

    /**
     * Double-checked locking; the volatile field lets other threads see only a fully built
     * instance.
     */
    public static ModuleAppManager getInstance() {
        if (instance == null) {
            synchronized (ModuleAppManager.class) {
                if (instance == null) {
                    instance = new ModuleAppManager();
                }
            }
        }
        return instance;
    }

    public ModuleApp getModule(String name) {
        if (moduleToClass != null) {
            String className = moduleToClass.get(name);
            // A null or empty class name counts as unknown, so callers must handle a null result.
            if (TextUtils.isEmpty(className)) {
                LogUtil.w("ModuleAppManager", "module not existed: " + name);
                return null;
            }
            return loadModule(className);
        }
        return null;
    }

    /**
     * On a cache miss the class needs a public no-arg constructor. Any failure, including a class
     * that is not a ModuleApp, is logged and returns null without caching, so the next call tries
     * again.
     */
    public ModuleApp loadModule(String className) {
        ModuleApp moduleApp = null;
        moduleApp = moduleCache.get(className);
        if (moduleApp != null) {
            return moduleApp;
        }

        try {
            Class clazz = AppUtils2.getAppClassLoader().loadClass(className);
            moduleApp = (ModuleApp) clazz.newInstance();
            moduleCache.put(className, moduleApp);
            return moduleApp;
        } catch (Exception e) {
            LogUtil.w("ModuleAppManager", "get module failed: " + className, e);
            return null;
        }
    }


    public List<EventModule> getEventModules(String name) {
        if (name != null && eventModules != null) {
            // Unknown names give null, not an empty list.
            return eventModules.get(name);
        }
        return null;
    }

    public String getModuleClassName(String name) {
        return moduleToClass != null ? moduleToClass.get(name) : null;
    }

}
