/*
 * Callback that takes one GeneralEventModel whose bundle names the action.
 */
package com.tuya.sdk.panel.event.type;

import com.tuya.sdk.panel.event.GeneralEventModel;

public interface IGeneralEvent {
    void onEvent(GeneralEventModel model);
}
