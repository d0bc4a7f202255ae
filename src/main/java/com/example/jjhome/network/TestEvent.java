package com.example.jjhome.network;

import android.os.Bundle;

/**
 * An event posted on EventBus by the device client and the flow monitor: a name and its values.
 */
public class TestEvent {
    private final String name;
    private Bundle bundle;

    public TestEvent(String name) {
        this.name = name;
    }

    public String get_string() {
        return name;
    }

    public Bundle get_bundle() {
        return bundle;
    }

    public void set_bundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
