package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * A tab config asset: {"tabList": [{"name": ..., "tabGetter": ..., "url": ...}]}.
 */
public class TabModule {

    public List<TabConfig> tabList;
}
