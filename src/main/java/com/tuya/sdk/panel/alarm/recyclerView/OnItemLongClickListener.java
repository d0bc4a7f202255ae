/*
 * Callback for a long press on a list row, given its adapter position.
 */
package com.tuya.sdk.panel.alarm.recyclerView;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
