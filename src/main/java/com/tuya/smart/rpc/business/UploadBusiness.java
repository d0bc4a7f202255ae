/*
 * Requests a storage upload signature from the server: the four arguments become POST fields of a
 * session-bound call, and the response is parsed into StorageSign for the listener.
 */
package com.tuya.smart.rpc.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class UploadBusiness extends Business {
    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz,
                                     Business.ResultListener<StorageSign> resultListener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "2.0");

        // The call needs a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        // Runs asynchronously, so the result arrives through resultListener rather than as a
        // return value.
        asyncRequest(apiParams, StorageSign.class, resultListener);
    }
}
