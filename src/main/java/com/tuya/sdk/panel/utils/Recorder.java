/*
 * Holds at most one AudioRecorder at a time and forwards each level it captures to JavaScript.
 * startListening and stopListening can be called repeatedly and in any order.
 */
package com.tuya.sdk.panel.utils;

import com.example.jjhome.network.AudioRecorder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * Listens to the microphone for a panel (music mode): the loudness of each 40 ms of sound, from 1
 * to 7, goes to the panel's JavaScript as the event "recorderVolume" {volume}.
 */
public class Recorder {
    public static final String EVENT_VOLUME = "recorderVolume";
    private AudioRecorder mAudioRecorder;

    public void startListening(final ReactApplicationContext reactContext) {
        // Releases any earlier recorder first, so a second start does not leave one running.
        stopListening();
        mAudioRecorder = new AudioRecorder();
        mAudioRecorder.prepare();
        mAudioRecorder.start(new AudioRecorder.AudioCaptureCallback() {
            @Override
            public int OnAudioCapture(byte[] buffer, int length, final int level) {
                // Hands the send to React's UI queue thread; level is final so the Runnable can
                // capture it.
                reactContext.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        WritableMap volume = Arguments.createMap();
                        volume.putInt("volume", level);
                        TYRCTCommonUtil.sendEvent(reactContext, EVENT_VOLUME, volume);
                    }
                });
                return 0;
            }
        });
    }

    public void stopListening() {
        if (mAudioRecorder != null) {
            mAudioRecorder.stop();
            mAudioRecorder.release();
            // Clearing the field makes a later stopListening do nothing.
            mAudioRecorder = null;
        }
    }
}
