// Stand-in for the smart-home SDK's MQTT channel: the listeners of the server's messages.
// receive() plays the server sending a message; each listener hears it on the main thread.
package com.tuya.smart.android.mqtt;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaMqttChannel {
    private static final TuyaMqttChannel INSTANCE = new TuyaMqttChannel();
    private final List<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();

    public static TuyaMqttChannel getInstance() {
        return INSTANCE;
    }

    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.add(listener);
    }

    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    public void receive(final MqttMessageBean message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ITuyaMqttRetainChannelListener listener : new ArrayList<>(listeners)) {
                listener.onMessageReceived(message);
            }
        });
    }
}
