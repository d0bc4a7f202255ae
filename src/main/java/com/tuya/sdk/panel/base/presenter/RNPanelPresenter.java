/*
 * Base for React Native panel presenters. It keeps the host activity, creates the event presenter
 * that carries events to the panel, registers itself on the SDK event bus, and tracks network
 * requests so they can be cleaned up. Subclasses supply dp sending and reading, alarm screens,
 * property access and devInfo for their own target. setReactContext must be called before any
 * event can reach the panel, and onPause and onResume become background and foreground events.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.sdk.panel.event.AlarmTimerEvent;
import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RNPanelPresenter extends BasePresenter implements AlarmTimerEvent {
    public static final String TAG = "RNPanelPresenter";
    private static final String EXTRA_SHARE = "share";
    protected Activity mActivity;
    /**
     * Filled by subclasses with each request they start; onDestroy destroys every entry and then
     * nulls the list.
     */
    List<Business> mBusiness = new ArrayList<>(2);
    private boolean mShare;
    protected RNPanelEventPresenter mPanelEventPresenter;

    public RNPanelPresenter(Activity activity) {
        mActivity = activity;
        // Reads the "share" boolean extra of the launching intent, false when absent; this needs
        // mActivity set first.
        initShareData();
        mPanelEventPresenter = new RNPanelEventPresenter();
        // Registers this object, so subclass onEvent handlers also receive events; onDestroy
        // unregisters it.
        TuyaSdk.getEventBus().register(this);
    }

    public void setReactContext(ReactContext reactContext) {
        mPanelEventPresenter.setReactContext(reactContext);
    }

    private void initShareData() {
        mShare = mActivity.getIntent().getBooleanExtra(EXTRA_SHARE, false);
    }

    public void onPause() {
        mPanelEventPresenter.sendEnterBackgroundEvent();
    }

    public void onResume() {
        mPanelEventPresenter.sendEnterForegroundEvent();
    }


    abstract public int getMenuType();

    /**
     * Asks for each dp in turn; the callback hears each answer (the values come as dp events).
     */
    public void getDpsInfo(List<Integer> dpIds, final IResultCallback resultCallback) {
        // Issues one getDp per id with the same callback, so the callback is called once per id;
        // an empty list does nothing.
        for (Integer dpId : dpIds) {
            getDp(String.valueOf(dpId), resultCallback);
        }
    }

    public boolean isShare() {
        return mShare;
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        // Any alarm timer change becomes a linkageTimeUpdate event for the panel.
        mPanelEventPresenter.alarmTimerUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus before destroying requests and dropping the activity, so no bus
        // event arrives once teardown has begun.
        TuyaSdk.getEventBus().unregister(this);
        mPanelEventPresenter.onDestroy();
        if (!mBusiness.isEmpty()) {
            for (Business business : mBusiness) {
                business.onDestroy();
            }
            mBusiness.clear();
            mBusiness = null;
        }
        mActivity = null;
    }

    public abstract void send(String dps, IResultCallback resultCallback);

    public abstract void sendByIntranet(String dps, IResultCallback resultCallback);

    public abstract void sendByInternet(String dps, IResultCallback resultCallback);

    public abstract void getDp(String dpId, IResultCallback callback);

    public abstract void gotoDpAlarmActivity(String dpId, String title, int type, int bgColor);

    public abstract void gotoAlarmActivity(String dpId);

    public abstract void getDeviceProperty(final IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String key, String value, final IResultCallback callback);

    public abstract Object getDevInfo();

    public abstract WritableMap getDevInfo(DeviceBean deviceBean);
}
