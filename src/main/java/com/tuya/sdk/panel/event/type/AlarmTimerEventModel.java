package com.tuya.sdk.panel.event.type;

/**
 * Posted on the SDK event bus after a timer was added, changed, switched or removed.
 */
public class AlarmTimerEventModel {
}
