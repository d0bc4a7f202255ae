// Stand-in for the device client's wake-up sender: each execute sends one wake-up to a doorbell,
// which answers "com.auvilink.bell.wake.up" once it is awake (see DeviceUtils).
package com.example.jjhome.network;

public class DeviceWakeUpTask {
    private static final DeviceWakeUpTask instance = new DeviceWakeUpTask();

    public static DeviceWakeUpTask getInstance() {
        return instance;
    }

    public void execute(String deviceId) {
        DeviceUtils.wakeUp(deviceId);
    }
}
