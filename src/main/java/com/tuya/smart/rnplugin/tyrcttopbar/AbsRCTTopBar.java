package com.tuya.smart.rnplugin.tyrcttopbar;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.uimanager.SimpleViewManager;

/**
 * View manager of the JavaScript component "TYRCTTopBar": a Toolbar with its three properties.
 */
public abstract class AbsRCTTopBar extends SimpleViewManager<Toolbar> {

    public AbsRCTTopBar() {
    }

    public abstract void setShowBackIcon(Toolbar view, boolean showBackIcon);

    public abstract void setShowRightMenu(Toolbar view, boolean showRightMenu);

    public abstract void setTitle(Toolbar view, String title);
}
