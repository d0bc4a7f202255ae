/*
 * Fetches the domain whitelist from the backend, caches it in shared preferences and asks
 * Constants to update the list from that cache, optionally reloading the page with the given
 * headers afterward. The business object is created on the first request, and the component then
 * registers for lifecycle events so onHostDestroy can release it. The static sIsUpdateWhiteList
 * flag is shared by every instance. It becomes true once a response contains the whitelist key,
 * and the update action is gated on it.
 */
package com.tuya.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SharedPreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.Map;

public class WhiteListComponent implements INativeComponent, LifecycleEventListener {

    public static boolean sIsUpdateWhiteList = false;

    BrowserBusiness mBrowserBusiness;

    @Override
    public Object doAction(HybridContext hybridContext, int id, Object data) {

        if(id == R.id.whitelist_request_list_action){
            // The request action expects an Object array of exactly two items: a Boolean refresh
            // flag, then a header map. Non-null data of any other length is ignored, and null is
            // returned.
            if(data != null && ((Object[])data).length == 2) {
                Object[] array = (Object[])data;
                requestWhitList(hybridContext, (Boolean)array[0], (Map<String, String>)array[1]);
            }
        } else if(id == R.id.whitelist_update_list_action){

            // The update action returns a Boolean. It re-reads the cached list only when the
            // current page's host is already whitelisted and a fetch has succeeded; otherwise it
            // returns false.
            Uri uri = Uri.parse(hybridContext.getContainerInstance().getUrl());
            String host = uri.getHost();
            if(Constants.containsWhiteList(host)) {
                if(sIsUpdateWhiteList) {
                    return updateWhiteList(hybridContext);
                }
            }
            return false;
        }
        return null;
    }

    public void requestWhitList(final HybridContext context, final boolean needFresh,final Map<String, String> header){

        // Created once; the listener is added only at that moment, so repeated requests do not
        // register it twice.
        if(mBrowserBusiness == null) {
            mBrowserBusiness = new BrowserBusiness();
            context.addLifecycleEventListener(this);
        }

        mBrowserBusiness.getConfigHost(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject object, String error) {

                // Even on failure the page is loaded with the headers when a refresh was
                // requested, so it is not left waiting on the list.
                if(needFresh) {
                    context.getContainerInstance().webViewLoad(header);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject object, String error) {

                if (object.containsKey("domainWhiteList")) {
                    String domian = object.getString("domainWhiteList");
                    if(!TextUtils.isEmpty(domian)) {
                        SharedPreferencesUtil util = new SharedPreferencesUtil(TuyaSdk.getApplication(), "whiteList");
                        String savaDomianWhiteList = util.getStringValue("domainWhiteList", "");
                        // The cached value is written whenever it is empty or differs from the new
                        // one, and left alone when the two are equal.
                        if (savaDomianWhiteList.isEmpty()) {
                            util.putStringValue("domainWhiteList", domian);
                        } else {
                            if (!savaDomianWhiteList.equals(domian)) {
                                util.putStringValue("domainWhiteList", domian);
                            }
                        }
                        // Runs after the write so that Constants reads the new value under the
                        // same preference name and key.
                        updateWhiteList(context);

                        if(needFresh) {
                            context.getContainerInstance().webViewLoad(header);
                        }
                    }
                    // Set whenever the key is present, even if its value was empty and nothing was
                    // cached or reloaded.
                    sIsUpdateWhiteList = true;
                }
            }
        });
    }

    public boolean updateWhiteList(HybridContext context){
        return Constants.updateWhiteList(context, "whiteList", "domainWhiteList");
    }

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @Override
    public void onHostDestroy() {
        if(mBrowserBusiness != null) {
            mBrowserBusiness.onDestroy();
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostStop() {

    }
}
