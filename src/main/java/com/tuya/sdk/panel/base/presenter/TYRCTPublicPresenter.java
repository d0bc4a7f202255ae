/*
 * Native helpers for a panel screen. It can register a battery-change receiver, keep the CPU
 * running with a partial wake lock, and hold the latest battery model delivered on the event bus.
 * mBatteryInfo starts as an empty BatteryEventModel, and each BatteryEventModel event replaces it,
 * so getInfo returns the most recent one. onDestroy undoes the receiver, the wake lock and the bus
 * registration.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tuya.sdk.panel.component.receiver.BatteryChangedEvent;
import com.tuya.sdk.panel.component.receiver.BatteryEventModel;
import com.tuya.sdk.panel.component.receiver.BatteryReceiver;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class TYRCTPublicPresenter extends BasePresenter implements BatteryChangedEvent {
    public static final String RECEIVER_BATTERY = "receiver_battery";
    protected final Context mContext;
    protected final Activity mActivity;
    private BatteryReceiver mBatteryReceiver;
    private BatteryEventModel mBatteryInfo;
    private PowerManager.WakeLock mWakeLock;

    public TYRCTPublicPresenter(Activity activity) {
        mActivity = activity;
        mContext = activity;
        mBatteryInfo = new BatteryEventModel();
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void registerReceiver(String key) {
        if (TextUtils.equals(key, RECEIVER_BATTERY)) {
            // Registering again while a receiver exists does nothing, so at most one battery
            // receiver is registered.
            if (mBatteryReceiver == null) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mBatteryReceiver = new BatteryReceiver();
                mActivity.registerReceiver(mBatteryReceiver, filter);
            }
        }
    }

    public void unregisterReceiver(String key) {
        if (TextUtils.equals(key, RECEIVER_BATTERY)) {
            // Unregistering only when registered avoids the IllegalArgumentException that
            // Context.unregisterReceiver throws for an unknown receiver.
            if (mBatteryReceiver != null) {
                mActivity.unregisterReceiver(mBatteryReceiver);
                mBatteryReceiver = null;
            }
        }
    }

    public BatteryEventModel getInfo() {
        return mBatteryInfo;
    }

    public void cpuAlwaysOn(boolean on) {
        if (on) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    private void acquireWakeLock() {
        // Repeated cpuAlwaysOn(true) calls keep a single lock instead of stacking acquisitions.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "TYRCTPublicPresenter:PostLocationService");
                if (null != mWakeLock) {
                    // Acquired with no timeout, so the CPU stays on until releaseWakeLock runs,
                    // either from cpuAlwaysOn(false) or from onDestroy.
                    mWakeLock.acquire();
                }
            }
        }
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // Cleared so a later acquire creates a fresh lock, and a repeated release does
            // nothing.
            mWakeLock = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(RECEIVER_BATTERY);
        releaseWakeLock();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(BatteryEventModel batteryEventModel) {
        mBatteryInfo = batteryEventModel;
    }
}
