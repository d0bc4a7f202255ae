/*
 * Keeps a web token and the time it was saved in a secure preferences store named "h5_container",
 * judges whether that token is still fresh, and fetches a new token from the server for the JS
 * bridge. saveToken writes the token under WEB_TOKEN_KEY and writes the save time under the token
 * string itself as the key, so checkTokenValidated first reads the token and then uses it to find
 * its save time. requestToken calls BrowserBusiness.getToken, and each of its callback branches
 * completes the handler exactly once with either a success payload or an error payload. clean
 * wipes the whole store.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class TokenUtil {

    public static final String WEB_TOKEN_KEY = "web_token_key";

    public static final String H5_CONTAINER ="h5_container";

    /**
     * Returns true while the saved token is young enough. When AppInfoUtil.isOpen() is false, an
     * empty token gives false, and otherwise the limit comes from config. When isOpen() is true,
     * the limit is a fixed 15 minutes. Example: a token saved 10 minutes ago gives 600000 ms <
     * 900000 ms, so the result is true; at exactly 15 minutes the >= test makes it false.
     */
    public static boolean checkTokenValidated() {
        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(),H5_CONTAINER);
        String oldToken = sp.getStringValue(WEB_TOKEN_KEY, "");

        long lastSaveTime = sp.getLongValue(oldToken,0L);

        long durationTime = System.currentTimeMillis() - lastSaveTime;

        boolean isOpen = AppInfoUtil.isOpen();
        if(!isOpen){
            if (!TextUtils.isEmpty(oldToken)) {
                // The config value is in seconds, with a default of 900 (15 minutes), so it is
                // multiplied by 1000 to compare against the millisecond duration.
                long tokenExpireTime = TuyaConfig.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime",15*60L);
                boolean b = durationTime >= tokenExpireTime * 1000L;
                return !b;
            } else {
                return false;
            }
        } else{
            if (durationTime >= 15 * 60 * 1000L){
                return false;
            }
        }
        return true;
    }


    /**
     * An empty or null token is ignored, so the previous entry stays. Each token gets its own
     * timestamp entry, and timestamps of older tokens stay in the store until clean() runs.
     */
    public static void saveToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(),H5_CONTAINER);
            sp.putStringValue(WEB_TOKEN_KEY, token);
            sp.putLongValue(token,System.currentTimeMillis());
        }
    }

    public static void clean(){
        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(),H5_CONTAINER);
        sp.clear();
    }

    /**
     * evalJs picks the payload shape. When true, the handler gets the string "JSON.stringify(...)"
     * wrapping a ResponseData whose data is {"token": token}. When false, it gets the JSON object
     * with data set to the bare token. The fetched token is not saved here.
     */
    public static void requestToken(BrowserBusiness business, final CompletionHandler<Object> handler, final boolean evalJs) {
        business.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject result, String s) {
                // Unlike the success branches, this one passes a serialized string rather than a
                // JSON object.
                ErrorResponseData er = new ErrorResponseData();
                er.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                er.setErrorMsg(businessResponse.getErrorMsg());
                handler.complete(JSONObject.toJSONString(er));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject result, String s) {
                if (result != null) {
                    String token = result.getString("token");
                    if (token != null) {
                        ResponseData data = new ResponseData();
                        data.setSuccess(true);
                        if (evalJs) {
                            Map<String, Object> jsonParam = new HashMap<String, Object>();
                            jsonParam.put("token", token);
                            data.setData(jsonParam);
                            handler.complete(String.format("JSON.stringify(%s)", JSON.toJSON(data)));
                        } else {
                            data.setData(token);
                            handler.complete(JSON.toJSON(data));
                        }
                    } else {
                        // A result without a "token" field yields a no-data error with an empty
                        // message.
                        ErrorResponseData data = new ErrorResponseData();
                        data.setSuccess(false);
                        data.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                        data.setErrorMsg("");
                        handler.complete(JSON.toJSON(data));
                    }
                } else {
                    // A null result yields a no-data error carrying the server's message.
                    ErrorResponseData data = new ErrorResponseData();
                    data.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    data.setErrorMsg(businessResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(data));
                }
            }
        });
    }
}
