/*
 * Callback that takes one AlarmTimerEventModel, sent after a timer changes.
 */
package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;

public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel model);
}
