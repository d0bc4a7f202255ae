package com.tuya.smart.ipc.cloud.panel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.cloud.panel.cache.CameraCloudCacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The cloud storage requests of a camera. Each answer comes as an Observable that emits it once and
 * completes; a failed request ends it with an error whose message is
 * CameraCloudCacheManager.ERROR_QUERY.
 */
public class CameraCloudBusiness extends Business {
    private static final String API_SERVICE_INFO = "m.ipc.cloud.storage.service.get";
    private static final String API_DAY_LIST = "m.ipc.cloud.storage.day.list";
    private static final String API_ENCRYPT_KEY = "m.ipc.cloud.storage.secret.get";
    private static final String API_AUTH = "m.ipc.cloud.storage.auth.get";
    private static final String API_TIME_RANGE = "m.ipc.cloud.storage.timerange.list";

    /**
     * The camera's storage service: "servedStatus", or no field at all when it has none.
     */
    public Observable<JSONObject> queryServiceInfo(String uuid, String productId) {
        ApiParams params = new ApiParams(API_SERVICE_INFO, "1.0");
        params.putPostData("uuid", uuid);
        params.putPostData("productId", productId);
        return request(params, JSONObject.class);
    }

    /**
     * The days that have recordings, counted in the given time zone offset (such as "+08:00").
     */
    public Observable<JSONArray> queryDayList(String devId, String timeZone) {
        ApiParams params = new ApiParams(API_DAY_LIST, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("timeZone", timeZone);
        return request(params, JSONArray.class);
    }

    /**
     * The key the recordings are encrypted with, under "encryptKey".
     */
    public Observable<JSONObject> queryEncryptKey(String devId) {
        ApiParams params = new ApiParams(API_ENCRYPT_KEY, "1.0");
        params.putPostData("devId", devId);
        return request(params, JSONObject.class);
    }

    /**
     * The authority to read the recordings that the JSON's tags name, from the storage at url.
     */
    public Observable<String> queryAuthority(String url, String postJson) {
        ApiParams params = new ApiParams(API_AUTH, "1.0");
        params.putPostData("url", url);
        params.putPostData("tags", postJson);
        return request(params, String.class);
    }

    /**
     * The recordings between two times (seconds), a page of them: "totalCount" of all, and
     * "datas" from offset, at most limit.
     */
    public Observable<JSONObject> queryTimeRange(String devId, String startTime, String endTime, int offset, int limit) {
        ApiParams params = new ApiParams(API_TIME_RANGE, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        return request(params, JSONObject.class);
    }

    private <T> Observable<T> request(final ApiParams params, final Class<T> type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                asyncRequest(params, type, new ResultListener<T>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, T data, String errorMessage) {
                        emitter.onError(new Exception(CameraCloudCacheManager.ERROR_QUERY));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, T data, String apiName) {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                });
            }
        });
    }
}
