/*
 * Ties each toolbar icon choice to a drawable resource id that callers read through getResId.
 */
package com.tuya.smart.uispecs.component.toolbar;

import com.tuya.smart.uispecs.R;

public enum ToolbarIcon {

    ADD(R.drawable.uispecs_menu_add),
    VOICE(R.drawable.uispecs_menu_voice),
    SCAN(R.drawable.uispecs_menu_scan),
    SETTING(R.drawable.uispecs_menu_setting),
    BACK(R.drawable.uispecs_menu_back),
    BACK_WHITE(R.drawable.uispecs_menu_back_white),
    CLOSE(R.drawable.uispecs_menu_close),
    EDIT(R.drawable.uispecs_menu_edit),
    ADD_PRIMARY_COLOR(R.drawable.uispecs_svg_add_26);

    private int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Each enum constant is one shared instance, so a new id set here changes the drawable for
     * every user of that constant for the rest of the process.
     */
    public void setResId(int resId) {
        this.resId = resId;
    }
}
