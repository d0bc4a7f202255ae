package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The footer part of a FamilyDialog. handleData gives it the content part, which may be null.
 */
public interface IFooterManager {

    View getContentView(Dialog dialog);

    void handleData(IContentManager manager);

    void onDestroy();
}
