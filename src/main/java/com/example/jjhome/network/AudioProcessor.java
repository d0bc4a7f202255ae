package com.example.jjhome.network;

/**
 * The audio path between the device and the phone's speaker and microphone; frames pass through
 * unchanged.
 */
public class AudioProcessor {

    public static int processPlayback(byte[] in, byte[] out, int length) {
        System.arraycopy(in, 0, out, 0, length);
        return length;
    }

    public static int processCapture(byte[] in, byte[] out, int length) {
        System.arraycopy(in, 0, out, 0, length);
        return length;
    }

    public static void startCapture() {
    }

    public static void stopCapture() {
    }
}
