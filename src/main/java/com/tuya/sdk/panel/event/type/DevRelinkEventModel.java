package com.tuya.sdk.panel.event.type;

/**
 * Posted on the SDK event bus when a device with this id is reachable again.
 */
public class DevRelinkEventModel {
    private final String mId;

    public DevRelinkEventModel(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
