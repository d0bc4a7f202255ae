package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that FamilyDialog shows. It holds the content part and lets it go when dismissed.
 */
public class CustomDialog extends Dialog {

    private IContentManager mContentManager;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentManager(IContentManager contentManager) {
        mContentManager = contentManager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mContentManager != null) {
            mContentManager.onDestroy();
            mContentManager = null;
        }
    }
}
