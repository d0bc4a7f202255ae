/*
 * Base for tab-shell pages built from a TabShellConfig, which is read either from an asset JSON
 * file or from a list of TabConfig. The static factories pick AppShellMultiPage when the config
 * has more than one tab view and AppShellTabPage otherwise. The lifecycle and styling methods here
 * do nothing, getCurrentItem returns -1, and the fragment getters return null unless a subclass
 * overrides them.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.tab.AppShellTabPage;
import com.tuya.smart.tab.TabShellConfig;

import java.util.List;

public abstract class AppShellPage {

    /**
     * 从本地获取的配置文件名称
     */
    private static final String DEFAULT_FILE_NAME = "tab_config.json";

    protected final FragmentActivity activity;

    protected TabShellConfig config;

    protected int contentId;

    /**
     * Delegates to the asset overload with the default file name.
     */
    public static AppShellPage getAppshellPage(FragmentActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME, contentId);
    }

    /**
     * 根据配置数据获取 Page
     */
    public static AppShellPage getAppshellPage(FragmentActivity activity, String assetFileName, int contentId) {
        TabShellConfig config = new TabShellConfig(activity, assetFileName);
        // With one tab view or none, the single-tab page is chosen. For example, 3 tab views give
        // AppShellMultiPage and 1 gives AppShellTabPage.
        if (config.tabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        }
        return new AppShellTabPage(activity, config, contentId);
    }

    public static AppShellPage getAppshellPage(FragmentActivity activity, List<TabConfig> tabConfigList, int contentId) {
        TabShellConfig config = new TabShellConfig(activity, tabConfigList);
        if (config.tabViews.size() > 1) {
            return new AppShellMultiPage(activity, config, contentId);
        }
        return new AppShellTabPage(activity, config, contentId);
    }

    /**
     * Protected, so instances come from the factories or subclasses. The activity reference is
     * final, while config and contentId stay assignable by subclasses.
     */
    protected AppShellPage(FragmentActivity activity, TabShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void setDivider(int color, int height) {
    }

    public void setTabBackgroundColor(int color) {
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setShowTabAnimation(boolean showTabAnimation) {
    }

    public int getCurrentItem() {
        return -1;
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * 获取FragmentList
     *
     * @return Fragment列表
     */
    public List<Fragment> getFragments() {
        return null;
    }

    /**
     * 获取当前Fragment
     *
     * @return Fragment
     */
    public Fragment getCurrentFragment() {
        return null;
    }


}
