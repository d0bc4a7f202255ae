package com.tuya.smart.jsbridge.dsbridge;

/**
 * Answers a call from the page's JavaScript.
 */
public interface CompletionHandler<T> {

    void complete(T result);
}
