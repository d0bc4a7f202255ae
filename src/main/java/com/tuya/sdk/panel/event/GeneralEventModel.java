package com.tuya.sdk.panel.event;

import android.os.Bundle;

/**
 * An app-wide event whose bundle names its action ("createFamilyMember", "linkMember") and values.
 */
public class GeneralEventModel {
    private final Bundle mBundle;

    public GeneralEventModel(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
