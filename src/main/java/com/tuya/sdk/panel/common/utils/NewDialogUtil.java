package com.tuya.sdk.panel.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

public class NewDialogUtil {

    public interface ConfirmAndCancelWithEditTextListener {
        void cancel();

        void confirm(String text);
    }

    /**
     * The edit dialog on screen; the listener closes it through cancelDialog.
     */
    private static Dialog sDialog;

    /**
     * Shows the content along the bottom of the screen, across its width.
     */
    public static Dialog customBottomDialog(Dialog dialog, View content, Activity activity) {
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOwnerActivity(activity);
        dialog.show();
        return dialog;
    }

    /**
     * A text field that starts with the default value; the buttons hand the typed text or the
     * cancel to the listener and leave the dialog open.
     */
    public static Dialog showEditDialog(Context context, String defaultValue, String title, final ConfirmAndCancelWithEditTextListener listener) {
        cancelDialog();
        final EditText editText = new EditText(context);
        editText.setText(defaultValue);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm(editText.getText().toString());
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
        sDialog = dialog;
        return dialog;
    }

    public static void cancelDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
