/*
 * Turns URLs into module routes and fans events out to modules. The String overload of execute
 * sends http, https and file URLs to the H5Service; for the built-in or configured app scheme it
 * takes the URI host as the target, merges query parameters and caller extras into one Bundle, and
 * builds a UrlBuilder. execute(UrlBuilder) passes that builder through the RedirectService, when
 * one is registered, before routeToApp looks the target up in ModuleAppManager and calls the
 * module's route. sendEvent asks ModuleAppManager for the modules registered for an event and
 * chooses, per module, the thread to call it on.
 */
package com.tuya.smart.moduleloader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.config.EventModule;

import java.util.List;
import java.util.Set;

public class SchemeRouter extends SchemeService {
    /**
     * Default until setScheme replaces it; read by isSchemeSupport and returned by getAppScheme.
     */
    private String appScheme = "tuyaSmart";
    /**
     * Bound to the main looper, so runnables posted from sendEvent run on the UI thread whichever
     * thread created this router.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setScheme(String scheme) {
        appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    /**
     * The built-in tuyaSmart scheme is always accepted, as well as the configured app scheme.
     */
    @Override
    public boolean isSchemeSupport(String scheme) {
        boolean support = false;
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        // Both comparisons ignore case, so "TUYASMART" or "tuyasmart" also match.
        if ("tuyaSmart".equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme)) {
            support = true;
        }

        return support;
    }


    @Override
    public void execute(Context context, String url, Bundle params, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("SchemeServiceImpl", "invalid url: " + url);
            return;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web and file URLs skip the scheme check and the module lookup; the whole URL and the
        // caller's params go to the H5Service unchanged, and requestCode is not used.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            LogUtil.d("SchemeServiceImpl", "go web url");
            H5Service service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
            if (service != null) {
                service.execute(context, url, params);
            } else {
                LogUtil.e("SchemeServiceImpl", "no H5Service found");
            }
            return;
        }

        if (!isSchemeSupport(scheme)) {
            LogUtil.w("SchemeServiceImpl", "Invalid scheme: " + url);
            return;
        }

        String target = uri.getHost();

        if (TextUtils.isEmpty(target)) {
            LogUtil.e("SchemeServiceImpl", "TODO  invalid url, no target set: " + url);
            return;
        }

        Set<String> paramNames = uri.getQueryParameterNames();
        Bundle bundle = new Bundle();

        // Each query value is stored as a String under its name; for a repeated name
        // getQueryParameter keeps only the first value.
        if (paramNames != null && !paramNames.isEmpty()) {
            for (String name : paramNames) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }

        // Caller extras are merged last, so a key present in both comes from params: ?a=1 with
        // params holding a=2 routes with a=2.
        if (params != null) {
            bundle.putAll(params);
        }

        UrlBuilder urlBuilder = new UrlBuilder(context, target);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        // Goes through the overload below, so the redirect step applies to scheme URLs as well as
        // to builders passed in directly.
        execute(urlBuilder);
    }

    @Override
    public void execute(final UrlBuilder urlBuilder) {
        // A builder without a target cannot be matched to a module and is dropped with an error
        // log.
        if (urlBuilder == null || urlBuilder.target == null) {
            LogUtil.e("SchemeServiceImpl", "invalid urlBuilder app is null");
            return;
        }

        RedirectService redirectService = (RedirectService) MicroServiceManager.getInstance().findServiceByInterface(RedirectService.class.getName());
        if (redirectService != null) {
            LogUtil.d("SchemeServiceImpl", "urlBuilder redirect before: " + urlBuilder.target);
            // Routing now depends on the interceptor: onContinue routes, using the original
            // builder when handed null, while interceptor only logs the message and nothing is
            // routed.
            redirectService.redirectUrl(urlBuilder, new RedirectService.InterceptorCallback() {
                @Override
                public void onContinue(UrlBuilder builder) {
                    routeToApp(builder == null ? urlBuilder : builder);
                }

                @Override
                public void interceptor(String message) {
                    LogUtil.d("SchemeServiceImpl", "interceptor: " + message);
                }
            });
        } else {
            routeToApp(urlBuilder);
        }
    }

    /**
     * send event across the apps.
     */
    @Override
    public void sendEvent(final String event, final Bundle bundle) {
        ModuleAppManager manager = ModuleAppManager.getInstance();
        List<EventModule> modules = manager.getEventModules(event);
        // A null list means no module is registered for this event, so nothing is dispatched.
        if (modules == null) {
            return;
        }

        long start = System.currentTimeMillis();

        boolean isMainThread;
        for (EventModule module : modules) {
            // An unknown module name is logged and skipped without stopping delivery to the
            // remaining modules.
            final ModuleApp app = manager.loadModule(module.name);
            if (app == null) {
                LogUtil.e("SchemeServiceImpl", "no app found: " + module.name);
                continue;
            }

            // modules flagged with thread get the event off the main thread, the others on it
            isMainThread = Looper.myLooper() == Looper.getMainLooper();
            // On the main thread a thread-flagged module goes to EventThreadPool and the rest are
            // called inline; off it, a thread-flagged module is called inline on the current
            // thread and the rest are posted to mainHandler.
            if (isMainThread) {
                if (module.thread) {
                    EventThreadPool.getInstance().submit(new EventThreadPool.NamedTask(module.name) {
                        @Override
                        public void run() {
                            app.invokeEvent(event, bundle);
                        }
                    });
                } else {
                    app.invokeEvent(event, bundle);
                }
            } else {
                if (module.thread) {
                    app.invokeEvent(event, bundle);
                } else {
                    // post to UI
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            app.invokeEvent(event, bundle);
                        }
                    });
                }
            }

        }
        // The elapsed time covers only the loop; work submitted to the pool or posted to the main
        // handler may still be pending.
        LogUtil.d("SchemeServiceImpl", "invoke event " + event + "take: " + (System.currentTimeMillis() - start));
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleAppManager.getInstance().getModuleClassName(target);
    }

    private void routeToApp(UrlBuilder urlBuilder) {
        ModuleAppManager manager = ModuleAppManager.getInstance();
        // A target with no module ends routing with an error log; otherwise the builder's context,
        // params and requestCode are passed through unchanged.
        ModuleApp app = manager.getModule(urlBuilder.target);
        if (app == null) {
            LogUtil.e("SchemeServiceImpl", "Invalid target, no app found: " + urlBuilder.target);
            return;
        }
        LogUtil.d("SchemeServiceImpl", "go: " + urlBuilder.target);
        app.route(urlBuilder.context, urlBuilder.target, urlBuilder.params, urlBuilder.requestCode);
    }
}
