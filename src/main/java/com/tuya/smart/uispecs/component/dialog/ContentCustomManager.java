/*
 * Wraps a view supplied by the caller as dialog content without changing it. getContentView
 * returns that same view on every call, and getData always returns null because there is no
 * selection. onDestroy only clears the weak reference to the context.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class ContentCustomManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;

    public ContentCustomManager(Context context, View view) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mContentView = view;
        initView();
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    private void initView() {
    }

    @Override
    public Object getData() {
        return null;
    }
}
