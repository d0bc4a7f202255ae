// Stand-in for the sound-wave configurator's listener of the end of the playing.
package com.jsx.auvilink.www.soundwaveiot;

public interface ISendConfigListener {
    void onSendConfigFinish();
}
