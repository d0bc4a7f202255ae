package com.tuya.smart.appshell.config;

/**
 * One tab of a tab config, as the asset's tabList holds it.
 */
public class TabConfig {

    public String name;

    /**
     * Class name of the tab's ITabGetter.
     */
    public String tabGetter;

    /**
     * A tab with a url opens it when clicked instead of showing a fragment.
     */
    public String url;

    /**
     * Position of the tab's fragment, set when the config is built.
     */
    public int index;
}
