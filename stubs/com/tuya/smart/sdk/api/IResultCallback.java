// Stand-in for the smart-home SDK's callback of a request that answers with no value.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
