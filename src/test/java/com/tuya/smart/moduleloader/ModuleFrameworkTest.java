/*
 * Runs the module framework inside the Robolectric test application and checks service lookup, app
 * info, URL scheme matching, routing to modules, interceptors, web URLs, events and start-up
 * pipelines. RecordingModule, RecordingH5Service and CountingPipeLine write into shared static
 * lists and fields, which the tests read back as plain strings. setUp registers RecordingModule
 * for two targets and clears the ModuleAppManager singleton. tearDown undoes that and also resets
 * the URL interceptor, the redirect switch and the scheme, so state one test changes does not
 * reach the next. Tests that add event or pipeline entries remove them in finally blocks.
 */
package com.tuya.smart.moduleloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.DefaultServiceProxy;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.jsbridge.activity.WebContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cc.dorrelix.cik.CikApplication;
import cc.dorrelix.cik.MainActivity;
import io.flutter.plugin.common.MethodChannel;

/**
 * The module framework as CikApplication starts it: services, routing, events and pipelines.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleFrameworkTest {

    /**
     * Static so the static nested classes below can write to them. Copy-on-write lists are used
     * because events are added from worker threads as well as the main thread.
     */
    static final List<String> routes = new CopyOnWriteArrayList<>();
    static final List<String> events = new CopyOnWriteArrayList<>();
    static final List<String> webUrls = new CopyOnWriteArrayList<>();

    /**
     * Registered by setUp as the module for test_target and other_target. Each route is recorded
     * as target, sorted extras and request code, for example "test_target {devId=d1, n=caller} 7".
     */
    public static class RecordingModule extends ModuleApp {
        @Override
        public void route(Context context, String target, Bundle bundle, int requestCode) {
            // TreeMap sorts the keys, so the recorded text does not depend on Bundle key order.
            routes.add(target + " " + new TreeMap<>(toMap(bundle)) + " " + requestCode);
        }

        @Override
        public void invokeEvent(String event, Bundle bundle) {
            // Records the delivering thread as "@main" or "@worker", so tests can check where each
            // event ran.
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            events.add(event + (main ? "@main" : "@worker"));
        }
    }

    /** An override of the web service that records each URL and hands it on to the default. */
    public static class RecordingH5Service extends H5Service implements DefaultServiceProxy {
        private H5Service defaultService;

        @Override
        public void setDefaultService(MicroService service) {
            // Keeps the service passed in, so execute can forward each URL to it after recording
            // it.
            defaultService = (H5Service) service;
        }

        @Override
        public void execute(Context context, String url, Bundle params) {
            webUrls.add(url);
            // Forwarding keeps the default behaviour, which the web test checks through the
            // WebContainerActivity that gets started.
            defaultService.execute(context, url, params);
        }
    }

    /**
     * created counts constructions across both pipelines, ran is released by the next run, and
     * runThread keeps the thread of the latest run. The test resets them before each start.
     */
    public static class CountingPipeLine extends AbstractPipeLineRunnable {
        static int created;
        static CountDownLatch ran = new CountDownLatch(1);
        static Thread runThread;

        public CountingPipeLine() {
            created++;
        }

        @Override
        public void run() {
            runThread = Thread.currentThread();
            ran.countDown();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MicroServiceManager manager = MicroServiceManager.getInstance();
    private RedirectService redirect;

    @Before
    public void setUp() throws Exception {
        routes.clear();
        events.clear();
        webUrls.clear();
        // Maps RecordingModule's class name to the targets it answers, so routes to test_target
        // and other_target reach it.
        ConfigManager.getInstance().getModuleMap().put(RecordingModule.class.getName(),
                Arrays.asList("test_target", "other_target"));
        // Clears the ModuleAppManager singleton through reflection, so no instance kept from an
        // earlier test is reused.
        setStatic(ModuleAppManager.class, "instance", null);
        redirect = manager.findServiceByInterface(RedirectService.class.getName());
    }

    @After
    public void tearDown() throws Exception {
        ConfigManager.getInstance().getModuleMap().remove(RecordingModule.class.getName());
        setStatic(ModuleAppManager.class, "instance", null);
        // Undoes what single tests set: the interceptor, the redirect switch and the added scheme.
        redirect.registerUrlInterceptor(null);
        SmartInitializer.setEnableServiceRedirect(false);
        UrlRouter.setScheme("tuyaSmart");
    }

    @Test
    public void startUpGivesTheFrameworkTheApplicationAndItsServices() {
        assertTrue(app instanceof CikApplication);
        assertSame(app, MicroContext.getApplication());
        SchemeService scheme = manager.findServiceByInterface(SchemeService.class.getName());
        assertTrue(scheme instanceof SchemeRouter);
        // The second lookup returns the same object, so a service is created once and kept.
        assertSame(scheme, manager.findServiceByInterface(SchemeService.class.getName()));
        assertTrue(redirect instanceof UrlRedirector);
        // An unknown interface name yields null rather than an exception.
        assertNull(manager.findServiceByInterface("com.example.NoSuchService"));
    }

    @Test
    public void appInfoComesFromTheApplication() {
        assertEquals("Cik", AppUtils2.getApplicationName(app, app.getPackageName()));
        // The process name matches the package name because the test runs in one process.
        assertEquals(app.getPackageName(), AppUtils2.getCurrentProcessName(app));
        assertSame(app.getClassLoader(), AppUtils2.getAppClassLoader());
    }

    @Test
    public void schemeIsMatchedFromAWholeUrl() {
        // Matching ignores case and accepts a whole URL, not only the scheme.
        assertTrue(UrlRouter.isSchemeSupport("tuyaSmart://test_target"));
        assertTrue(UrlRouter.isSchemeSupport("TUYASMART://test_target"));
        assertFalse(UrlRouter.isSchemeSupport("cik://test_target"));
        assertFalse(UrlRouter.isSchemeSupport(null));
        // After setScheme both cik and tuyaSmart match. tearDown restores the scheme for the other
        // tests.
        UrlRouter.setScheme("cik");
        assertTrue(UrlRouter.isSchemeSupport("cik://test_target"));
        assertTrue(UrlRouter.isSchemeSupport("tuyaSmart://test_target"));
    }

    @Test
    public void appUrlGoesToTheModuleOfItsTargetWithQueryValuesAsExtras() {
        Bundle extras = new Bundle();
        extras.putString("n", "caller");
        // Query values become extras, but the caller's Bundle wins on a clash: n ends as caller,
        // while devId=d1 comes from the query. Request code 7 is passed through.
        UrlRouter.execute(app, "tuyaSmart://test_target?devId=d1&n=query", extras, 7);
        // A target with no module and a URL with a foreign scheme both route nowhere, leaving only
        // one recorded entry.
        UrlRouter.execute(app, "tuyaSmart://nowhere?devId=d1");
        UrlRouter.execute(app, "other://test_target");
        assertEquals(Arrays.asList("test_target {devId=d1, n=caller} 7"), routes);
    }

    @Test
    public void builderTakesTheTargetFromAUrlAndKeepsExtras() {
        // With a scheme, the builder splits the URL into target other_target and extra a=1. A bare
        // name becomes the target with no extras. Neither gives a request code, so -1 is recorded.
        UrlRouter.execute(UrlRouter.makeBuilder(app, "tuyaSmart://other_target?a=1"));
        UrlRouter.execute(UrlRouter.makeBuilder(app, "test_target"));
        assertEquals(Arrays.asList("other_target {a=1} -1", "test_target {} -1"), routes);
    }

    @Test
    public void interceptorEndsOrChangesARoute() {
        // The interceptor sees each route as a UrlBuilder before it reaches a module.
        redirect.registerUrlInterceptor(new RedirectService.UrlInterceptor() {
            @Override
            public void forUrlBuilder(UrlBuilder builder, RedirectService.InterceptorCallback callback) {
                if (builder.target.equals("test_target")) {
                    // Calling interceptor ends the route, so test_target reached directly is never
                    // recorded.
                    callback.interceptor("blocked");
                } else {
                    // onContinue goes on with the builder given, here retargeted to test_target
                    // with the original extras. So other_target?x=2 is recorded as test_target
                    // {x=2} -1.
                    callback.onContinue(new UrlBuilder(builder.context, "test_target").putExtras(builder.params));
                }
            }
        });
        UrlRouter.execute(app, "tuyaSmart://test_target");
        UrlRouter.execute(app, "tuyaSmart://other_target?x=2");
        assertEquals(Arrays.asList("test_target {x=2} -1"), routes);
    }

    @Test
    public void webUrlGoesToAnOverrideOnlyWithRedirectAndOnToTheDefault() {
        String name = H5Service.class.getName();
        MicroService web = manager.findServiceByInterface(name);
        // The override is registered but used only while service redirect is on. The finally block
        // puts the original service back.
        redirect.registerService(name, new RecordingH5Service());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Calls the Flutter method channel from the Dart side, the same path a Flutter page uses
        // to open a URL.
        MethodChannel jump = new MethodChannel(main.get().getFlutterEngine().getDartExecutor().getDartSide(),
                "com.cik.jump/plugin");
        String url = "https://example.com/page?a=1";
        try {
            // The first pass runs with redirect off, the second with it on. Both open
            // WebContainerActivity with the URL, but only the second goes through the override.
            for (boolean redirected : new boolean[]{false, true}) {
                SmartInitializer.setEnableServiceRedirect(redirected);
                jump.invokeMethod("UrlRouter", Collections.singletonMap("url", url), null);
                // Runs the posted channel call, and anything it schedules on the main looper,
                // before checking.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(redirected ? Arrays.asList(url) : Arrays.asList(), webUrls);
                Intent opened = shadowOf(main.get()).getNextStartedActivity();
                assertEquals(WebContainerActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(url, opened.getStringExtra(WebContainerActivity.EXTRA_URL));
            }
            // A web URL never reaches module routing.
            assertTrue(routes.isEmpty());
        } finally {
            redirect.registerService(name, web);
            main.destroy();
        }
    }

    @Test
    public void eventsReachModulesOnOrOffTheMainThread() throws Exception {
        EventModule onMain = new EventModule();
        onMain.name = RecordingModule.class.getName();
        EventModule offMain = new EventModule();
        offMain.name = onMain.name;
        offMain.thread = true;
        // Two entries for the same module under test_event: one delivered on the main thread, and
        // one with thread set to true.
        ConfigManager.getInstance().getEventModuleMap().put("test_event", Arrays.asList(onMain, offMain));
        try {
            // Sent from the test thread, which owns the main looper, the main entry is recorded
            // first. waitFor gives the worker entry time to arrive.
            UrlRouter.sendEvent("test_event");
            waitFor(2);
            assertEquals(Arrays.asList("test_event@main", "test_event@worker"), events);

            events.clear();
            // Sent from another thread, the thread entry is already recorded when that thread
            // ends. The main entry is posted and runs only once the main looper is idled.
            Thread worker = new Thread(() -> UrlRouter.sendEvent("test_event"));
            worker.start();
            worker.join();
            assertEquals(Arrays.asList("test_event@worker"), events);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("test_event@worker", "test_event@main"), events);
        } finally {
            ConfigManager.getInstance().getEventModuleMap().remove("test_event");
        }
    }

    @Test
    public void syncPipeLineRunsBeforeStartReturnsAndTabLauncherOnlyOnce() throws Exception {
        List<String> pipeLine = Arrays.asList(CountingPipeLine.class.getName());
        Map<String, List<String>> pipeLines = ConfigManager.getInstance().getPipeLineMap();
        // The same pipeline class is listed under both the application-sync and the tab-launcher
        // keys.
        pipeLines.put(PipeLineManager.PIPE_LINE_APPLICATION_SYNC, pipeLine);
        pipeLines.put(PipeLineManager.PIPE_LINE_TAB_LAUNCHER_STARTED, pipeLine);
        try {
            CountingPipeLine.created = 0;
            CountingPipeLine.ran = new CountDownLatch(1);
            // The sync pipeline runs on the calling thread and finishes before startPipeLine
            // returns: the latch is at zero and runThread is this thread.
            SmartInitializer.startPipeLine();
            assertEquals(0, CountingPipeLine.ran.getCount());
            assertSame(Thread.currentThread(), CountingPipeLine.runThread);

            // Clears the PipeLineManager2 flag that an earlier start may have set, so the tab
            // launcher pipeline can start in this test.
            setStatic(PipeLineManager2.class, "tabLauncherStarted", false);
            CountingPipeLine.ran = new CountDownLatch(1);
            // The second call is ignored. created ends at 2: one instance from the sync pipeline
            // and one from the tab launcher. The latch is awaited because this run may happen on
            // another thread.
            PipeLineManager.startTabLauncherPipeLine();
            PipeLineManager.startTabLauncherPipeLine();
            assertTrue(CountingPipeLine.ran.await(5, TimeUnit.SECONDS));
            assertEquals(2, CountingPipeLine.created);
        } finally {
            pipeLines.remove(PipeLineManager.PIPE_LINE_APPLICATION_SYNC);
            pipeLines.remove(PipeLineManager.PIPE_LINE_TAB_LAUNCHER_STARTED);
        }
    }

    /**
     * Copies every key of the Bundle into a map, so routes can be recorded as text.
     */
    private static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    private static void waitFor(int count) throws InterruptedException {
        // Polls every 10 ms, up to 500 times (about 5 seconds). It returns silently on timeout, so
        // the assertion that follows reports the failure.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Sets a static field, private or not, through reflection. The null target is allowed because
     * the field is static.
     */
    static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field declared = type.getDeclaredField(field);
        declared.setAccessible(true);
        declared.set(null, value);
    }
}
