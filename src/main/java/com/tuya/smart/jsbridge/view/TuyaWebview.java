package com.tuya.smart.jsbridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The container's WebView, with JavaScript on and JS objects registered under a namespace.
 */
public class TuyaWebview extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * The object's methods marked @JavascriptInterface are reached from the page as
     * window.namespace.method.
     */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, namespace);
    }
}
