/*
 * Base React Native host activity for device panels. It reads launch ids from the intent and
 * registers the icon font, then lets the React base class start the "TYRCTApp" component.
 * Subclasses supply getLaunchOptions and can block the launch through checkFinish. It also relays
 * runtime-permission results to the React listener, deferring them until onResume. The top bar's
 * right menu is pointed at this panel's group or device id.
 */
package com.tuya.sdk.panel.base.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.sdk.panel.base.presenter.LaunchOptionsPresenter;
import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.sdk.panel.common.utils.TYRCTFileUtil;
import com.tuya.sdk.panel.common.utils.ToastUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListener;
import com.tuya.smart.rnplugin.tyrcttopbar.OnClickRightMenuListenerProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePanelActivity extends BaseReactActivity implements PermissionAwareActivity {

    private static final String FONT_FAMILY_NAME = "iconfont";
    private static final String TAG = "BasePanelActivity";
    private Callback mPermissionsCallback;
    private PermissionListener mPermissionListener;

    private String mUiPath;
    protected String mDeviceId;
    protected boolean isUniversalPanel;
    protected long mHomeId;
    protected long mGroupId;
    /**
     * Set from the "debug" intent extra and returned by getUseDeveloperSupport to switch on React
     * developer support.
     */
    private boolean isDebug;

    protected LaunchOptionsPresenter mOptionsPresenter;

    @Override
    protected boolean getUseDeveloperSupport() {
        return isDebug;
    }

    @Override
    protected String getMainComponentName() {
        return "TYRCTApp";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate, so the ids and the iconfont typeface are already
        // set while the base class creates itself.
        initParams();
        initFonts();
        super.onCreate(savedInstanceState);
    }

    @Override
    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }

    protected void initParams() {
        // Missing extras fall back to 0, null and false; a missing group id to -1.
        mHomeId = getIntent().getLongExtra("home_id", 0L);
        mGroupId = getIntent().getLongExtra("extra_group_id", -1L);
        mUiPath = getIntent().getStringExtra("uiPath");
        mDeviceId = getIntent().getStringExtra("devId");
        isUniversalPanel = getIntent().getBooleanExtra("isUniversalPanel", false);
        isDebug = getIntent().getBooleanExtra("debug",false);
        // When a subclass reports that a required id is missing, a system-error toast is shown and
        // finish is called. super.onCreate still runs afterwards.
        if (checkFinish()) {
            ToastUtil.shortToast(this, R.string.system_error);
            finish();
        }
    }

    /**
     * Tries the downloaded font file first. If that throws, the file is deleted so it is not tried
     * again and the bundled asset is used instead. If both fail, only a log line is written and no
     * iconfont typeface is registered.
     */
    private void initFonts() {
        try {
            Typeface typeface = Typeface.createFromFile(TYRCTFileUtil.getFontsFileName());
            ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, typeface);
        } catch (RuntimeException e) {
            TYRCTFileUtil.deleteFontsFile();
            try {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
                ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, typeface);
            } catch (RuntimeException e2) {
                L.i("TTF...", "iconfont加载失败！");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is not called here. The result is wrapped and replayed in onResume, once
        // the activity is back in front. The listener is dropped once it returns true, so later
        // results reach no one.
        mPermissionsCallback =new Callback(){

            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions,
                        grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is replayed once and then cleared, so a later resume does not deliver it
        // again.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
        // The top bar's "More" goes where the panel's showDeviceMenu goes, with this panel's ids.
        OnClickRightMenuListenerProvider.getInstance().setOnClickRightMenuListener(new OnClickRightMenuListener() {
            @Override
            public void onClickRightMenu() {
                ITuyaPressedRightMenuListener listener = TuyaPanel.getInstance().getPressedRightMenuListener();
                if (listener != null) {
                    // Without the group extra, mGroupId is -1, so device panels report mDeviceId
                    // instead.
                    listener.onPressedRightMenu(mGroupId > 0 ? String.valueOf(mGroupId) : mDeviceId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors during presenter cleanup are only logged, so the activity can finish being
        // destroyed.
        try {
            if (mOptionsPresenter != null) {
                mOptionsPresenter.onDestroy();
                mOptionsPresenter = null;
            }
        } catch (Exception e) {
            L.e(TAG,e.getMessage());
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener permissionListener) {
        super.requestPermissions(permissions, requestCode);
        // Only the listener from the latest request is kept. An earlier one is overwritten before
        // its result arrives.
        mPermissionListener = permissionListener;
    }

    /**
     * 判断是否关闭该界面
     */
    protected boolean checkFinish(){
        // The base class accepts every launch. Subclasses return true to make initParams show an
        // error and finish.
        return false;
    }

}
