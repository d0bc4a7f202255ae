/*
 * Counts bytes passed to addFlow from any thread through one lazily created instance. Once more
 * than four seconds have passed since the last report, it posts the total on the EventBus as a
 * rate and restarts the count.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;

public class FlowRateMonitor {
    private static volatile FlowRateMonitor instance = null;
    private int flowBytes = 0;
    private int packetCount = 0;
    private long lastReportTime = SystemClock.uptimeMillis();
    private TestEvent event;
    private Bundle bundle;

    private FlowRateMonitor() {

    }

    public static FlowRateMonitor getInstance() {
        if (instance == null) {
            synchronized (FlowRateMonitor.class) {
                // The second null check under the lock, together with the volatile field, keeps
                // two threads from each creating an instance.
                if (instance == null) {
                    instance = new FlowRateMonitor();
                }
            }
        }

        return instance;
    }

    public synchronized int addFlow(int bytes, int flag) {
        int speed = 0;

        if (flag == 1) {
            packetCount += 1;
        }

        flowBytes += bytes;
        long cur = SystemClock.uptimeMillis();

        // Reports the accumulated flow every 4 seconds
        if (cur - lastReportTime > 4000L) {
            lastReportTime = cur;
            // Dividing by 4096 treats the window as 4 seconds of 1024-byte units, e.g. 409600
            // bytes gives 100.
            speed = flowBytes / 4096;
            packetCount = 0;

            if (event == null) {
                event = new TestEvent("com.auvilink.flow.rate");
            }

            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putInt("flowRate", speed);
            // The same event and bundle objects are reused for every report.
            event.set_bundle(bundle);
            EventBus.getDefault().post(event);
            flowBytes = 0;
        }

        return speed;
    }
}
