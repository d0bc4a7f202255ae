package com.tuya.smart.api.logger;

/**
 * The sink that LogUtil writes to once it is installed with LogUtil.setLogger.
 */
public interface ILogger {

    void d(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
