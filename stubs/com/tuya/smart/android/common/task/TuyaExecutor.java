// Stand-in for the smart-home SDK's background executor: one worker thread with a bounded queue;
// a task that finds the queue full is dropped, as the method's name says.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ThreadPoolExecutor mDiscardExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorDiscardPolicy(Runnable runnable) {
        mDiscardExecutor.execute(runnable);
    }
}
