// Stand-in for the smart-home SDK's cloud request base. A request is answered by StandInCloud
// from memory and the answer is handed to the listener on the main thread, as a network reply
// would be; after onDestroy no answer is delivered.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T data, String errorMessage);

        void onSuccess(BusinessResponse bizResponse, T data, String apiName);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public <T> void asyncRequest(final ApiParams params, final Class<T> type, final ResultListener<T> listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Object answer;
                try {
                    answer = StandInCloud.answer(params);
                } catch (StandInCloud.CloudException e) {
                    listener.onFailure(new BusinessResponse(e.code, e.getMessage()), null, e.getMessage());
                    return;
                }
                listener.onSuccess(new BusinessResponse(null, null), convert(answer, type), params.getApiName());
            }
        });
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> type, final ResultListener<ArrayList<T>> listener) {
        asyncRequest(params, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String data, String errorMessage) {
                listener.onFailure(bizResponse, null, errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String data, String apiName) {
                listener.onSuccess(bizResponse, new ArrayList<>(JSON.parseArray(data, type)), apiName);
            }
        });
    }

    private static <T> T convert(Object answer, Class<T> type) {
        if (answer == null || type.isInstance(answer)) {
            return type.cast(answer);
        }
        String json = JSON.toJSONString(answer);
        return type == String.class ? type.cast(json) : JSON.parseObject(json, type);
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
