/*
 * Mediates between a tab shell view and its TabShellConfig. Selecting a tab clamps the index and
 * tells the view to show it, and switching tabs fires onLeave and onEnter on the tab getters that
 * implement ITabChangeListener. Clicks on tab views are routed either to tab selection or to a
 * URL. Indexes here count only tabs that have a fragment, matching the order of fragmentTabViews
 * and tabGetters.
 */
package com.tuya.smart.tab;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class AppShellPresenter {

    private static final String TAG = "AppShellPresenter";

    private TabShellConfig tabShellConfig;

    private final IAppShellView shellView;

    /**
     * Stays -1 until the first selectTab; switchTab reads tabGetters at this index, so selectTab
     * must run before it.
     */
    private int currentIndex = -1;

    public AppShellPresenter(IAppShellView shellView, TabShellConfig config) {
        this.shellView = shellView;
        tabShellConfig = config;
    }

    public void selectTab(int index, boolean smooth) {
        // Out-of-range indexes fall back to the first tab; for example, 5 with three fragment tabs
        // becomes 0.
        if (index < 0 || index >= tabShellConfig.fragmentTabViews.size()) {
            index = 0;
        }
        if (currentIndex < 0) {
            currentIndex = index;
        }

        shellView.onItem(index, smooth);
    }

    public List<Fragment> getFragments() {
        return tabShellConfig.fragments;
    }

    public List<View> getTabViews() {
        return tabShellConfig.tabViews;
    }

    public List<View> getFragmentTabViews() {
        return tabShellConfig.fragmentTabViews;
    }

    public void switchTab(int newIndex) {
        if (currentIndex == newIndex) {
            return;
        }

        if (tabShellConfig.tabGetters.get(currentIndex) instanceof ITabChangeListener) {
            ((ITabChangeListener) tabShellConfig.tabGetters.get(currentIndex)).onLeave();
        }
        if (tabShellConfig.tabGetters.get(newIndex) instanceof ITabChangeListener) {
            ((ITabChangeListener) tabShellConfig.tabGetters.get(newIndex)).onEnter();
        }

        currentIndex = newIndex;
    }

    public void handleTabClick(Activity host, View v, boolean smooth) {
        boolean intercept = false;
        for (TabHolder holder : tabShellConfig.tabHolders) {
            // Only the holder whose view was clicked gets a chance to consume the click; returning
            // true from onTabClick stops all further handling.
            if (holder.view == v && holder.tabGetter instanceof BaseTabWidget) {
                intercept = ((BaseTabWidget) holder.tabGetter).onTabClick(v);
                break;
            }
        }
        if (intercept) {
            LogUtil.d(TAG, "onTabClick intercept");
            return;
        }

        // parseTabs stored the TabConfig on each indicator view, using this layout ID as the key.
        Object tag = v.getTag(R.layout.appshell_activity_multi_page);
        if (tag instanceof TabConfig) {
            TabConfig config = (TabConfig) tag;
            // A non-empty URL wins even if the tab also has a fragment, so such a tab opens the
            // route instead of switching.
            if (TextUtils.isEmpty(config.url)) {
                selectTab(config.index, smooth);
            } else {
                UrlRouter.execute(host, config.url);
            }
        } else {
            LogUtil.e(TAG, "tab click, unknown error");
        }
    }

}
