// Stand-in for the smart-home SDK's callback of a request that answers with a value.
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String msg);
}
