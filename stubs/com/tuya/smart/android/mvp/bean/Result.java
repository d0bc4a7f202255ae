// Stand-in for the smart-home SDK's result holder: a value, or an error code and message.
package com.tuya.smart.android.mvp.bean;

public class Result {
    public String errorCode;
    public String error;
    public Object obj;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
