/*
 * Decides how the web view treats navigations and resource requests, and records the last page URL
 * in the container. URL checks run in a fixed order. Some app schemes and the dial scheme go to
 * Android intents, and the router scheme goes to the container or the app router. Other non-http
 * schemes open only if an activity can resolve them. Whitelisted https pages are reloaded through
 * the web view component with an extra query parameter. That parameter is a random key/value pair
 * created once per instance, which lets updateOldUrl skip URLs this component rewrote itself.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlComponent implements INativeComponent {

    /**
     * Created lazily by touchRandomKey and then reused for the life of this instance, so the same
     * pair tags every rewritten URL.
     */
    private RandomKeyValue mRandomKey;

    @Override
    public Object doAction(HybridContext context, int actionId, Object data) {
        // Dispatch by action id: the update action returns null and the other two return a
        // Boolean. Data is cast to String for all three.
        if(actionId == R.id.url_update_old_url_action){
            updateOldUrl(context, (String) data);
        } else if(actionId == R.id.url_is_override_url_action){
           return shouldOverriderUrl(context, (String) data);
        } else if(actionId == R.id.url_is_intercept_url_action){
           return shouldInterceptRequest((String) data);
        }
        return null;
    }

    private void updateOldUrl(HybridContext context, String url){
        if(context == null){
            return;
        }
        // The pair must exist before mRandomKey is read below, since this can run before any URL
        // has been rewritten.
        touchRandomKey();
        // An http URL carrying the key with the matching value was produced by maybeInterceptHead,
        // so it is not stored as the old URL. Every other URL, including non-http ones, is stored.
        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter(mRandomKey.key);
            if (mRandomKey.value.equals(value)) {
                return;
            }
        }
        context.getContainerInstance().setOldUrl(url);
    }

    private boolean shouldOverriderUrl(HybridContext context, String url) {

        if (context == null) {
            return false;
        }

        // The order of checks matters, and returning true means the URL was handled here. A failed
        // launch shows a download hint toast but still returns true, so the web view never loads
        // this scheme itself.
        if (url.startsWith("weixin")) {
            try {
                Intent wexinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(wexinIntent);
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            return true;
        }

        // zfb客户端唤起
        if (url.startsWith("alipay")) {
            try {
                // 调用支付宝
                Intent aliIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(aliIntent);
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        }

        // 客户端url路由
        if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            if (context.getContainerInstance().routeExecute(url)) {
                return true;
            }
            UrlRouter.execute(context, url.replaceFirst("^(?i)" + "tuyasmart", UrlRouter.getScheme()));
            return true;
        }

        if (url.startsWith("tel")) {
            String telUrl = url.replace("//", "");
            context.startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse(telUrl)));
            return true;
        }

        // Remaining non-http schemes are launched only when some activity can handle them. A false
        // result, whether unresolved or from an exception, leaves the URL to the web view.
        if(!url.startsWith("http")){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                boolean canResolve = intent.resolveActivity(context.getPackageManager()) != null;
                if (canResolve) {
                    context.startActivity(intent);
                }
                return canResolve;
            } catch (Exception e) {
                return false;
            }
        }

        return maybeInterceptHead(context, url);
    }


    private boolean maybeInterceptHead(HybridContext context, String url) {

        // Plain http URLs and https hosts outside the whitelist return false, so the web view
        // loads them normally.
        if(!url.startsWith("https")){
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!Constants.containsWhiteList(host)) {
            return false;
        }

        touchRandomKey();

        Uri newUri = uri;
        String value = uri.getQueryParameter(mRandomKey.key);
        if (TextUtils.isEmpty(value)) {
            newUri = uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value).build();
        }

        context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, newUri.toString());

        return true;
    }

    /**
     * Returns false only when the URL parses and its host is not whitelisted; otherwise it returns
     * true.
     */
    private boolean shouldInterceptRequest(String url) {
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if (!Constants.containsWhiteList(host)) {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return true;
    }

    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            Random ran = new Random();
            // Key and value are each built from the digits of an absolute random int plus one
            // character of the fixed 18-character string. That character's index, 0 to 17, comes
            // from a second random int. For example, 12345 with index 3 gives 12345 followed by
            // the string's fourth character.
            mRandomKey.key = new StringBuffer().append(Math.abs(ran.nextInt())).append("271828182845904523".charAt(Math.abs(ran.nextInt() % 18))).toString();
            mRandomKey.value = new StringBuffer().append(Math.abs(ran.nextInt())).append("271828182845904523".charAt(Math.abs(ran.nextInt() % 18))).toString();
        }
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    /**
     * Holds the query parameter name and value used to tag rewritten URLs; toString renders both
     * fields.
     */
    static public class RandomKeyValue
    {
        String key;
        String value;

        @Override
        public String toString() {
            return new StringBuilder().append("key:").append(this.key).append(" value:").append(this.value).toString();
        }
    }
}
