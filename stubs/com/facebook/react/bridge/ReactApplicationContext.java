// Stand-in for React Native's application-wide React context, the one that native modules get.
package com.facebook.react.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Runs the work on the main thread, where the views are: at once when called there, else next.
     */
    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
