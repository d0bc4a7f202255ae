// Stand-in for a device in sound-wave pairing mode near the phone. It hears the next configuration
// that is played, leaves pairing mode, and after the time it takes to join the Wi-Fi it tells the
// pairing server the code it heard and broadcasts a datagram with its uid, version 6001, that code
// and its type.
package com.jsx.auvilink.www.soundwaveiot;

import android.os.Handler;
import android.os.Looper;

import com.jjhome.master.http.MasterRequest;

import java.util.ArrayList;
import java.util.List;

public class ListeningDevice {
    private static final List<ListeningDevice> NEARBY = new ArrayList<>();
    private static final long JOIN_MILLIS = 2000;
    private final String uid;
    private final int type;

    public ListeningDevice(String uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    /** Puts the device into pairing mode near the phone. */
    public void startListening() {
        NEARBY.add(this);
    }

    static void hearAll(String random) {
        for (ListeningDevice device : new ArrayList<>(NEARBY)) {
            NEARBY.remove(device);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                MasterRequest.deviceJoined(random, device.uid, device.type);
                ReceiveThread.broadcast(device.uid, (short) 6001, random, (byte) device.type);
            }, JOIN_MILLIS);
        }
    }
}
