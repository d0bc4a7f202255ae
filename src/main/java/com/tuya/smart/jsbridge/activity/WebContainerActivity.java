/*
 * Hosts a web page in an activity. onCreate builds a ContainerInstance from the layout's views and
 * the intent extras, ties it to a HybridContext as a lifecycle listener, and registers the URL,
 * web view, white list and page loading components. It then loads the content and asks for a white
 * list when the static sIsUpdateWhiteList flag is false. Page events from the web view client and
 * the back key become doAction calls, addressed by component id and action id. Host lifecycle
 * callbacks are forwarded to the HybridContext, and mPageError carries a failed load over to
 * onPageFinished.
 */
package com.tuya.smart.jsbridge.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.core.PageLoadingNativeComponent;
import com.tuya.smart.jsbridge.core.UrlComponent;
import com.tuya.smart.jsbridge.core.WebViewNativeComponent;
import com.tuya.smart.jsbridge.core.WhiteListComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.runtime.NativeComponentManager;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.RequestHeaderUtil;
import com.tuya.smart.jsbridge.view.TuyaWebview;

/**
 * The web container: assembles a ContainerInstance around its web view, registers the native
 * components and passes its lifecycle on. Extras: EXTRA_URL, and optionally EXTRA_TITLE and
 * EXTRA_LOGIN (the page needs the H5 token).
 */
public class WebContainerActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_LOGIN = "login";

    private ContainerInstance.Builder mBuilder;

    private ContainerInstance mContainerInstance;

    private HybridContext mHybridContext;

    /**
     * Set by onReceivedError and cleared by onPageStarted, so that onPageFinished keeps the error
     * page up for a load that failed.
     */
    private boolean mPageError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsbridge_activity_web_container);
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        // The toolbar's navigation icon goes through onBackPressed, so it steps back through the
        // web history before it closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TuyaWebview webView = findViewById(R.id.web_view);
        mBuilder = ContainerInstance.Builder.create()
                .setWebView(webView)
                .setErrorView(findViewById(R.id.web_error_view))
                .setToolBar(toolbar)
                .setRightTitle(findViewById(R.id.web_right_btn))
                .setIsNeedRightMenu(true)
                .setIsNeedToolBar(true)
                .enableLeftArea(true)
                .enablePageLoading(true)
                .enableResetTitleByPage(true)
                .setIntentTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .isLogin(getIntent().getBooleanExtra(EXTRA_LOGIN, false))
                .setUrl(getIntent().getStringExtra(EXTRA_URL));
        // Built before the HybridContext, which is then given this instance and registers it as a
        // lifecycle listener.
        mContainerInstance = mBuilder.build();

        mHybridContext = new HybridContext(this);
        mHybridContext.setContainerInstance(mContainerInstance);
        mHybridContext.addLifecycleEventListener(mContainerInstance);
        NativeComponentManager manager = mHybridContext.getComponentManager();
        manager.register(new UrlComponent());
        manager.register(new WebViewNativeComponent());
        // Kept in a local because updateWhiteList is called on it directly below rather than
        // through doAction.
        WhiteListComponent whiteListComponent = new WhiteListComponent();
        manager.register(whiteListComponent);
        manager.register(new PageLoadingNativeComponent());

        // Both clients are in place before loadContent below starts the first page load.
        webView.setWebViewClient(new ContainerWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces the toolbar title only while the builder enables
                // it, and this builder does.
                if (mBuilder.enableResetTitleByPage()) {
                    mContainerInstance.setTitle(title);
                }
            }
        });

        mContainerInstance.setupViews();
        mContainerInstance.setTitle(mBuilder.getTitle());
        // The list stored by an earlier page; a fresh one is asked for once a run, and a page on a
        // host that is not in the stored list loads again once it has come (a page that needs the
        // token only through TokenLoader).
        whiteListComponent.updateWhiteList(mHybridContext);
        mContainerInstance.loadContent(mHybridContext);
        if (!WhiteListComponent.sIsUpdateWhiteList) {
            // needFresh is true only for a page that needs no login and whose host is not in the
            // white list. A page opened with EXTRA_LOGIN true gives false whatever its host.
            // Uri.parse needs EXTRA_URL to be present, since parsing null throws.
            boolean needFresh = !mBuilder.isNeedLogin() && !Constants.containsWhiteList(Uri.parse(mBuilder.getUrl()).getHost());
            // The flag and a freshly generated request header go to the white list component as
            // the action's arguments.
            manager.doAction(R.id.whitelist_component, R.id.whitelist_request_list_action,
                    new Object[]{needFresh, RequestHeaderUtil.generateHeader()});
        }
    }

    public HybridContext getHybridContext() {
        return mHybridContext;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHybridContext.onHostResume();
        // Runs after the host-resume event has reached the listeners, so it happens on every
        // return to the activity, not only on the first start.
        mHybridContext.getComponentManager().doAction(R.id.whitelist_component, R.id.whitelist_update_list_action, null);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy are forwarded before the superclass call, while resume is
        // forwarded after it.
        mHybridContext.onHostPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mHybridContext.onHostStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mHybridContext.onHostDestroy();
        super.onDestroy();
    }

    /**
     * Back goes to the previous page while there is one, then closes the container.
     */
    @Override
    public void onBackPressed() {
        NativeComponentManager manager = mHybridContext.getComponentManager();
        // Boolean.TRUE.equals treats a null or non-Boolean answer as having no history, and back
        // then closes the container. Otherwise -1 is handed to the go-page action.
        if (Boolean.TRUE.equals(manager.doAction(R.id.webview_component, R.id.webview_can_go_back_action, null))) {
            manager.doAction(R.id.webview_component, R.id.webview_go_page_action, -1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hands the web view's page events to the native components.
     */
    private class ContainerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an explicit TRUE from the URL component stops the web view from loading the
            // URL. A null or false answer lets the load go on.
            return Boolean.TRUE.equals(mHybridContext.getComponentManager()
                    .doAction(R.id.url_component, R.id.url_is_override_url_action, url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each load starts unmarked, so an error on an earlier page does not keep this one
            // hidden.
            mPageError = false;
            NativeComponentManager manager = mHybridContext.getComponentManager();
            // The URL is recorded with the URL component, and the loading indicator shows until
            // onPageFinished hides it.
            manager.doAction(R.id.url_component, R.id.url_update_old_url_action, url);
            manager.doAction(R.id.pageloading_component, R.id.pageloading_display_action, true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            NativeComponentManager manager = mHybridContext.getComponentManager();
            manager.doAction(R.id.pageloading_component, R.id.pageloading_display_action, false);
            // After an error the web view stays hidden and the error page that onReceivedError put
            // up stays shown.
            if (!mPageError) {
                mContainerInstance.hideErrorPage();
                manager.doAction(R.id.webview_component, R.id.webview_shwow_action, null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Marked first, so that the onPageFinished for this load leaves the error page in
            // place.
            mPageError = true;
            mHybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_invisiable_action, null);
            // The failing URL is passed along with the HybridContext so that the error page can
            // reload it.
            mContainerInstance.showErrorPageWithReloadUrl(failingUrl, mHybridContext);
        }
    }
}
