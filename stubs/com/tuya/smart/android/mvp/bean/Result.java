// Stand-in for the smart-home SDK's result holder: an error text and code, or an object.
package com.tuya.smart.android.mvp.bean;

public class Result {
    public String error;
    public String errorCode;
    private Object obj;

    public Result() {
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
