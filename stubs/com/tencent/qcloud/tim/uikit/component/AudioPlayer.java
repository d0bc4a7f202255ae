// Stand-in for the chat UI kit's voice-message player: one player for the process. The chat
// stand-in plays no voice messages, so there is never one to stop.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
