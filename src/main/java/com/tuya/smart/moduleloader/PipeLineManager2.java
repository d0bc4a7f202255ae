/*
 * Starts startup tasks whose class names ConfigManager's pipeline map lists under three keys:
 * application async, application sync and tab launcher. Each start method reads the map and, if
 * its key has a list, passes it to runAsyncPipeLines or runSyncPipeLines. Those create every class
 * on the calling thread and submit its run() to EventThreadPool, asynchronously or synchronously.
 * Only the tab-launcher start has a guard, so the two application starts run their lists again on
 * each call.
 */
package com.tuya.smart.moduleloader;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.api.start.PipeLineManager;

import java.util.List;
import java.util.Map;

/**
 * PipeLine loader
 */
public class PipeLineManager2 {

    /**
     * Set before the config is read, so a second call returns early even when the first found no
     * tab-launcher list.
     */
    private static volatile boolean tabLauncherStarted = false;

    public static void startAsyncApplicationPipeLine() {
        LogUtil.d("PipeLineManager", "startAsyncApplicationPipeLine");

        Map<String, List<String>> moduleMaps = ConfigManager.getInstance().getPipeLineMap();
        if (moduleMaps != null) {
            // A missing key skips silently; an empty list just submits nothing.
            if (moduleMaps.get(PipeLineManager.PIPE_LINE_APPLICATION_ASYNC) != null) {
                runAsyncPipeLines(moduleMaps.get(PipeLineManager.PIPE_LINE_APPLICATION_ASYNC));
            }
        }
    }

    public static void startSyncApplicationPipeLine() {
        LogUtil.d("PipeLineManager", "startSyncApplicationPipeLine");

        Map<String, List<String>> moduleMaps = ConfigManager.getInstance().getPipeLineMap();
        if (moduleMaps != null) {
            if (moduleMaps.get(PipeLineManager.PIPE_LINE_APPLICATION_SYNC) != null) {
                runSyncPipeLines(moduleMaps.get(PipeLineManager.PIPE_LINE_APPLICATION_SYNC));
            }
        }
    }

    public static void startTabLauncherPipeLine() {
        LogUtil.d("PipeLineManager", "startTabLauncherPipeLine");
        // Repeat calls only log an error and return.
        if (tabLauncherStarted) {
            LogUtil.e("PipeLineManager", "startTabLauncherPipeLine has started, return");
            return;
        }
        tabLauncherStarted = true;
        Map<String, List<String>> moduleMaps = ConfigManager.getInstance().getPipeLineMap();
        if (moduleMaps != null) {
            if (moduleMaps.get(PipeLineManager.PIPE_LINE_TAB_LAUNCHER_STARTED) != null) {
                runAsyncPipeLines(moduleMaps.get(PipeLineManager.PIPE_LINE_TAB_LAUNCHER_STARTED));
            }
        }
    }

    /**
     * Tasks are submitted in list order. Each class is caught as Throwable on its own, so a
     * missing class, a failing constructor or a bad entry is logged and the rest of the list still
     * runs.
     */
    private static void runAsyncPipeLines(List<String> pipeLines) {
        for (String clz : pipeLines) {
            try {
                Object pipeLine = AppUtils2.getAppClassLoader().loadClass(clz).newInstance();
                // Objects that are not AbstractPipeLineRunnable are created but never run.
                if (pipeLine instanceof AbstractPipeLineRunnable) {
                    EventThreadPool.getInstance().executeAsync(new EventThreadPool.NamedTask(clz) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) pipeLine).run();
                        }
                    });
                } else {
                    LogUtil.e("PipeLineManager", "pipeLine is not AbstractPipeLineRunnable: " + clz);
                }
            } catch (Throwable e) {
                LogUtil.e("PipeLineManager", "Load pipe line failed: " + clz, e);
            }
        }
    }

    /**
     * Same steps as runAsyncPipeLines, but each task goes through executeSync instead of
     * executeAsync.
     */
    private static void runSyncPipeLines(List<String> pipeLines) {
        for (String clz : pipeLines) {
            try {
                Object pipeLine = AppUtils2.getAppClassLoader().loadClass(clz).newInstance();
                if (pipeLine instanceof AbstractPipeLineRunnable) {
                    // pipeLine is effectively final, which lets the anonymous task capture it.
                    EventThreadPool.getInstance().executeSync(new EventThreadPool.NamedTask(clz) {
                        @Override
                        public void run() {
                            ((AbstractPipeLineRunnable) pipeLine).run();
                        }
                    });
                } else {
                    LogUtil.e("PipeLineManager", "pipeLine is not AbstractPipeLineRunnable: " + clz);
                }
            } catch (Throwable e) {
                LogUtil.e("PipeLineManager", "Load pipe line failed: " + clz, e);
            }
        }
    }

}
