/*
 * Plays 8 kHz mono 16-bit PCM through an AudioTrack on a dedicated high-priority thread.
 * enqueueFrame copies incoming bytes into a slot taken from jitterBuffer and queues an AudioFrame
 * pointing at that slot. The thread peeks the head frame, runs it through
 * AudioProcessor.processPlayback into tempBuffer, writes the result, and only then removes the
 * frame and frees its slot. Queue access goes through the synchronized peekFrame, pollFrame and
 * enqueueFrame. start must run before stop, which ends the thread, stops and releases the track
 * and destroys the pool.
 */
package com.example.jjhome.network;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayer2 implements Runnable {
    private volatile boolean playing = false;
    private volatile boolean stopRequested = true;
    private Thread playerThread = null;
    public Queue<AudioFrame> frames = new LinkedList<>();
    /**
     * Built with 3096, the same size as tempBuffer; start calls init(25), matching the 25-frame
     * queue cap in enqueueFrame.
     */
    private BufferPool jitterBuffer = new BufferPool(3096);
    private int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private int encoding = AudioFormat.ENCODING_PCM_16BIT;
    private byte[] tempBuffer = new byte[3096];
    private AudioTrack audioTrack = null;

    public AudioPlayer2() {
        audioTrack = null;
    }

    synchronized AudioFrame peekFrame() {
        return frames.size() > 0 ? frames.peek() : null;
    }

    synchronized int pollFrame() {
        if (frames.size() > 0) {
            frames.poll();
        }

        return 0;
    }

    public int start() {
        jitterBuffer.init(25);
        createAudioTrack();

        // If the first track failed to initialize, it is released and built once more; the second
        // track's state is not checked before play.
        if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.release();
            createAudioTrack();
        }

        audioTrack.play();
        playing = true;
        stopRequested = false;
        playerThread = new Thread(this);
        playerThread.setPriority(Thread.MAX_PRIORITY);
        playerThread.start();
        return 0;
    }

    private void createAudioTrack() {
        // The track buffer is the platform minimum for this format, so little audio waits inside
        // the track beyond what sits in frames.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        // The Builder class was added in API level 23 (Android 6), 构建AudioTrack
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)                                  // 连续音频  设置播放器场景
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build())
                    .setAudioFormat(new AudioFormat.Builder()
                            .setEncoding(encoding)
                            .setSampleRate(sampleRate)                                              // 采样率8KHz
                            .setChannelMask(channelConfig)                                          // 声道单声道
                            .build())
                    .setTransferMode(AudioTrack.MODE_STREAM)                                        // 流模式
                    .setBufferSizeInBytes(minBufferSize)
                    .build();
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    channelConfig, encoding, minBufferSize, AudioTrack.MODE_STREAM);
        }
    }

    public int stop() {
        if (playerThread == null) {
            return 0;
        }

        // The playback thread checks this flag once per loop, so join returns after at most one
        // more frame or 10 ms sleep; playing is cleared as the thread's last step.
        stopRequested = true;

        try {
            playerThread.join();

            while (playing) {
                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {}

        frames.clear();

        if (audioTrack != null) {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.stop();
            }

            audioTrack.release();
        }

        jitterBuffer.clear();
        jitterBuffer.destroy();
        return 0;
    }

    public synchronized void enqueueFrame(byte[] buffer, int offset, int length) {
        if (buffer == null) {
            return;
        }

        if (buffer.length == 0) {
            return;
        }

        // A slot is taken before the size checks; -1 means the pool had none, and the frame is
        // dropped.
        int index = jitterBuffer.acquire(length);

        if (index == -1) {
            return;
        }

        // Once 25 frames are queued, new audio is dropped rather than growing the queue.
        if (frames.size() >= 25) {
            return;
        }

        AudioFrame frame = new AudioFrame();
        frame.length = length;
        frame.data = jitterBuffer.slots[index].data;
        frame.index = index;
        // offset and length are not checked here, so length must fit both the source range and the
        // slot's array.
        System.arraycopy(buffer, offset, frame.data, 0, length);
        frames.add(frame);
    }

    int playNextFrame() {
        AudioFrame frame;

        if ((frame = peekFrame()) == null) {
            return 0;
        }

        try {
            int processed = AudioProcessor.processPlayback(frame.data,tempBuffer,frame.length);

            // When processing yields nothing, the frame stays at the head and is retried after the
            // run loop's 10 ms sleep.
            if (processed <= 0) {
                return 0;
            }
            // frame.length bytes are written from tempBuffer; in stream mode this call blocks
            // until the track accepts them, which paces the loop to the playback rate.
            audioTrack.write(tempBuffer, 0, frame.length);  // 播放8K的声音数据
        } catch (Exception e) {
        }

        // The frame is removed and its slot freed even when write threw, so a failing frame is
        // dropped, not retried.
        pollFrame();
        jitterBuffer.free(frame.index);
        return 1;
    }

    @Override
    public void run() {
        while (!stopRequested) {
            int played = playNextFrame();       // 播放8K的声音数据

            // Sleeping only when nothing played lets queued frames play back to back.
            if (played <= 0) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {}
            }
        }

        playing = false;
    }

    public class AudioFrame {
        private byte[] data;
        private int length;
        private int index;

        AudioFrame() {
        }

        public int getStatus() {
            return 0;
        }
    }
}
