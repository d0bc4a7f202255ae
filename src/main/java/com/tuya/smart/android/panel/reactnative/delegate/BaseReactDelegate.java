/*
 * ReactActivityDelegate that hosts a React Native panel inside a given Activity.
 * getReactNativeHost lazily builds a PanelNativeHost from the Activity's UI path and debug flag
 * plus the supplied packages. loadApp starts the app in a new ReactRootView, which becomes the
 * Activity's content, and passes it the launch options given at construction. onDestroy unmounts
 * that view and, if the host holds an instance, tears it down and empties the package list.
 */
package com.tuya.smart.android.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.smart.android.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.android.panel.reactnative.nativehost.PanelNativeHost;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;

import java.util.List;

public class BaseReactDelegate extends ReactActivityDelegate {

    private Activity mActivity;
    private Bundle mLaunchOptions;
    private ReactRootView mReactRootView;
    private ReactNativeHost mNativeHost;
    private List<ReactPackage> mPackages;

    public BaseReactDelegate(Activity activity, String mainComponentName, Bundle launchOptions, List<ReactPackage> packages) {
        super(activity, mainComponentName);
        mActivity = activity;
        mLaunchOptions = launchOptions;
        mPackages = packages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the system bar colour to black before the superclass onCreate runs.
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadApp(String appKey) {
        // Allows one root view per delegate, so a second load before onDestroy clears
        // mReactRootView fails at once.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    @Override
    protected Bundle getLaunchOptions() {
        return mLaunchOptions;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        // Checking hasInstance first keeps teardown from building a ReactInstanceManager just to
        // destroy it.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            getReactNativeHost().clear();
            // This empties the caller's own package list, so that list must not be reused for
            // another delegate after destroy.
            mPackages.clear();
        }
    }
    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Built once and cached, so the UI path and debug flag are read from the Activity only on
        // the first call.
        if (mNativeHost == null) {
            NativeHostBuilder builder = new NativeHostBuilder();
            builder.setUIPath(PanelActivityParameterUtil.getUIPath(mActivity));
            builder.setDebug(PanelActivityParameterUtil.isDebug(mActivity));
            mNativeHost = new PanelNativeHost(mActivity, builder, mPackages);
        }
        return mNativeHost;
    }

}
