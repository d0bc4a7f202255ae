/*
 * Holds pipeline name constants and forwards each start call, unchanged, to the matching static
 * method of PipeLineManager2. The sync and async application pipelines are started together by
 * SmartInitializer.startPipeLine, sync first.
 */
package com.tuya.smart.api.start;

import com.tuya.smart.moduleloader.PipeLineManager2;

public class PipeLineManager {

    public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";

    public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";

    public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";

    public static void startSyncApplicationPipeLine() {
        PipeLineManager2.startSyncApplicationPipeLine();
    }

    public static void startAsyncApplicationPipeLine() {
        PipeLineManager2.startAsyncApplicationPipeLine();
    }

    public static void startTabLauncherPipeLine() {
        PipeLineManager2.startTabLauncherPipeLine();
    }
}
