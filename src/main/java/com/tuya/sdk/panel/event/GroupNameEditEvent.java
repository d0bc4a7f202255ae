/*
 * Callback that takes one GroupNameEditEventModel, sent after a group is renamed.
 */
package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.GroupNameEditEventModel;

public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
