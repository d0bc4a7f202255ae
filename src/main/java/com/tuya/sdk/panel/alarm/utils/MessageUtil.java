/*
 * Builds android.os.Message objects for handler callbacks, each taken from the shared pool and
 * tagged with the caller's what code. Failure messages wrap an error code and error text in a
 * Result stored in obj, optionally with an extra payload. Success messages wrap only the payload.
 * All overloads chain down to getMessage(int), so the what field is set in one place.
 */
package com.tuya.sdk.panel.alarm.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageUtil {

    /**
     * Reads the code and message from the response and delegates to the string overload, so a null
     * response throws NullPointerException.
     */
    public static Message getCallFailMessage(int what, BusinessResponse bizResponse){
        return getCallFailMessage(what, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
    }

    public static Message getCallFailMessage(int what, String errorCode, String errorMessage){
        Message message = getMessage(what);
        Result result = new Result();
        result.error = errorMessage;
        result.errorCode = errorCode;
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int what, String errorCode, String errorMessage, Object obj){
        Message message = getMessage(what);
        Result result = new Result();
        result.error = errorMessage;
        result.errorCode = errorCode;
        result.setObj(obj);
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int what, BusinessResponse bizResponse, Object obj){
        return getCallFailMessage(what, bizResponse.getErrorCode(), bizResponse.getErrorMsg(), obj);
    }

    /**
     * Message.obtain hands back a recycled instance when one is free, already cleared, so any
     * field not set here keeps its default.
     */
    public static Message getMessage(int what){
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    public static Message getMessage(int what, int arg1){
        Message message = getMessage(what);
        message.arg1 = arg1;
        return message;
    }

    public static Message getMessage(int what, Object obj){
        Message message = getMessage(what);
        message.obj = obj;
        return message;
    }

    public static Message getMessage(int what, int arg1, Object obj){
        // Goes through getMessage(what, obj) so that obj is set before arg1 is added.
        Message message = getMessage(what, obj);
        message.arg1 = arg1;
        return message;
    }

    public static Message getMessage(int what, int arg1, int arg2, Object obj){
        Message message = getMessage(what, arg1, obj);
        message.arg2 = arg2;
        return message;
    }

    /**
     * Unlike the failure builders, error and errorCode are left at the Result's defaults; only the
     * payload is filled.
     */
    public static Message getResultMessage(int what, Object obj){
        Message message = getMessage(what);
        Result result = new Result();
        result.setObj(obj);
        message.obj = result;
        return message;
    }
}
