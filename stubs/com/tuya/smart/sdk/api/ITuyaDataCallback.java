// Stand-in for the smart-home SDK's callback of a request that answers with data, or an error.
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
