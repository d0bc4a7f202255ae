/*
 * Manages one shared, static loading dialog for callers across the app. The message-only
 * showLoading overloads reuse the cached dialog or create one with a custom layout, then update
 * its text, while the title overloads always dismiss the current dialog and replace it with a
 * platform ProgressDialog. hideLoading dismisses whatever is cached and clears the reference, so
 * the next call builds a fresh dialog. getProgressDialog and getSimpleProgressDialog also return
 * standalone dialogs that are not cached.
 */
package com.tuya.smart.android.panel.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.R;

/***
 *ProgressDialog class, provides methods for showing and hiding.
 **/

public class ProgressUtil {
    /**
     * The single cached dialog used by every showLoading overload, null when nothing is cached; it
     * can be a custom Dialog or a ProgressDialog.
     */
    private static Dialog progressDialog;

    /***
     * show progressDialog
     *
     * @param context context(activity or fragment's context)
     * @param message  message
     */
    public static void showLoading(Context context, String message) {
        // An existing dialog is reused even if it was built from another context; a new one starts
        // with an empty message and a cancel listener that drops the cached reference.
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }

        if (!TextUtils.isEmpty(message)) {
            if (progressDialog instanceof ProgressDialog) {
                // A dialog that the title overloads built has no message view of this layout.
                ((ProgressDialog) progressDialog).setMessage(message);
            } else {
                // The message view comes from the progress_dialog_h layout that
                // getSimpleProgressDialog sets.
                TextView view = progressDialog.findViewById(R.id.progress_dialog_message);
                view.setText(message);
            }
        }
        // A cached dialog that is hidden is shown again; one already showing is left alone, so
        // show is not called twice.
        if (!isShowLoading()) {
            progressDialog.show();
        }
    }


    /***
     * show progressDialog
     *
     * @param context context(activity or fragment's context)
     * @param message  message
     * @param onCancelListener a DialogInterface listener
     */
    public static void showLoading(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = getSimpleProgressDialog(context, "", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog = null;
                }
            });
        }
        // A dialog keeps one cancel listener, so the caller's listener replaces the one that
        // clears progressDialog; after such a cancel the field still holds the dialog, and the
        // next showLoading reuses and reshows it.
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
        if (!TextUtils.isEmpty(message)) {
            if (progressDialog instanceof ProgressDialog) {
                // A dialog that the title overloads built has no message view of this layout.
                ((ProgressDialog) progressDialog).setMessage(message);
            } else {
                TextView view = progressDialog.findViewById(R.id.progress_dialog_message);
                view.setText(message);
            }
        }
        if (!isShowLoading()) {
            progressDialog.show();
        }
    }

    /**
     * Adjusts the window of the cached dialog: dimAmount sets how dark the background becomes,
     * alpha sets the dialog's own opacity, and FLAG_DIM_BEHIND makes the dim take effect. Call
     * only after a showLoading call, since progressDialog is used without a null check.
     */
    public static void setAlpha(float dimAmount, float alpha) {
        WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
        layoutParams.dimAmount = dimAmount;
        layoutParams.alpha = alpha;
        progressDialog.getWindow().setAttributes(layoutParams);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * These overloads fill in defaults (not cancelable, not cancelled by an outside touch, no
     * listener) and end in the six-argument versions.
     */
    public static void showLoading(Context context, CharSequence title, CharSequence message) {
        showLoading(context, title, message, false);
    }

    public static void showLoading(Context context, CharSequence title, int messageId) {
        showLoading(context, title, messageId, false);
    }

    public static void showLoading(Context context, CharSequence title,
                                   CharSequence message, boolean cancelable) {
        showLoading(context, title, message, cancelable, false, null);
    }

    public static void showLoading(Context context, CharSequence title,
                                   int messageId, boolean cancelable) {
        showLoading(context, title, messageId, cancelable, false, null);
    }

    public static void showLoading(Context context, CharSequence title,
                                   CharSequence message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        showLoading(context, title, message, cancelable, false, onCancelListener);
    }

    public static void showLoading(Context context, CharSequence title,
                                   int messageId, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        showLoading(context, title, messageId, cancelable, false, onCancelListener);
    }

    public static void showLoading(Context context, CharSequence title,
                                   int messageId, boolean cancelable, boolean cancelledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {
        // The null check comes before the resource lookup that needs the context.
        if (context == null) {
            return;
        }
        showLoading(context, title, context.getResources().getString(messageId), cancelable, cancelledOnTouchOutside, onCancelListener);
    }

    public static void showLoading(Context context, CharSequence title,
                                   CharSequence message, boolean cancelable, boolean cancelledOnTouchOutside, DialogInterface.OnCancelListener onCancelListener) {
        if (context == null) {
            return;
        }

        // Any cached dialog of either kind is dismissed first, so only one is tracked;
        // ProgressDialog.show then creates and shows a non-indeterminate dialog. Cancelling it
        // does not clear progressDialog unless the caller's listener does, and later message-only
        // calls reuse it through the ProgressDialog branch.
        if (progressDialog != null) {
            hideLoading();
        }
        progressDialog = ProgressDialog.show(context, title, message, false, cancelable,
                onCancelListener);
        progressDialog.setCanceledOnTouchOutside(cancelledOnTouchOutside);
    }

    public static void showLoading(Context context, int messageId) {
        // Unlike the overloads above, this one does not check the context for null before
        // getString.
        showLoading(context, context.getString(messageId));
    }

    public static boolean isShowLoading() {
        // Null-safe, so it can be called before any dialog exists.
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    public static void hideLoading() {
        // Exceptions from hide or dismiss are printed and swallowed, and the reference is cleared
        // either way so the next show builds a new dialog.
        if (progressDialog != null && progressDialog.getContext() != null) {
            try {
                progressDialog.hide();
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        progressDialog = null;
    }



    /***
     * 获取一个显示进度的ProgressDialog
     */

    public static ProgressDialog getProgressDialog(Context context, String title, String message) {
        // Builds a horizontal, determinate progress dialog that cannot be cancelled and is not
        // stored in progressDialog; the caller shows it and updates its progress. An empty title
        // or message leaves that part unset.
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_normal));
        dialog.setIndeterminate(false);

        return dialog;
    }

    /**
     * Get a simple progress dialog.
     */
    public static Dialog getSimpleProgressDialog(Context context, String message) {
        // Same dialog as the three-argument version, with no cancel listener set.
        return getSimpleProgressDialog(context, message, null);
    }

    /**
     * Get a simple progress dialog.
     */
    public static Dialog getSimpleProgressDialog(Context context, String message, DialogInterface.OnCancelListener onCancelListener) {
        // Uses the Progress_Dialog style with the progress_dialog_h layout; the dialog can be
        // cancelled with back but not by an outside touch, and it is only cached when showLoading
        // stores it.
        Dialog dialog = new Dialog(context, R.style.Progress_Dialog);
        dialog.setContentView(R.layout.progress_dialog_h);
        if (!TextUtils.isEmpty(message)) {
            TextView view = dialog.findViewById(R.id.progress_dialog_message);
            view.setText(message);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        return dialog;
    }

}
