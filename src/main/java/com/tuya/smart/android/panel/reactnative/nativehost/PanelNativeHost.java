/*
 * Configures a React Native host for a panel screen. createReactInstanceManager builds the React
 * instance manager: it takes its packages from getPackages, its bundle path from getJSBundleFile
 * and its developer mode from the NativeHostBuilder passed in. Plugin package constructors found
 * for the "panel" business type are cached in a static set shared by all hosts, and the lookup is
 * repeated on each call only while that set is still empty. Outside developer mode, a
 * native-module exception is logged with device details, and the current activity shows a crash
 * toast and finishes.
 */
package com.tuya.smart.android.panel.reactnative.nativehost;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.moduleloader.AppUtils2;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PanelNativeHost extends ReactNativeHost {

    private NativeHostBuilder mBuilder;
    private List<ReactPackage> mPackages;
    /**
     * Filled on the first getPackages call that finds plugin classes with a public no-argument
     * constructor, then reused, so later calls only create new instances.
     */
    private static Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<>();

    public PanelNativeHost(Activity activity, NativeHostBuilder builder, List<ReactPackage> reactPackages) {
        // Only the application is taken from the activity; the host keeps no reference to the
        // activity itself.
        super(activity.getApplication());
        this.mBuilder = builder;
        this.mPackages = reactPackages;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Besides enabling developer support, this flag decides whether the native-module
        // exception handler is installed in createReactInstanceManager.
        return mBuilder.isDebug();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Order matters: the caller's packages come first, then MainReactPackage and the panel's
        // own package, then the plugin packages.
        List<ReactPackage> list = new ArrayList<>();
        if (null != mPackages && !mPackages.isEmpty()) {
            list.addAll(mPackages);
        }
        list.add(new MainReactPackage());
        list.add(new PanelReactPackage());
        if (sConstructorSet.size() == 0) {
            // Plugin classes are read through the rn_platform_config.json configuration, filtered
            // to the "panel" business type.
            Set<Class> rctPackages = PlatformPluginManager.instance(getApplication(), "rn_platform_config.json").getRctPackageByBizType("panel");
            if (rctPackages.size() > 0) {
                for (Class rctPackage : rctPackages) {
                    try {
                        // getConstructor finds only a public no-argument constructor; a class
                        // without one is logged and skipped, so it never enters the cache.
                        Constructor<ReactPackage> c = rctPackage.getConstructor();
                        sConstructorSet.add(c);
                    } catch (NoSuchMethodException e) {
                        L.e("getPackages", e.getMessage());
                    }
                }
            }
        }
        if (sConstructorSet.size() > 0) {
            for (Constructor<ReactPackage> constructor : sConstructorSet) {
                try {
                    // A fresh instance is made on each call, so every instance manager gets its
                    // own package objects; a failed instantiation is logged and that package is
                    // left out.
                    ReactPackage reactPackage = constructor.newInstance();
                    list.add(reactPackage);
                } catch (InstantiationException e) {
                    L.e("getPackages", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("getPackages", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("getPackages", e.getMessage());
                }
            }
        }

        return list;
    }

    @Override
    protected String getJSMainModuleName() {
        // Passed to the instance manager builder as the JS main module path.
        return "index";
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // Along with the usual host settings, this sets the initial lifecycle state from
        // getInitialState and, outside developer mode, the native-module exception handler.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());

        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }
        // getPackages runs here, so plugin packages are instantiated again each time a manager is
        // built.
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        // A null bundle file path falls back to the bundled asset name, which must then be
        // non-null or assertNotNull throws.
        String jsBundleFile = getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        return builder.build();
    }

    /**
     * Starts the instance in RESUMED; the method is public and non-final, so a subclass can return
     * another state.
     */
    public LifecycleState getInitialState() {
        return LifecycleState.RESUMED;
    }


    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                // The handler acts only when there is a current React context, a current activity,
                // and a device id from the activity's parameters that resolves to a known
                // DeviceBean; otherwise the exception is dropped without a log.
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if (reactContext != null) {
                    final Activity activity = reactContext.getCurrentActivity();
                    if (activity != null) {
                        String deviceId = PanelActivityParameterUtil.getDeviceId(activity);
                        // Returning early for an unknown device keeps deviceBean below non-null
                        // for the getProductId and getAppRnVersion calls.
                        if (deviceId == null || TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId) == null) {
                            return;
                        }
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                        String pid = deviceBean.getProductId();
                        String appRnVersion = deviceBean.getAppRnVersion();
                        String phone = Build.MODEL;

                        L.e("NativeModuleCallException", "\n phoneModel: " + phone + "\n appVersion: " + AppUtils2.getVersionName(reactContext)
                                + "\n appRnVersion: " + appRnVersion + "\n deviceId: " + deviceId + "\n pid: "
                                + pid + "\n type: " + e.getClass().toString() + "\n stack: " + getExceptionStack(e));
                        // The toast goes through runOnUiThread so it appears on the main thread
                        // whichever thread reports the exception; finish below is not posted and
                        // runs right after the toast is scheduled.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, activity.getString(R.string.ty_device_crash_tips), Toast.LENGTH_LONG).show();
                            }
                        });
                        activity.finish();
                    }


                }

            }
        };

    }

    /**
     * Writes the full stack trace into a StringWriter through printStackTrace; if that throws, the
     * failure's message, which may be null, is returned instead.
     */
    private String getExceptionStack(Throwable throwable) {
        String exceptionStr = null;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            exceptionStr = sw.toString();
            pw.close();
            sw.close();
        } catch (Exception e) {
            exceptionStr = e.getMessage();
        }
        return exceptionStr;
    }


    @Override
    protected String getJSBundleFile() {
        String strPath = mBuilder.getUIPath();
        // An empty or null UI path defers to the base class; otherwise TYRCTFileUtil turns the
        // path into the bundle file location.
        if (TextUtils.isEmpty(strPath)) {
            return super.getJSBundleFile();
        } else {
            return TYRCTFileUtil.RNUIMainPath(strPath);
        }
    }

}
