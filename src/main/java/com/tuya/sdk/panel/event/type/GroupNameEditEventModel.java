package com.tuya.sdk.panel.event.type;

/**
 * Posted on the SDK event bus after a group was renamed.
 */
public class GroupNameEditEventModel {
}
