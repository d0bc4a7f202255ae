package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

/**
 * The title part of a FamilyDialog.
 */
public interface ITitleManager {

    View getContentView();

    void onDestroy();
}
