// Stand-in for the thread that receives the devices' datagrams on the local network. The network
// is in memory: broadcast hands a datagram to every ReceiveThread between start and stopReceive,
// and its listener hears it on the main thread.
package com.jsx.auvilink.www.soundwaveiot;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReceiveThread extends Thread {
    private static final List<ReceiveThread> RECEIVING = new CopyOnWriteArrayList<>();
    private IDatagramReceivedListener receivedListener;

    public void setReceivedListener(IDatagramReceivedListener listener) {
        receivedListener = listener;
    }

    @Override
    public synchronized void start() {
        RECEIVING.add(this);
        super.start();
    }

    public void stopReceive(boolean close) {
        RECEIVING.remove(this);
    }

    /** A device on the local network broadcasts a datagram. */
    public static void broadcast(String uid, short version, String deviceInfo, byte apMode) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (ReceiveThread receiver : RECEIVING) {
            handler.post(() -> {
                if (RECEIVING.contains(receiver) && receiver.receivedListener != null) {
                    receiver.receivedListener.onDatagramReceived(uid, version, deviceInfo, apMode);
                }
            });
        }
    }
}
