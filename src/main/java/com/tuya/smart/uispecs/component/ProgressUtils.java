package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * The loading animation that a page shows in the middle of its own content while it loads. One
 * shows at a time: showing it again moves it to the new page.
 */
public class ProgressUtils {

    private static WeakReference<View> sLoadingView;

    public static void showLoadingAnimViewInPage(Activity activity) {
        hideLoadingAnimViewInPage();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ProgressBar loadingView = new ProgressBar(activity);
        content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sLoadingView = new WeakReference<View>(loadingView);
    }

    public static void hideLoadingAnimViewInPage() {
        View loadingView = sLoadingView == null ? null : sLoadingView.get();
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        sLoadingView = null;
    }
}
