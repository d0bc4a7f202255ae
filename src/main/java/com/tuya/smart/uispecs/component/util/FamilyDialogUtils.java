package com.tuya.smart.uispecs.component.util;

import com.tuya.smart.uispecs.component.dialog.IDialogListener;

public class FamilyDialogUtils {

    /**
     * Hears a countdown content part: the start, with the chosen seconds, and the cancel.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        void onStop(int position, int time);

        void onStartCount(int position, Object data);
    }

    public interface ItemClickListener extends IDialogListener {
        void onItemClick(int position);
    }
}
