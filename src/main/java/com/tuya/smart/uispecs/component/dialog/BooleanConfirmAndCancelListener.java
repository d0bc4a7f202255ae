package com.tuya.smart.uispecs.component.dialog;

/**
 * Hears the footer's buttons with the content's data. Returning true dismisses the dialog.
 */
public interface BooleanConfirmAndCancelListener {

    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
