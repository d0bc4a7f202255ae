/*
 * Callback that takes a ScanEventModel with the scanned text and its source.
 */
package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.ScanEventModel;

public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
