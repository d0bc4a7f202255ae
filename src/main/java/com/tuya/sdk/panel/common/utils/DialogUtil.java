/*
 * Static helpers that build Android AlertDialogs for messages, confirmations, single choice lists
 * and text input, and pass each button press to the caller's listener. Every helper except
 * customDialog shows the dialog before returning it. simpleConfirmDialog builds on customDialog
 * and then shows it, and simpleSmartDialog simply forwards to simpleTipDialog. The two nested
 * interfaces carry the results of the choice and input dialogs, and no state is kept between
 * calls.
 */
package com.tuya.sdk.panel.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class DialogUtil {

    /**
     * Gets the typed text when OK is pressed, or only the dialog on Cancel; AlertDialog dismisses
     * the dialog itself after either call.
     */
    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String input);

        void onNegative(DialogInterface dialog);
    }

    /**
     * Gets the index of the row tapped last when OK is pressed, or only the dialog on Cancel.
     */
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
        // Only creates the dialog, so a caller must call show itself, as simpleConfirmDialog does.
        return builder.create();
    }

    /**
     * Shows the items with one of them checked; confirming hands the checked index on.
     */
    public static AlertDialog singleChoiceDialog(Context context, String title, String[] items, int checked,
                                                 final SingleChoiceDialogInterface listener) {
        // A one-element array lets the anonymous listeners update the choice and read it later. It
        // starts at checked, so pressing OK without tapping a row hands on checked unchanged, for
        // example -1 when no row was preselected.
        final int[] choice = {checked};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a row only records its index; the list stays open until a button
                        // is pressed.
                        choice[0] = which;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the index at press time, so the last tapped row wins.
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

    /**
     * A message with one OK button.
     */
    public static AlertDialog simpleSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return simpleTipDialog(context, message, listener);
    }

    public static AlertDialog simpleTipDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * OK and Cancel; the listener gets DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE
     * (-2).
     */
    public static AlertDialog simpleConfirmDialog(Context context, String title, String content, DialogInterface.OnClickListener listener) {
        // The neutral text is null, so there are just two buttons, labelled with the platform's ok
        // and cancel strings.
        AlertDialog dialog = customDialog(context, title, content, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener);
        dialog.show();
        return dialog;
    }

    /**
     * A text field filled with inputText under the title and description; OK hands on what was
     * typed.
     */
    public static AlertDialog simpleInputDialog(Context context, String title, String description, String inputText,
                                                boolean cancelable, final SimpleInputDialogInterface listener) {
        // The field is read in the OK handler, so the callback gets whatever it holds at press
        // time, not inputText.
        final EditText editText = new EditText(context);
        editText.setText(inputText);
        // With cancelable false, the back key and touches outside do not close the dialog, so only
        // the two buttons end it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setView(editText)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive(dialog, editText.getText().toString());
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
