/*
 * Sends asynchronous requests to named backend APIs, each at version 1.0, and hands the results to
 * the caller's listener through the inherited asyncRequest. Each method builds its own ApiParams
 * and sends it at once, and no state is shared beyond the base class.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class BrowserBusiness extends Business {

    /**
     * Each API name is paired with the version string in ApiParams. The domain query name is the
     * one used by getBuyTelServiceQueue.
     */
    private static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";
    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";
    private static final String API_TOKEN_GET = "tuya.m.token.get";
    private static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";

    public void getToken(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取电话服务数量
     *
     * @param resultListener
     */
    public void getTelServiceCount(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, resultListener);
    }

    public void getBuyTelServiceQueue(ResultListener<JSONObject> resultListener) {
        ApiParams params = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // The domain query is sent with a fixed bizCode value in its post data.
        params.putPostData("bizCode", "mobile_alarm");
        asyncRequest(params, resultListener);
    }

    /**
     * 获取config白名单
     *
     * @param resultListener
     */
    public void getConfigHost(ResultListener<JSONObject> resultListener) {
        ApiParams params = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // Marks this request as session-required; no other request here sets this flag.
        params.setSessionRequire(true);
        asyncRequest(params, resultListener);
    }

    /**
     * Forwards to the four-argument inherited overload, passing null as its third argument.
     */
    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> resultListener) {
        asyncRequest(params, clazz, null, resultListener);
    }
}
