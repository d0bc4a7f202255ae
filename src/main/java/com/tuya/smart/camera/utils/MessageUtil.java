/*
 * Builds android.os.Message objects for a Handler, taking each from the shared pool with
 * Message.obtain and setting what to the given type. The getMessage overloads chain, each filling
 * one more field on the message returned by the one it calls; the four-argument form sets arg2 on
 * top of arg1 and obj. Failure builders put a Result holding the error code and text into obj, and
 * getResultMessage puts a Result holding only a payload.
 */
package com.tuya.smart.camera.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

public class MessageUtil {

    /**
     * Takes the code and text from the BusinessResponse, so response must not be null.
     */
    public static Message getCallFailMessage(int type, BusinessResponse response) {
        return getCallFailMessage(type, response.getErrorCode(), response.getErrorMsg());
    }

    public static Message getCallFailMessage(int type, String errorCode, String error) {
        Message message = MessageUtil.getMessage(type);
        Result result = new Result();
        result.error = error;
        result.errorCode = errorCode;
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int type, String errorCode, String error, Object object) {
        Message message = MessageUtil.getMessage(type);
        Result result = new Result();
        result.error = error;
        result.errorCode = errorCode;
        // The extra object rides on the same Result as the error, so the receiver gets both from
        // msg.obj.
        result.setObj(object);
        message.obj = result;
        return message;
    }

    public static Message getCallFailMessage(int type, BusinessResponse response, Object object) {
        return getCallFailMessage(type, response.getErrorCode(), response.getErrorMsg(), object);
    }

    public static Message getMessage(int type) {
        Message msg = Message.obtain();
        msg.what = type;
        return msg;
    }

    public static Message getMessage(int type, int arg1) {
        Message msg = getMessage(type);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getMessage(int type, Object obj) {
        Message msg = getMessage(type);
        msg.obj = obj;
        return msg;
    }

    public static Message getMessage(int type, int arg1, Object obj) {
        Message msg = getMessage(type, obj);
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getMessage(int type, int arg1, int arg2, Object obj) {
        Message msg = getMessage(type, arg1, obj);
        msg.arg2 = arg2;
        return msg;
    }

    public static Message getResultMessage(int type, Object obj) {
        Message msg = getMessage(type);
        Result result = new Result();
        result.setObj(obj);
        msg.obj = result;
        return msg;
    }

}
