/*
 * Callback that takes one PageCloseEventModel, the request to close the panel page.
 */
package com.tuya.sdk.panel.event;

import com.tuya.sdk.panel.event.type.PageCloseEventModel;

public interface PageCloseEvent {
    void onEvent(PageCloseEventModel model);
}
