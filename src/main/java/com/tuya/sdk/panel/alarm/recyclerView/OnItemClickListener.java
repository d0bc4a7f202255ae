/*
 * Callback for a tap on a list row, given its adapter position.
 */
package com.tuya.sdk.panel.alarm.recyclerView;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
