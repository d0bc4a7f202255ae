package com.tuya.sdk.panel.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public interface SingleChoiceDialogInterface {
        void onPositive(DialogInterface dialog, int which);

        void onNegative(DialogInterface dialog);
    }

    /**
     * A message dialog with up to three buttons; a null text leaves its button out. The listener
     * gets each button's press.
     */
    public static AlertDialog customDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, String neutralText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, listener);
        }
        return builder.create();
    }

    /**
     * Shows the items with one of them checked; confirming hands the checked index on.
     */
    public static AlertDialog singleChoiceDialog(Context context, String title, String[] items, int checked,
                                                 final SingleChoiceDialogInterface listener) {
        final int[] choice = {checked};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice[0] = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, choice[0]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
