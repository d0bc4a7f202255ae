package com.tuya.sdk.panel.event.type;

/**
 * Posted on the SDK event bus to close the open panel page.
 */
public class PageCloseEventModel {
}
