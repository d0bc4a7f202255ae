/*
 * Per-tab record that parseTabs fills and the presenter searches to match clicked views to their
 * getters.
 */
package com.tuya.smart.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.TabConfig;

public class TabHolder {
    public TabConfig config;
    public ITabGetter tabGetter;
    public View view;
    public Fragment fragment;
}
