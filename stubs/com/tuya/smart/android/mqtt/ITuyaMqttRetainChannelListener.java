// Stand-in for the smart-home SDK's listener of every message that the MQTT server sends.
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
