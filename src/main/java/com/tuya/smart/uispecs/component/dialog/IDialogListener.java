package com.tuya.smart.uispecs.component.dialog;

/**
 * Marks the listeners that a content part takes; each part calls the kinds it knows.
 */
public interface IDialogListener {
}
