/*
 * Drives one hybrid web page: its WebView and the toolbar, right menu button and error view around
 * it, and forwards host lifecycle events to the WebView. A nested Builder collects the views and
 * options and parses the start URL's "_ty_" query parameters for toolbar visibility, title and
 * colour. build() hands the builder itself to the instance, which reads every setting back through
 * the builder's getters. Pages load through loadContent, which either goes through TokenLoader
 * when login is required or sends generated headers to the webview component. loadUrlWithHeader
 * adds cookies and headers only for whitelisted hosts or debug builds. A BitSet of flags, such as
 * clean-history, is shared with callers through getBitSetMask.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.uikit.text.NotificationSpan;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.utils.TokenLoader;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.jsbridge.view.WebErrorView;
import com.tuya.smart.utils.CommonUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.BitSet;
import java.util.Map;

public class ContainerInstance implements LifecycleEventListener {

    /**
     * The three constants are bit indices into mBitSetMask, not bit masks.
     */
    public static final int BIT_ERROR_CHROME_CLIENT_TILE_MASK = 0;

    public static final int BIT_GO_BACK_MASK = 1;

    public static final int BIT_CLEAN_HISTORY = 2;

    /**
     * Sent as the Referer header on every load; it stays empty until setOldUrl is called.
     */
    private String mOldUrl = "";

    private Builder mBuilder;

    private BitSet mBitSetMask = new BitSet();

    /**
     * All state lives in the builder, so later changes made to the builder are seen by this
     * instance.
     */
    public ContainerInstance(Builder builder,String title,String url) {
        mBuilder = builder;
    }

    @Override public void onHostResume() {
        mBuilder.getWebView().onResume();
    }

    @Override public void onHostStop() {

    }

    @Override public void onHostPause() {
        mBuilder.getWebView().onPause();
    }

    /**
     * After this call the WebView is destroyed, so no other method here should be called on it.
     */
    @Override public void onHostDestroy() {
        mBuilder.getWebView().destroy();
    }

    /**
     * Loads the builder's URL, which setUrl may have rewritten to carry _ty_navTitle or replaced
     * with about:blank.
     */
    public void webViewLoad(Map<String, String> header){
        loadUrlWithHeader(mBuilder.getUrl(),header);
    }

    public String getUrl(){
        return mBuilder.getUrl();
    }

    /**
     * Cookies are set only for a logged-in user on a whitelisted host or in a debug build, and
     * their domain is taken from the builder's URL rather than from the url argument. The caller's
     * map gets Referer and tuya-extra-info added. For a host outside the whitelist in a release
     * build, null is passed instead of the map, so no custom headers are sent.
     */
    public void loadUrlWithHeader(String url,Map<String, String> header) {
        User user = TuyaHomeSdk.getUserInstance().getUser();

        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        boolean isWhiteList = AppInfoUtil.isDebug() || Constants.containsWhiteList(host);
        if (user != null && isWhiteList) {
            setCookie("tuya-area-code="+user.getDomain().getRegionCode());
            setCookie("countryCode="+user.getPhoneCode());
        }
        header.put("Referer",mOldUrl);
        header.put("tuya-extra-info", JSON.toJSONString(AppInfoUtil.getExtraInfo()));
        mBuilder.getWebView().loadUrl(url,isWhiteList ? header : null);
    }

    /**
     * The URL's _ty_hideNav flag overrides the intent flag when choosing toolbar visibility. The
     * colour comes only from _ty_navColor and is skipped when it is absent.
     */
    public void setupViews() {
        if (mBuilder.isNeedHideToolBar()) {
            hideToolbar();
        } else {
            showToolbar();
        }

        if (mBuilder.isEnableLeftArea()) {
            mBuilder.getToolBar().setNavigationIcon(R.drawable.tysmart_back);
        }

        String color = mBuilder.getToolBarColor();
        setTitleBgColor(color);
    }

    public void setOldUrl(String url){
        mOldUrl = url;
    }

    /**
     * Clears the right menu by setting empty text and hiding it; the old click listener stays
     * because null is not applied. BIT_CLEAN_HISTORY is set before loading so that the reload can
     * be told apart from a normal load.
     */
    public void reload(HybridContext hybridContext) {
        updateOptionMenu(false, "", null);
        mBitSetMask.set(BIT_CLEAN_HISTORY);
        loadContent(hybridContext);
    }

    /**
     * Does nothing when the builder URL or the cookie is empty, or when the URL cannot be parsed;
     * the cookie is scoped to the builder URL's host.
     */
    private void setCookie(String cookie) {
        if (TextUtils.isEmpty(mBuilder.getUrl())) {
            return;
        }

        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        URL url = null;
        try {
            url = new URL(mBuilder.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (url == null) {
            return;
        }
        String domain = url.getHost();
        CookieManager.getInstance().setCookie(domain, cookie);
    }

    /**
     * Prefers a custom title TextView with id hy_toolbar_title inside the toolbar and falls back
     * to Toolbar.setTitle. A null title leaves the current title unchanged.
     */
    public void setTitle(String title) {
        if (title != null) {
            TextView textView = mBuilder.getToolBar().findViewById(R.id.hy_toolbar_title);
            if (textView != null) {
                textView.setText(title);
            } else {
                mBuilder.getToolBar().setTitle(title);
            }
        }
    }

    /**
     * An unparsable colour string makes Color.parseColor throw, which is swallowed and leaves the
     * toolbar as it was. The status bar is always set to a fixed grey, whatever the toolbar
     * colour, and only when the toolbar's context is an Activity.
     */
    public void setTitleBgColor(String bgColor) {
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                int color = Color.parseColor(bgColor);
                mBuilder.getToolBar().setBackgroundColor(color);
                if (mBuilder.getToolBar().getContext() instanceof Activity) {
                    CommonUtil.initSystemBarColor((Activity)mBuilder.getToolBar().getContext(), Color.parseColor("#D8D8D8"), true, false);
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean routeExecute(String uri) {
        // Returns false when no interceptor was set, so the URL is not treated as routed.
        return mBuilder.getInterceptor() != null ? mBuilder.getInterceptor().routeExecute(uri) : false;
    }

    public void updateOptionMenu(boolean visible, String title, View.OnClickListener listener) {
        updateOptionMenu(visible, title, false, listener);
    }

    /**
     * Does nothing when the right menu is disabled or the title is null. Padding starts at 16dp
     * rounded to pixels. With the red point on, a 4dp gap sizes the dot, and three gaps are taken
     * off the padding. Example at density 2.0: the padding is 32px and the gap is 8px, so the
     * padding becomes 32 - 24 = 8px. The listener is replaced only when non-null.
     */
    public void updateOptionMenu(boolean visible, String title, boolean showRedPoint, View.OnClickListener listener) {
        if (!mBuilder.isNeedRightMenu() || title == null) {
            return;
        }

        Resources res = mBuilder.getWebView().getContext().getResources();
        int paddingRight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, res.getDisplayMetrics()) + 0.5f);

        SpannableString s;
        if (!showRedPoint) {
            s = new SpannableString(title);
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // the trailing space carries the notification dot span
            s = new SpannableString(title + " ");
            s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int gap = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics()) + 0.5f);
            paddingRight -= 3 * gap;
            // The dot span covers just the appended space, from title.length() to title.length() +
            // 1.
            s.setSpan(new NotificationSpan(gap, gap, gap), title.length(), title.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mBuilder.getRightBtn().setPadding(0, 0, paddingRight, 0);

        mBuilder.getRightBtn().setText(s);
        mBuilder.getRightBtn().setContentDescription("ty_right");
        mBuilder.getRightBtn().setVisibility(visible ? View.VISIBLE : View.GONE);
        // The button is disabled while hidden so that it cannot take clicks.
        mBuilder.getRightBtn().setEnabled(visible);

        if (listener != null) {
            mBuilder.getRightBtn().setOnClickListener(listener);
        }
    }


    public void showToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * With login required, TokenLoader fetches a token before loading. Otherwise freshly generated
     * headers go to the webview component's load-with-header action.
     */
    public void loadContent(HybridContext hybridContext) {
        if (mBuilder.isNeedLogin()) {
            TokenLoader tokenLoader = new TokenLoader();
            tokenLoader.loadPageWithToken(hybridContext);
        } else {
            Map<String, String> header = RequestHeaderUtil.generateHeader();
            hybridContext.getComponentManager().doAction(R.id.webview_component , R.id.webview_load_header_action,header);
        }
    }

    public void hideToolbar() {
        if (mBuilder.getToolBar() != null) {
            mBuilder.getToolBar().setVisibility(View.GONE);
        }
    }

    public View getCloseIcon() {
        return mBuilder.getCloseIcon();
    }

    public void loadUrl(String url) {
        Map<String, String> header = RequestHeaderUtil.generateHeader();
        loadUrlWithHeader(url,header);
    }

    /**
     * A negative offset goes back and a positive one goes forward; the target must lie inside the
     * history list. Example: with size 3 and current index 2, offset -2 reaches index 0 and
     * navigates, while offset -3 reaches -1 and returns false. A current index of -1 means there
     * is no history.
     */
    public boolean goToPage(int offset) {
        WebBackForwardList list = mBuilder.getWebView().copyBackForwardList();
        if (list != null) {
            int currentIndex = list.getCurrentIndex();
            if (currentIndex != -1) {
                int targetIndex = currentIndex + offset;
                if (targetIndex > -1 && targetIndex < list.getSize()) {
                    mBuilder.getWebView().goBackOrForward(offset);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canGoBack() {
        return mBuilder.getWebView().canGoBack();
    }

    public boolean canForward() {
        return mBuilder.getWebView().canGoForward();
    }

    public void showWebView() {
        mBuilder.getWebView().setVisibility(View.VISIBLE);
    }

    public void hideWebView() {
        mBuilder.getWebView().setVisibility(View.GONE);
    }

    public boolean isEnablePageLoading(){
        return mBuilder.isEnablePageLoading();
    }

    public void invisibleWebView() {
        mBuilder.getWebView().setVisibility(View.INVISIBLE);
    }

    /**
     * The reload listener is replaced on every call. A click hides only the error content and
     * turns the background white; the error view itself stays visible until hideErrorPage runs. A
     * stale token with login required goes back through TokenLoader, and any other case reloads
     * the URL directly with new headers.
     */
    public void showErrorPageWithReloadUrl(final String url, final HybridContext hybridContext) {
        mBuilder.getErrorView().setVisibility(View.VISIBLE);
        mBuilder.getErrorView().setBackgroundColor(Color.parseColor("#F7F7F7"));
        mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.VISIBLE);
        mBuilder.getErrorView().findViewById(R.id.reload_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBuilder.getErrorView().findViewById(R.id.error_content_ly).setVisibility(View.INVISIBLE);
                mBuilder.getErrorView().setBackgroundColor(Color.WHITE);
                if (!TokenUtil.checkTokenValidated() && mBuilder.isNeedLogin()) {
                    TokenLoader tokenLoader = new TokenLoader();
                    tokenLoader.loadPageWithToken(hybridContext);
                } else {
                    loadUrl(url);
                }
            }
        });
    }

    public void hideErrorPage() {
        mBuilder.getErrorView().setVisibility(View.GONE);
    }

    /**
     * 注册JS Object
     *
     * @param component the component registered under its own name
     */
    public void addJavaScriptObject(JSComponent component) {
        // The JS side reaches the component under the namespace returned by getName().
        mBuilder.getWebView().addJavascriptObject(component, component.getName());
    }

    /**
     * Empty names are skipped, and any exception thrown during removal is swallowed.
     */
    public void removeJavascriptInterface(String name) {
        if (!TextUtils.isEmpty(name)) {
            try {
                mBuilder.getWebView().removeJavascriptInterface(name);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns the live BitSet, so callers set and clear flags in place.
     */
    public BitSet getBitSetMask(){
        return mBitSetMask;
    }

    /**
     * Setters return this so calls can be chained. setIntentTitle must be called before setUrl,
     * because setUrl reads the intent title when deciding whether to append _ty_navTitle.
     */
    public static class Builder {

        private TuyaWebview mWebView;

        private WebErrorView mErrorView;

        private Toolbar mToolBar;

        private TextView mRightBtn;

        private boolean mNeedRightMenu;

        private boolean mEnableLeftArea;

        private boolean mNeedToolBarByIntent;

        /**
         * A boxed Boolean so that null can mean the URL did not say, in which case the intent flag
         * decides.
         */
        private Boolean mNeedHideToolBarByUrl;

        private boolean mEnableResetTitleByPage;

        private URLInterceptor mInterceptor;

        private String mTitleByIntent;

        private String mTitleByUrl;

        private String mToolBarColorByUrl;

        private String mUrl;

        private View mCloseIcon;

        private boolean mEnablePageLoading;

        private boolean mNeedLogin;

        public Builder setWebView(TuyaWebview webView) {
            mWebView = webView;
            return this;
        }

        public Builder setErrorView(WebErrorView errorView) {
            mErrorView = errorView;
            return this;
        }

        public Builder setToolBar(Toolbar toolbar) {
            mToolBar = toolbar;
            return this;
        }

        public Builder setIsNeedRightMenu(boolean isNeed) {
            mNeedRightMenu = isNeed;
            return this;
        }

        public Builder setIsNeedToolBar(boolean isNeed) {
            mNeedToolBarByIntent = isNeed;
            return this;
        }

        public Builder enableResetTitleByPage(boolean enable) {
            mEnableResetTitleByPage = enable;
            return this;
        }

        public Builder setURLInterceptor(URLInterceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setIntentTitle(String intentTitle) {
            mTitleByIntent = intentTitle;
            return this;
        }

        public Builder setRightTitle(TextView rightBtn) {
            mRightBtn = rightBtn;
            return this;
        }

        public Builder setCloseIcon(View closeIcon) {
            mCloseIcon = closeIcon;
            return this;
        }

        public View getCloseIcon() {
            return mCloseIcon;
        }

        public Builder enableLeftArea(boolean enable) {
            mEnableLeftArea = enable;
            return this;
        }

        public Builder enablePageLoading(boolean enable){
            mEnablePageLoading = enable;
            return this;
        }

        /**
         * An empty URL, or one rejected by CommonUtil.checkUrl, becomes about:blank without any
         * query parsing. Boolean.valueOf gives true only for "true", ignoring case. For example,
         * "?_ty_hideNav=1" sets false, which shows the toolbar even when the intent did not ask
         * for it. An exception in parsing is swallowed, keeping whatever was parsed before it.
         */
        public Builder setUrl(String url) {
            mUrl = url;
            if (TextUtils.isEmpty(mUrl) || !CommonUtil.checkUrl(url)) {
                mUrl = "about:blank";
                return this;
            }
            try {
                final Uri uri = Uri.parse(url);
                boolean isContainQuery = uri != null && !TextUtils.isEmpty(uri.getQuery());
                // the "_ty_hideNav" query parameter decides whether the toolbar is hidden
                String hideToolBarString = isContainQuery ? uri.getQueryParameter("_ty_hideNav") : null;
                if (hideToolBarString != null) {
                    mNeedHideToolBarByUrl = Boolean.valueOf(hideToolBarString);
                }

                String titleByUrl = isContainQuery ? uri.getQueryParameter("_ty_navTitle") : null;
                if (titleByUrl != null) {
                    mTitleByUrl = titleByUrl;
                } else {
                    // With no title in the URL, the intent title is used and also appended to
                    // mUrl, so the loaded page carries it.
                    if (mTitleByIntent != null) {
                        mTitleByUrl = mTitleByIntent;
                        mUrl = uri.buildUpon().appendQueryParameter("_ty_navTitle", mTitleByIntent).toString();
                    }
                }

                String color = isContainQuery ? uri.getQueryParameter("_ty_navColor") : null;
                if (color != null) {
                    mToolBarColorByUrl = color;
                }
            } catch (Exception e) {
            }
            return this;
        }

        public TuyaWebview getWebView() {
            return mWebView;
        }

        public WebErrorView getErrorView() {
            return mErrorView;
        }

        public Toolbar getToolBar() {
            return mToolBar;
        }

        public boolean isNeedHideToolBar() {
            // With neither flag set, mNeedToolBarByIntent defaults to false, so the toolbar is
            // hidden.
            return mNeedHideToolBarByUrl != null ? mNeedHideToolBarByUrl : !mNeedToolBarByIntent;
        }

        public String getToolBarColor() {
            return mToolBarColorByUrl;
        }

        public boolean isNeedRightMenu() {
            return mNeedRightMenu;
        }

        public boolean enableResetTitleByPage() {
            // The page may reset the title only when this is enabled and no intent title was
            // given.
            return mEnableResetTitleByPage && TextUtils.isEmpty(mTitleByIntent);
        }

        public String getTitle() {
            // A title from the URL wins over the intent title.
            return mTitleByUrl == null ? mTitleByIntent : mTitleByUrl;
        }

        public String getUrl() {
            return mUrl;
        }

        public boolean isEnableLeftArea() {
            return mEnableLeftArea;
        }

        public URLInterceptor getInterceptor() {
            return mInterceptor;
        }

        public TextView getRightBtn() {
            return mRightBtn;
        }

        public boolean isEnablePageLoading() {
            return mEnablePageLoading;
        }

        public boolean isNeedLogin() {
            return mNeedLogin;
        }

        /**
         * Sets the need-login flag, which loadContent and the error-page reload use to choose the
         * token path.
         */
        public Builder isLogin(boolean isLogin){
            mNeedLogin = isLogin;
            return this;
        }

        public ContainerInstance build() {
            // The builder passes itself to the instance, which keeps reading its fields directly.
            return new ContainerInstance(this,getTitle(), getUrl());
        }

        public static Builder create() {
            return new Builder();
        }
    }

}
