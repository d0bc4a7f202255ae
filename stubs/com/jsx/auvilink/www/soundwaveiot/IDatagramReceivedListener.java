// Stand-in for the listener of the datagram that a paired device broadcasts.
package com.jsx.auvilink.www.soundwaveiot;

public interface IDatagramReceivedListener {
    void onDatagramReceived(String uid, short version, String deviceInfo, byte apMode);
}
