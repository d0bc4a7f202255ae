package com.tuya.smart.jsbridge.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * Loads a page that needs the H5 token: a valid stored token lets the page load at once;
 * otherwise a new one is asked of the server and saved first. A failed request shows the error
 * page, whose reload asks again.
 */
public class TokenLoader {

    public void loadPageWithToken(final HybridContext context) {
        if (TokenUtil.checkTokenValidated()) {
            loadPage(context);
            return;
        }
        final BrowserBusiness business = new BrowserBusiness();
        TokenUtil.requestToken(business, new CompletionHandler<Object>() {
            @Override
            public void complete(Object result) {
                JSONObject response = result instanceof String ? JSON.parseObject((String) result) : (JSONObject) result;
                if (response.getBooleanValue("success")) {
                    TokenUtil.saveToken(response.getString("data"));
                    loadPage(context);
                } else {
                    context.getContainerInstance().showErrorPageWithReloadUrl(context.getContainerInstance().getUrl(), context);
                }
            }
        }, false);
    }

    private void loadPage(HybridContext context) {
        context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_header_action,
                RequestHeaderUtil.generateHeader());
    }
}
