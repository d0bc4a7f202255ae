package com.tuya.smart.api.tab;

import android.view.View;

/**
 * A tab that sees its own clicks first.
 */
public abstract class BaseTabWidget implements ITabGetter {

    /**
     * @return true when the tab consumed the click, so the shell neither selects nor opens it
     */
    public abstract boolean onTabClick(View view);
}
