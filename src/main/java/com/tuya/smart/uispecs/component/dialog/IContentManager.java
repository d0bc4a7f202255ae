package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The content part of a FamilyDialog. getData gives what the user chose, which the footer hands
 * to its listener.
 */
public interface IContentManager {

    View getContentView(Dialog dialog);

    void onDestroy();

    Object getData();
}
