/*
 * Opens a device or group control panel and manages the panel cache, as a process-wide singleton.
 * Both public entry points post to the main thread, look up the device or group bean, and reject
 * mesh devices with error 1903. They then hand off to gotoPanelViewController, which checks the
 * home id and the device, refreshes the iconfont version and runs the panel check. When the check
 * calls gotoPanel, gotoPanelActivity builds the Intent and starts it. The last load callback and
 * the listeners are kept in fields for later callers and are cleared by onDestroy.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.panel.base.activity.WifiDevicePanelActivity;
import com.tuya.sdk.panel.base.activity.WifiGroupPanelActivity;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.FileUtil;
import com.tuya.sdk.panel.common.utils.StorageUtil;
import com.tuya.sdk.panel.download.check.IconfontUpdateModel;
import com.tuya.sdk.panel.download.check.OnRNCheckListener;
import com.tuya.sdk.panel.download.check.TuyaRNCheckManager;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaOpenUrlListener;
import com.tuya.smart.android.panel.api.ITuyaPanel;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TuyaPanel implements ITuyaPanel {

    /**
     * Created lazily on first getInstance call and never replaced.
     */
    private static TuyaPanel mInstance;
    /**
     * Passed as the group id on the device path; gotoPanelActivity treats only a group id greater
     * than 0 as a group, so -1 selects a device panel.
     */
    private static final long DEFAULT_GROUP = -1;

    private IconfontUpdateModel mIconfontUpdateModel;
    private ITuyaOpenUrlListener mOpenUrlListener;

    private ITuyaPressedRightMenuListener mPressedRightMenuListener;
    /**
     * Bound to the main looper so bean lookups and listener callbacks in both entry points run on
     * the UI thread; onDestroy drops any posts still pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by the device entry point, before posting. Every onError and onSuccess call in the
     * shared path reports this value, including on the group path.
     */
    private String mDeviceId;
    /**
     * Saved at the start of gotoPanelViewController so gotoPanelActivity and
     * getTuyaPanelLoadCallback can reach it after the asynchronous check.
     */
    private ITuyaPanelLoadCallback mLoadCallback;

    public static TuyaPanel getInstance() {
        if(null == mInstance) {
            mInstance = new TuyaPanel();
        }
        return mInstance;
    }

    /**
     * Creates the model on first use; on later calls it runs onDestroy on the existing instance
     * before returning that same instance for reuse.
     */
    private IconfontUpdateModel getIconfontUpdateModel() {
        if (mIconfontUpdateModel == null) {
            mIconfontUpdateModel = new IconfontUpdateModel(TuyaPanelSDK.getApplication());
        } else {
            mIconfontUpdateModel.onDestroy();
        }
        return mIconfontUpdateModel;
    }

    @Override
    public void gotoPanelViewControllerWithDevice(final Activity activity, final long homeId, final String devId, final ITuyaPanelLoadCallback loadListener) {
        mDeviceId = devId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != loadListener) {
                    loadListener.onStart(devId);
                }
                // onStart has already fired here, so a rejected mesh device receives onStart
                // followed by onError.
                if (devBean != null && devBean.isBleMesh()) {
                    if (null != loadListener) {
                        loadListener.onError(devId, 1903, "Device type is not supported");
                    }
                    return;
                }
                gotoPanelViewController(activity, homeId, devBean, DEFAULT_GROUP, loadListener);
            }
        });
    }

    @Override
    public void gotoPanelViewControllerWithGroup(final Activity activity, final long homeId, final long groupId, final ITuyaPanelLoadCallback loadListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // A group with a non-empty mesh id is rejected before any onStart, unlike the
                // device path.
                if (bean != null && !TextUtils.isEmpty(bean.getMeshId())) {
                    if (null != loadListener) {
                        loadListener.onError(String.valueOf(groupId), 1903, "Device type is not supported");
                    }
                    return;
                }
                DeviceBean devBean = null;
                if (bean != null) {
                    // A group with no bean, or where getOnlineDev yields null, passes a null
                    // device on and ends in error 1906.
                    devBean = CommonUtil.getOnlineDev(bean.getDeviceBeans());
                }
                gotoPanelViewController(activity, homeId,  devBean, groupId, loadListener);
            }
        });

    }

    /**
     * Checks run in a fixed order: a home id of 0 gives error 1905, and a null device gives 1906.
     * Only after both pass does it fetch the iconfont version and start the check. The check
     * callback reports onSuccess before starting the activity.
     */
    private void gotoPanelViewController(final Activity activity, final long homeId, final DeviceBean devBean, final long groupId, final ITuyaPanelLoadCallback loadListener) {

        mLoadCallback = loadListener;
        if (homeId == 0) {
            if (null != loadListener) {
                loadListener.onError(mDeviceId, 1905, "home id is null");
            }
            return;
        }

        if (devBean == null) {
            if (null != loadListener) {
                loadListener.onError(mDeviceId, 1906, "The device info is null");
            }
            return;
        }
        getIconfontUpdateModel().getIconfontVersion();


        TuyaRNCheckManager.getInstance().check(devBean, groupId, loadListener, new OnRNCheckListener() {
            @Override
            public void gotoPanel(String uiPath) {
                if (null != loadListener) {
                    loadListener.onSuccess(mDeviceId);
                }
                gotoPanelActivity(activity, homeId, devBean.getDevId(), groupId, uiPath);
            }
        });
    }

    private void gotoPanelActivity(final Activity activity,
                                   long homeId,
                                   String devId,
                                   long groupId,
                                   String uiPath) {
        Intent intent;
        // Example: the device path passes -1, so it takes the else branch; a group id of 7 takes
        // the group branch. The mesh checks repeat here because the bean is looked up again after
        // the asynchronous check.
        if (groupId > 0) {
            GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (bean != null && !TextUtils.isEmpty(bean.getMeshId())) {
                mLoadCallback.onError(mDeviceId, 1903,
                        "Device type is not supported");
                return;
            }
            intent = new Intent(activity, WifiGroupPanelActivity.class);
            intent.putExtra("extra_group_id", groupId);
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.isBleMesh()) {
                mLoadCallback.onError(mDeviceId, 1903,
                        "Device type is not supported");
                return;
            }
            // For category "sp", an implicit Intent is built from a data URI with no component
            // class, so resolution depends on which activity handles that URI.
            if (deviceBean != null && "sp".equals(deviceBean.getProductBean().getCategory())) {
                intent = new Intent();
                intent.setData(Uri.parse("tuya://camera:8888/TYRCTCameraActivity?devId=" + devId));
                intent.putExtra("devId", devId);
                intent.putExtra("needCamera", true);
            } else {
                intent = new Intent(activity, WifiDevicePanelActivity.class);
                intent.putExtra("devId", devId);
            }
        }
        // These extras are added on every branch that reaches this point.
        intent.putExtra("home_id", homeId);
        intent.putExtra("uiPath", uiPath);
        intent.putExtra("isUniversalPanel", false);
        activity.startActivity(intent);
    }


    @Override
    public void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener) {
        mPressedRightMenuListener = listener;
    }

    public ITuyaPressedRightMenuListener getPressedRightMenuListener() {
        return mPressedRightMenuListener;
    }

    @Override
    public void setOpenUrlListener(ITuyaOpenUrlListener listener) {
        mOpenUrlListener = listener;
    }

    @Override
    public ITuyaPanelLoadCallback getTuyaPanelLoadCallback() {
        return mLoadCallback;
    }

    public ITuyaOpenUrlListener getOpenUrlListener() {
        return mOpenUrlListener;
    }

    @Override
    public void clearPanelCache() {
        // Runs the deletion on the executor instead of the calling thread, so callers return
        // before the files are gone.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                for (String fileName : getCacheDir()) {
                    FileUtil.delete(new File(fileName));
                }
            }
        });
    }

    /**
     * Returns the rn and i18n subfolders of the cache directory plus the deletable cache
     * directory; clearPanelCache deletes each of these.
     */
    public List<String> getCacheDir() {
        List<String> list = new ArrayList<>();
        list.add(StorageUtil.getTuyaCacheDirectory() + "/rn");
        list.add(StorageUtil.getTuyaCacheDirectory() + "/i18n");
        list.add(StorageUtil.getTuyaDeletableCacheDirectory());
        return list;
    }

    @Override
    public void onDestroy() {
        // Releases the iconfont model, pending main-thread posts and the check manager, then
        // clears the saved callback and listeners. The singleton itself stays in place.
        if (mIconfontUpdateModel != null) {
            mIconfontUpdateModel.onDestroy();
        }
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        TuyaRNCheckManager.getInstance().onDestroy();
        mLoadCallback = null;
        mOpenUrlListener = null;
        mPressedRightMenuListener = null;
    }

}
