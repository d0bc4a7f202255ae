/*
 * Routes web view actions by id to the container held by the hybrid context, covering visibility,
 * URL or header loads, reload and history navigation. Each helper stops early, or returns false,
 * when the context is null, then delegates a single call to the container. The other components
 * reach these actions through the component manager; the URL component, for example, loads
 * rewritten URLs this way.
 */
package com.tuya.smart.jsbridge.core;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

public class WebViewNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {
        // Only the can-forward, can-go-back and go-page actions return a Boolean. Every other
        // action, and any unknown id, returns null. The data must match each action: a String URL,
        // an Integer step count or a header map.
        if (action == R.id.webview_shwow_action) {
            showWebView(hybridContext);
        } else if (action == R.id.webview_hide_action) {
            hideWebView(hybridContext);
        } else if (action == R.id.webview_invisiable_action) {
            inVisibleWebView(hybridContext);
        } else if (action == R.id.webview_load_url_action) {
            loadUrl(hybridContext, (String) data);
        } else if (action == R.id.webview_can_forward_action) {
            return canForward(hybridContext);
        } else if (action == R.id.webview_can_go_back_action) {
            return canGoBack(hybridContext);
        } else if (action == R.id.webview_go_page_action) {
            return goPage(hybridContext, (Integer) data);
        } else if (action == R.id.webview_load_header_action) {
            loadHeader(hybridContext, (Map<String, String>) data);
        } else if(action == R.id.webbview_reload_action){
            // Reload hands the context back to the container's own reload method.
            hybridContext.getContainerInstance().reload(hybridContext);
        }


        return null;
    }

    private void inVisibleWebView(HybridContext context) {
        if (context == null) {
            return;
        }
        context.getContainerInstance().invisibleWebView();
    }

    public void showWebView(HybridContext context) {
        if (context == null) {
            return;
        }
        context.getContainerInstance().showWebView();
    }

    public void hideWebView(HybridContext context) {
        if (context == null) {
            return;
        }
        context.getContainerInstance().hideWebView();
    }

    public void loadUrl(HybridContext context, String url) {
        // Null or empty URLs are dropped here, so the container never receives one.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        context.getContainerInstance().loadUrl(url);
    }

    public boolean canForward(HybridContext context) {
        if (context == null) {
            return false;
        }
        return context.getContainerInstance().canForward();
    }

    public boolean canGoBack(HybridContext context) {

        if (context == null) {
            return false;
        }
        return context.getContainerInstance().canGoBack();
    }

    public boolean goPage(HybridContext context, int count) {
        if (context == null) {
            return false;
        }
        // The count is passed unchanged to the container's goToPage, and its result is what the
        // go-page action returns.
        return context.getContainerInstance().goToPage(count);
    }

    public void loadHeader(HybridContext context, Map<String, String> header) {

        if (context == null) {
            return;
        }
        // The header map goes to the container's webViewLoad, the same call the whitelist
        // component uses to reload the page after fetching the list.
        context.getContainerInstance().webViewLoad(header);
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }
}
