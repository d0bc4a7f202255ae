/*
 * React Native view manager that renders a native Toolbar as the panel's top bar. Creating a view
 * reads the device ID, group ID and home ID from the current activity, asks TopBarFactory for a
 * device or group manager, and uses that manager for the first title. The showBackIcon,
 * showRightMenu and title props then adjust the same Toolbar, and right-menu clicks go to
 * whichever manager is stored in mTopBarManager when the click happens.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.ITopBarManager;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.TopBarFactory;

/***
 * TYRCTTopBar for ReactNative
 */
public class TYRCTTopBar extends AbsRCTTopBar {

    private ReactApplicationContext mContext;
    /**
     * Overwritten by every createViewInstance call and read at click time, so every right menu
     * from this manager acts on the most recently created view's config.
     */
    private ITopBarManager mTopBarManager;
    private static final String EXTRA_HOME_ID = "home_id";

    public TYRCTTopBar(ReactApplicationContext reactContext) {
        super();
        this.mContext = reactContext;
    }

    @Override
    protected Toolbar createViewInstance(ThemedReactContext reactContext) {
        Activity activity = reactContext.getCurrentActivity();
        long homeId = 0;
        if (activity != null) {
            // Without a current activity, or without this extra, the home ID stays 0.
            homeId = activity.getIntent().getLongExtra(EXTRA_HOME_ID, 0);
        }
        mTopBarManager = TopBarFactory.getTopBar(new PanelConfigOutside.Builder().
                setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(activity)).
                setGroupID(PanelActivityParameterUtil.getGroupId(activity)).
                setHomeId(homeId).
                build());
        Toolbar toolbar = new Toolbar(reactContext);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        //为标题分配一样式
        toolbar.setTitleTextAppearance(reactContext, R.style.toolbar_action_text);
        toolbar.setTitle(mTopBarManager.getTitle());
        return toolbar;
    }

    @Override
    @ReactProp(name = "showBackIcon")
    public void setShowBackIcon(Toolbar view, boolean showBackIcon) {
        // Passing false changes nothing, so an icon and listener set by an earlier true value
        // remain.
        if (showBackIcon) {
            //为导航部分分配一个图标,如果不分配导航不显示
            view.setNavigationIcon(R.drawable.tysmart_back_white);
            //点击导航时关闭当前页面
            view.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the activity at click time and skips one that is already finishing,
                    // so a second tap does not call finish again.
                    if (mContext.getCurrentActivity() != null && !mContext.getCurrentActivity().isFinishing()) {
                        mContext.getCurrentActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    @ReactProp(name = "showRightMenu")
    public void setShowRightMenu(Toolbar view, boolean showRightMenu) {
        if (showRightMenu) {
            view.inflateMenu(R.menu.toolbar_default);
            //为menu上的item设置点击监听（toolbar_default中的item）
            view.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mTopBarManager.gotoMoreActivity();
                    // Returning false reports the click as not consumed; any item in the inflated
                    // menu triggers the same action.
                    return false;
                }
            });
        }
    }

    @Override
    @ReactProp(name = "title")
    public void setTitle(Toolbar view, String title) {
        // Replaces the title taken from the manager when the view was created.
        view.setTitle(title);
    }

    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

}
