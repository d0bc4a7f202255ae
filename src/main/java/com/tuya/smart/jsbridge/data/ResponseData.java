/*
 * Carries an answer for the page's JavaScript as a success flag, false until set, and an untyped
 * payload; ErrorResponseData adds the reason.
 */
package com.tuya.smart.jsbridge.data;

/**
 * The answer handed to the page's JavaScript.
 */
public class ResponseData {

    private boolean success;

    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
