// Stand-in for the sound-wave configurator, which plays a code, the Wi-Fi name and the password as
// sound. Here nothing sounds: the devices in pairing mode nearby (ListeningDevice) hear it, and
// the end of the playing is reported on the main thread. A configuration runs from startConfig
// until stopConfig.
package com.jsx.auvilink.www.soundwaveiot;

import android.os.Handler;
import android.os.Looper;

public class SoudWaveConfigurator {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ISendConfigListener sendConfigListener;
    private boolean configurating;

    /** Loads the sound codec; with no sound played here there is nothing to load. */
    public static void init(String name, int sampleRate, int volume, int frameSize) {
    }

    public SoudWaveConfigurator(int sampleRate) {
    }

    public void setSendConfigListener(ISendConfigListener listener) {
        sendConfigListener = listener;
    }

    public boolean isConfigurating() {
        return configurating;
    }

    public void startConfig(String random, String ssid, String password, String extra) {
        configurating = true;
        ListeningDevice.hearAll(random);
        handler.post(() -> {
            if (sendConfigListener != null) {
                sendConfigListener.onSendConfigFinish();
            }
        });
    }

    public void stopConfig() {
        configurating = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void finish() {
        stopConfig();
        sendConfigListener = null;
    }
}
