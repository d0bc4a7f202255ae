/*
 * Every log call goes through one static ILogger. Until setLogger replaces it, the default
 * instance writes straight to android.util.Log. The w and e overloads without a throwable pass
 * null for it.
 */
package com.tuya.smart.api.logger;

import android.util.Log;

/**
 * The framework's log: forwards to the installed ILogger, which writes to android.util.Log until
 * another one is set.
 */
public class LogUtil {

    private static ILogger logger = new ILogger() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Throwable throwable) {
            Log.w(tag, msg, throwable);
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            Log.e(tag, msg, throwable);
        }
    };

    /**
     * The field is read again on every call, so the sink set here takes the next message from any
     * caller in the process.
     */
    public static void setLogger(ILogger iLogger) {
        logger = iLogger;
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        logger.w(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.e(tag, msg, throwable);
    }
}
