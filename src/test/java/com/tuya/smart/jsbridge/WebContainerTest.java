/*
 * Opens WebContainerActivity the way the app does, through UrlRouter or through the Flutter jump
 * channel on MainActivity, and checks what the page gets. That covers the toolbar built from URL
 * parameters, the domain whitelist and the headers and cookies it allows, URL-loading overrides,
 * the token gate, the error page, webview actions, the option menu and JS objects. Static state is
 * shared across tests: `setUp` logs out through HomeCloud's user field, sets the whitelist client
 * config and clears the cached whitelist set and its update flag. `tearDown` destroys every
 * activity the test started and unregisters RecordingModule. `login` signs in with country code
 * "86" and uid "u1", which later show up in cookies and tokens.
 */
package com.tuya.smart.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.HomeCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.activity.WebContainerActivity;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.core.WhiteListComponent;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.NativeComponentManager;
import com.tuya.smart.jsbridge.uikit.text.NotificationSpan;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.moduleloader.ConfigManager;
import com.tuya.smart.moduleloader.ModuleAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cc.dorrelix.cik.MainActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * The web container as the router opens it: its page, toolbar, native components, token and
 * whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /**
     * Its host m.example.com falls under example.com, the whitelist domain set in setUp.
     */
    private static final String PAGE = "https://m.example.com/page";

    /**
     * Static, because the module loader creates RecordingModule itself and the test has no
     * instance to ask. It is cleared before each test.
     */
    static final List<String> routes = new ArrayList<>();

    public static class RecordingModule extends ModuleApp {
        @Override
        public void route(Context context, String target, Bundle bundle, int requestCode) {
            routes.add(target + " " + bundle.getString("a"));
        }

        @Override
        public void invokeEvent(String event, Bundle bundle) {
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity started through `start`, so tearDown can pause, stop and destroy them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        routes.clear();
        // A null user means no session, so each test begins logged out.
        setStatic(HomeCloud.class, "user", null);
        // The whitelist the container fetches from the client config on opening a page.
        HomeCloud.putClientConfig("domainWhiteList", "[\"example.com\"]");
        // Lets the next opened container fetch and store the whitelist again.
        WhiteListComponent.sIsUpdateWhiteList = false;
        ((Set<?>) getStatic(Constants.class, "sWhiteList")).clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Leaving the module registered would route "test_target" in later tests.
        ConfigManager.getInstance().getModuleMap().remove(RecordingModule.class.getName());
    }

    @Test
    public void jumpCallOpensThePageInTheContainer() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        String url = PAGE + "?_ty_navTitle=Help&_ty_navColor=%23FF0000";
        // Sends the URL from the Dart side of the engine over the "com.cik.jump/plugin" channel,
        // as the Flutter UI would. Idling the looper lets MainActivity handle it and start the
        // container.
        new MethodChannel(main.get().getFlutterEngine().getDartExecutor().getDartSide(), "com.cik.jump/plugin")
                .invokeMethod("UrlRouter", Collections.singletonMap("url", url), null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        WebContainerActivity activity = start(intent);
        Toolbar toolbar = activity.findViewById(R.id.web_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.hy_toolbar_title)).getText().toString());
        // "%23FF0000" decodes to "#FF0000", which becomes opaque red 0xFFFF0000 as the toolbar
        // background.
        assertEquals(0xFFFF0000, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertNotNull(toolbar.getNavigationIcon());
        ShadowWebView webView = shadowOf((TuyaWebview) activity.findViewById(R.id.web_view));
        // The URL is loaded as given, nav parameters included.
        assertEquals(url, webView.getLastLoadedUrl());
        assertTrue(webView.wasOnResumeCalled());

        // Destroying the activity must pause and destroy its webview too.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        assertTrue(webView.wasOnPauseCalled());
        assertTrue(webView.wasDestroyCalled());

        WebContainerActivity hidden = open(PAGE + "?_ty_hideNav=true", false);
        assertEquals(View.GONE, hidden.findViewById(R.id.web_toolbar).getVisibility());
    }

    @Test
    public void whitelistIsFetchedStoredAndGivesHeadersAndCookiesToItsHostsOnly() throws Exception {
        login();
        WebContainerActivity activity = open(PAGE, false);
        ShadowWebView webView = shadowOf((TuyaWebview) activity.findViewById(R.id.web_view));
        // The fetched whitelist is saved in the "whiteList" preferences under "domainWhiteList".
        assertEquals("[\"example.com\"]", app.getSharedPreferences("whiteList", 0).getString("domainWhiteList", null));
        // Matching ignores case and accepts subdomains, but "notexample.com" fails, so a bare
        // suffix is not enough.
        assertTrue(Constants.containsWhiteList("api.Example.com"));
        assertFalse(Constants.containsWhiteList("notexample.com"));
        Map<String, String> header = webView.getLastAdditionalHttpHeaders();
        assertEquals(PAGE, webView.getLastLoadedUrl());
        assertNotNull(header.get("tuya-extra-info"));
        assertNotNull(header.get("Accept-Language"));
        String cookie = CookieManager.getInstance().getCookie("https://m.example.com/");
        // Both cookies carry the "86" country code used by `login`.
        assertTrue(cookie, cookie.contains("countryCode=86") && cookie.contains("tuya-area-code=86"));

        // A host outside the whitelist is loaded without any extra headers.
        container(activity).loadUrl("https://other.org/");
        assertEquals("https://other.org/", webView.getLastLoadedUrl());
        assertNull(webView.getLastAdditionalHttpHeaders());

        ((Set<?>) getStatic(Constants.class, "sWhiteList")).clear();
        // With the in-memory set emptied, updateWhiteList rebuilds it from the stored preferences
        // and returns true.
        assertTrue(Constants.updateWhiteList(app, "whiteList", "domainWhiteList"));
        assertTrue(Constants.containsWhiteList("m.example.com"));
    }

    @Test
    public void urlOverridePolicy() throws Exception {
        ConfigManager.getInstance().getModuleMap().put(RecordingModule.class.getName(), Collections.singletonList("test_target"));
        // Nulling the cached manager makes it be built again, so it sees RecordingModule in the
        // module map.
        setStatic(ModuleAppManager.class, "instance", null);
        WebContainerActivity activity = open(PAGE, false);
        TuyaWebview view = activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "TuyaSmart://test_target?a=1"));
        assertEquals(Collections.singletonList("test_target 1"), routes);

        assertTrue(client.shouldOverrideUrlLoading(view, "tel://123"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:123"), dial.getData());

        // A market link with no activity to handle it is left to the webview (false). Once
        // MainActivity declares a matching filter, the link is overridden and started.
        assertFalse(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(app, MainActivity.class), market());
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getScheme());

        // From here an unresolvable intent makes startActivity fail. The app-scheme link is still
        // consumed, and a toast with the resource string read here is shown instead.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://pay"));
        assertEquals(app.getString(R.string.tuyaHybrid_download_latest_wechat), ShadowToast.getTextOfLatestToast());

        // The whitelist set is empty at this point, so even a https page on m.example.com is not
        // overridden.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://m.example.com/next"));
        whitelist();
        // Plain http, another host, or a whitelisted https URL without a query are all left alone.
        // Only the URL with a query is intercepted and reloaded at the same path, with one more
        // query parameter beside b.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://m.example.com/next"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://other.org/next"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://m.example.com/next?b=2"));
        Uri reloaded = Uri.parse(shadowOf(view).getLastLoadedUrl());
        assertEquals("/next", reloaded.getPath());
        assertEquals(2, reloaded.getQueryParameterNames().size());
    }

    @Test
    public void pageNeedingTokenShowsErrorPageUntilReloadedWithASession() {
        TokenUtil.clean();
        // EXTRA_LOGIN true with no session and no token: the error page shows and nothing is
        // loaded.
        WebContainerActivity activity = open(PAGE, true);
        shadowOf(Looper.getMainLooper()).idle();
        View errorView = activity.findViewById(R.id.web_error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.VISIBLE, errorView.findViewById(R.id.error_content_ly).getVisibility());
        TuyaWebview view = activity.findViewById(R.id.web_view);
        assertNull(shadowOf(view).getLastLoadedUrl());

        login();
        errorView.findViewById(R.id.reload_tv).performClick();
        // The error content hides as soon as reload is clicked. The token request and page load
        // finish only once the looper is idled.
        assertEquals(View.INVISIBLE, errorView.findViewById(R.id.error_content_ly).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TokenUtil.checkTokenValidated());
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void tokenIsValidForFifteenMinutesAfterSaving() {
        TokenUtil.clean();
        assertFalse(TokenUtil.checkTokenValidated());
        TokenUtil.saveToken("t1");
        assertTrue(TokenUtil.checkTokenValidated());
        SecuritySharePreferencesUtil store = new SecuritySharePreferencesUtil(app, TokenUtil.H5_CONTAINER);
        // The saved time is stored under the token value itself in the H5_CONTAINER preferences. A
        // token 14 minutes old still passes, and one exactly 15 minutes old fails.
        store.putLongValue("t1", System.currentTimeMillis() - 14 * 60 * 1000L);
        assertTrue(TokenUtil.checkTokenValidated());
        store.putLongValue("t1", System.currentTimeMillis() - 15 * 60 * 1000L);
        assertFalse(TokenUtil.checkTokenValidated());
        TokenUtil.saveToken("t2");
        // clean drops even a token saved a moment ago.
        TokenUtil.clean();
        assertFalse(TokenUtil.checkTokenValidated());
    }

    @Test
    public void tokenRequestAnswersTheJsHandler() {
        List<Object> answers = new ArrayList<>();
        // Without a session the handler gets a plain JSON failure with REQUEST_SERVER_FAIL.
        TokenUtil.requestToken(new BrowserBusiness(), answers::add, false);
        login();
        // With a session and true, the answer is a JS expression, JSON.stringify({...}). Its token
        // begins with the uid "u1" and a dash.
        TokenUtil.requestToken(new BrowserBusiness(), answers::add, true);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject failure = JSON.parseObject((String) answers.get(0));
        assertFalse(failure.getBooleanValue("success"));
        assertEquals("REQUEST_SERVER_FAIL", failure.getString("errorCode"));
        String js = (String) answers.get(1);
        assertTrue(js, js.startsWith("JSON.stringify({") && js.endsWith(")"));
        JSONObject success = JSON.parseObject(js.substring("JSON.stringify(".length(), js.length() - 1));
        assertTrue(success.getBooleanValue("success"));
        assertTrue(success.getJSONObject("data").getString("token").startsWith("u1-"));
    }

    @Test
    public void failedPageShowsErrorPageWhoseReloadLoadsItAgain() {
        WebContainerActivity activity = open(PAGE, false);
        TuyaWebview view = activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(view).getWebViewClient();
        ViewGroup content = activity.findViewById(android.R.id.content);
        client.onPageStarted(view, PAGE + "/a", null);
        // While a page loads, a ProgressBar is the last child of the content view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar);

        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE + "/a");
        client.onPageFinished(view, PAGE + "/a");
        // After an error, finishing the page removes the bar, shows the error view and makes the
        // webview invisible, not gone.
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof ProgressBar);
        View errorView = activity.findViewById(R.id.web_error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.INVISIBLE, view.getVisibility());

        errorView.findViewById(R.id.reload_tv).performClick();
        // Reload loads the failed URL again. A clean start and finish then hide the error view
        // (GONE) and show the webview.
        assertEquals(PAGE + "/a", shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, PAGE + "/a", null);
        client.onPageFinished(view, PAGE + "/a");
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void webViewActionsAndBackPress() {
        WebContainerActivity activity = open(PAGE, false);
        NativeComponentManager manager = activity.getHybridContext().getComponentManager();
        TuyaWebview view = activity.findViewById(R.id.web_view);
        manager.doAction(R.id.webview_component, R.id.webview_hide_action, null);
        assertEquals(View.GONE, view.getVisibility());
        manager.doAction(R.id.webview_component, R.id.webview_shwow_action, null);
        assertEquals(View.VISIBLE, view.getVisibility());
        manager.doAction(R.id.webview_component, R.id.webview_load_url_action, "https://other.org/x");
        assertEquals("https://other.org/x", shadowOf(view).getLastLoadedUrl());

        // With no history, neither going back nor going one page back is possible, and both report
        // false.
        assertEquals(false, manager.doAction(R.id.webview_component, R.id.webview_can_go_back_action, null));
        assertEquals(false, manager.doAction(R.id.webview_component, R.id.webview_go_page_action, -1));
        shadowOf(view).pushEntryToHistory(PAGE);
        shadowOf(view).pushEntryToHistory("https://other.org/x");
        assertEquals(true, manager.doAction(R.id.webview_component, R.id.webview_can_go_back_action, null));
        // The first back press goes back in the webview's history and the activity stays open.
        // With no page left behind it, the second back press finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(true, manager.doAction(R.id.webview_component, R.id.webview_can_forward_action, null));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        manager.doAction(R.id.webview_component, R.id.webbview_reload_action, null);
        // After the reload action, the last loaded URL is PAGE, not the other.org URL loaded
        // earlier by the load action.
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void rightMenuShowsItsRedDotUntilReload() {
        WebContainerActivity activity = open(PAGE, false);
        ContainerInstance container = container(activity);
        TextView right = activity.findViewById(R.id.web_right_btn);
        List<View> clicks = new ArrayList<>();
        container.updateOptionMenu(true, "Share", true, clicks::add);
        assertEquals(View.VISIBLE, right.getVisibility());
        // The trailing space carries the red-dot NotificationSpan at index 5 to 6, after "Share".
        assertEquals("Share ", right.getText().toString());
        assertEquals(1, ((Spanned) right.getText()).getSpans(5, 6, NotificationSpan.class).length);
        float density = app.getResources().getDisplayMetrics().density;
        // The right padding is round(16 dp) minus three times round(4 dp), so 16 - 12 = 4 px at
        // density 1 and 32 - 24 = 8 px at density 2.
        assertEquals(Math.round(16 * density) - 3 * Math.round(4 * density), right.getPaddingRight());
        right.performClick();
        assertEquals(1, clicks.size());

        // A reload hides the menu button and disables it.
        activity.getHybridContext().getComponentManager().doAction(R.id.webview_component, R.id.webbview_reload_action, null);
        assertEquals(View.GONE, right.getVisibility());
        assertFalse(right.isEnabled());
    }

    @Test
    public void jsObjectIsRegisteredUnderItsName() {
        WebContainerActivity activity = open(PAGE, false);
        JSComponent component = new JSComponent(activity.getHybridContext()) {
            @Override
            public String getName() {
                return "cik";
            }
        };
        // The component is registered as a JS interface under its getName value, "cik", and
        // removing that name unregisters it.
        container(activity).addJavaScriptObject(component);
        ShadowWebView webView = shadowOf((TuyaWebview) activity.findViewById(R.id.web_view));
        assertSame(component, webView.getJavascriptInterface("cik"));
        container(activity).removeJavascriptInterface("cik");
        assertNull(webView.getJavascriptInterface("cik"));
    }

    private WebContainerActivity open(String url, boolean login) {
        // The login flag travels as an intent extra, and the URL goes through the router from the
        // application context, as any caller would.
        Bundle extras = new Bundle();
        extras.putBoolean(WebContainerActivity.EXTRA_LOGIN, login);
        UrlRouter.execute(app, url, extras);
        return start(shadowOf(app).getNextStartedActivity());
    }

    private WebContainerActivity start(Intent intent) {
        assertEquals(WebContainerActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume. The controller is kept so
        // tearDown can destroy it.
        ActivityController<WebContainerActivity> controller = Robolectric.buildActivity(WebContainerActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static ContainerInstance container(WebContainerActivity activity) {
        return activity.getHybridContext().getContainerInstance();
    }

    private void login() {
        // Country code "86", uid "u1". The callbacks are ignored; the result is seen afterwards in
        // cookies and tokens.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "u1", "pw", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void whitelist() {
        // commit writes synchronously, so updateWhiteList reads the value straight back.
        app.getSharedPreferences("whiteList", 0).edit().putString("domainWhiteList", "[\"example.com\"]").commit();
        Constants.updateWhiteList(app, "whiteList", "domainWhiteList");
    }

    private static IntentFilter market() {
        // The view action, default category and "market" scheme are what an ACTION_VIEW intent for
        // a market: URI needs in order to resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        return filter;
    }

    private static Object getStatic(Class<?> type, String field) throws Exception {
        // Reads private static fields; the null receiver works only for statics.
        Field declared = type.getDeclaredField(field);
        declared.setAccessible(true);
        return declared.get(null);
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field declared = type.getDeclaredField(field);
        declared.setAccessible(true);
        declared.set(null, value);
    }
}
