package com.tuya.sdk.panel.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.tuya.smart.android.panel.reactnative.delegate.BaseReactDelegate;

import java.util.List;

/**
 * Hosts one React Native component. onCreate builds a BaseReactDelegate from the subclass's
 * component name, launch options and packages, and the delegate gets the activity's lifecycle.
 */
public abstract class BaseReactActivity extends Activity {

    private BaseReactDelegate mDelegate;

    protected abstract boolean getUseDeveloperSupport();

    protected abstract String getMainComponentName();

    protected abstract Bundle getLaunchOptions();

    public abstract List<ReactPackage> getPackages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = new BaseReactDelegate(this, getMainComponentName(), getLaunchOptions(), getPackages());
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }
}
