/*
 * Static entry points that start the launcher agent on an Application, optionally installing a
 * logger and an executor first, and that toggle service redirect, a debug flag and the application
 * pipelines. Each init overload applies its settings before calling
 * LauncherApplicationAgent.onCreate, so those settings are already in place when startup runs.
 */
package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.moduleloader.EventThreadPool;

import java.util.concurrent.Executor;

public class SmartInitializer {

    /**
     * Set by setDebug here, but being public and non-final it can also be assigned directly by any
     * other code.
     */
    public static boolean isDebug;

    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger) {
        LogUtil.setLogger(logger);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void init(Application application, ILogger logger, Executor executor) {
        LogUtil.setLogger(logger);
        EventThreadPool.getInstance().setExecutor(executor);
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

    public static void setEnableServiceRedirect(boolean redirect) {
        MicroServiceManager.getInstance().setEnableRedirect(redirect);
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }


    /**
     * Starts the sync application pipeline before the async one; the order is fixed by these two
     * calls.
     */
    public static void startPipeLine() {
        PipeLineManager.startSyncApplicationPipeLine();
        PipeLineManager.startAsyncApplicationPipeLine();
    }
}
