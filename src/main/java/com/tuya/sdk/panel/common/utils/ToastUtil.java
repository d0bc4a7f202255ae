/*
 * Shows long and short toasts and keeps one reused Toast for each duration, so a new message sets
 * the text of the existing toast and shows it again. Each toast is held weakly and is rebuilt on
 * the next call once collected. All methods synchronize on the class to guard the two shared
 * references.
 */
package com.tuya.sdk.panel.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;

import java.lang.ref.WeakReference;

/**
 * Toast统一管理类，复用同一个 Toast 实例
 */
public class ToastUtil {

    private static WeakReference<Toast> shortToastWeak;
    private static WeakReference<Toast> longToastWeak;

    public synchronized static void showToast(Context context, int resId) {
        ToastUtil.showToast(context, context.getString(resId));
    }

    public synchronized static void showToast(Context context, String text) {
        Toast longToast = longToastWeak == null ? null : longToastWeak.get();
        if (longToast == null) {
            // Building with the application context keeps the cached toast from holding on to the
            // caller's context.
            longToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
            longToastWeak = new WeakReference<>(longToast);
        }
        ToastNougat.hook(longToast);
        longToast.setText(text);
        longToast.show();
    }

    public synchronized static void shortToast(Context context, String text) {
        Toast shortToast = shortToastWeak == null ? null : shortToastWeak.get();
        if (shortToast == null) {
            shortToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            shortToastWeak = new WeakReference<>(shortToast);
        }
        ToastNougat.hook(shortToast);
        shortToast.setText(text);
        shortToast.show();
    }

    public synchronized static void shortToast(Context context, int resourceId) {
        ToastUtil.shortToast(context, context.getString(resourceId));
    }

    public synchronized static void cancel() {
        // Only toasts that are still reachable are cancelled; a collected one needs nothing.
        if (shortToastWeak != null && shortToastWeak.get() != null) {
            shortToastWeak.get().cancel();
        }

        if (longToastWeak != null && longToastWeak.get() != null) {
            longToastWeak.get().cancel();
        }
    }
}
