// Stand-in for the SDK's toast fix for Android 7.1, where a toast whose window is gone throws.
// Robolectric's toasts have no window, so there is nothing to fix and the toast is left as it is.
package com.tuya.smart.base.toast;

import android.widget.Toast;

public class ToastNougat {

    public static void hook(Toast toast) {
    }
}
