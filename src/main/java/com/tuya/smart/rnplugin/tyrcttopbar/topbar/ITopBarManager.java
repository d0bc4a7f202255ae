/*
 * Contract the top-bar view uses for its title and right-menu action.
 */
package com.tuya.smart.rnplugin.tyrcttopbar.topbar;

public interface ITopBarManager {

    /**
     * 获取标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 跳到更多界面
     */
    void gotoMoreActivity();

}
