/*
 * Turns a list of TabConfig entries, read from an asset or passed in, into the parallel lists the
 * shell uses. parseTabs creates each entry's tab getter by class name and collects its indicator
 * view and fragment. buildTabs then filters those holders: it fills tabViews with every usable
 * tab, and fills fragments, fragmentTabViews and tabGetters with only the tabs that have a
 * fragment, numbering those in TabConfig.index.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.moduleloader.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class TabShellConfig {

    private static final String TAG = "AppShellConfig";

    public List<TabConfig> tabConfigs;
    public List<TabHolder> tabHolders;
    public List<View> tabViews = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public List<View> fragmentTabViews = new ArrayList<>();
    public List<ITabGetter> tabGetters = new ArrayList<>();

    public TabShellConfig(Context context, String tabConfigPath) {
        tabConfigs = TabConfigLoader.loadTabConfigs(context, tabConfigPath);
        buildTabs(context);
    }

    public TabShellConfig(Context context, List<TabConfig> configs) {
        tabConfigs = configs;
        buildTabs(context);
    }

    private void buildTabs(Context context) {
        // Entries that fail to parse are already dropped here, so the single-tab case below counts
        // surviving holders, not configs.
        tabHolders = parseTabs(context, tabConfigs);
        // A single parsed tab contributes only its fragment; no tab views are collected, and a
        // null fragment throws.
        if (tabHolders.size() == 1) {
            LogUtil.w(TAG, "single tab");
            TabHolder tabHolder = tabHolders.get(0);
            if (tabHolder.fragment != null) {
                fragments.add(tabHolder.fragment);
            } else {
                LogUtil.e(TAG, "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
        } else {
            // With zero holders this loop does nothing and every list stays empty.
            int index = 0;
            for (TabHolder holder : tabHolders) {
                if (holder.view == null) {
                    LogUtil.w(TAG, "no valid BaseTabView: " + holder.config.tabGetter);
                    continue;
                }

                if (TextUtils.isEmpty(holder.config.url) && holder.fragment == null) {
                    LogUtil.w(TAG, "no valid url or fragment");
                    continue;
                }

                tabViews.add(holder.view);

                if (holder.fragment != null) {
                    fragments.add(holder.fragment);
                    fragmentTabViews.add(holder.view);
                    tabGetters.add(holder.tabGetter);
                    // For example, tabs A (fragment), B (URL only) and C (fragment) give tabViews
                    // A, B, C and fragments A, C, with index 0 for A and 1 for C, which the
                    // presenter later passes to selectTab. The index is written into the TabConfig
                    // itself, which for the path constructor is an object held in
                    // TabConfigLoader's cache.
                    holder.config.index = index++;
                }
            }
        }
    }

    private List<TabHolder> parseTabs(Context context, List<TabConfig> tabConfigs) {
        List<TabHolder> results = new ArrayList<>();
        for (TabConfig tabConfig : tabConfigs) {
            TabHolder holder = new TabHolder();
            holder.config = tabConfig;

            if (TextUtils.isEmpty(tabConfig.tabGetter)) {
                LogUtil.e(TAG, "tabGetter is null: " + tabConfig.name);
                continue;
            }
            try {
                // The getter class needs an accessible no-argument constructor; a missing class, a
                // failed cast or a constructor error is caught below, and the entry is skipped.
                Class clz = AppUtils2.getAppClassLoader().loadClass(tabConfig.tabGetter);
                holder.tabGetter = (ITabGetter) clz.newInstance();

                holder.view = holder.tabGetter.getIndicatorView(context);
                if (holder.view != null) {
                    // handleTabClick reads this tag back to find the clicked tab's config.
                    holder.view.setTag(R.layout.appshell_activity_multi_page, tabConfig);
                } else {
                    LogUtil.d(TAG, "parser tabGetter tabview is null: " + tabConfig.tabGetter);
                }
                holder.fragment = holder.tabGetter.getFragment();
                // Holders with a null view are still kept; buildTabs drops them only when there
                // are several tabs.
                results.add(holder);
                LogUtil.d(TAG, "parser tabGetter finish: " + tabConfig.tabGetter);
            } catch (Exception e) {
                LogUtil.e(TAG, "parser tab config failed : " + tabConfig.tabGetter, e);
            }
        }
        return results;
    }
}
