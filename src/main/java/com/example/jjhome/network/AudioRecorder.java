/*
 * Captures 8 kHz mono 16-bit audio from the microphone on its own thread and hands each processed
 * block to a callback with a volume level from 1 to 7. prepare must run before start, since it
 * creates the AudioRecord and the read buffer. start stores the callback and launches run, which
 * starts recording and AudioProcessor capture, then reads 640-byte blocks until stop sets
 * stopRequested. stop joins the thread, and release frees the AudioRecord afterwards.
 */
package com.example.jjhome.network;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecorder implements Runnable {
    private AudioCaptureCallback listener = null;
    private byte[] buffer = null;
    /**
     * 640 bytes is 320 samples, or 40 ms at 8000 samples per second; the callback always receives
     * this same array, so its contents are replaced by the next read.
     */
    private byte[] captureBuffer = new byte[640];
    private AudioRecord audioRecord = null;
    private int bufferSize = 0;
    private volatile boolean running = false;
    private volatile boolean stopRequested = true;
    private Thread recordThread = null;
    public interface AudioCaptureCallback {
        public int OnAudioCapture(byte[] buffer, int length, int level);
    }


    public AudioRecorder() {
    }

    private int captureFrame() {
        int length = audioRecord.read(buffer, 0, 640);

        if (length <= 0) {
            return 0;
        }

        AudioProcessor.processCapture(buffer,captureBuffer,length);
        // The level is computed over the whole 640-byte buffer even when fewer bytes were read.
        listener.OnAudioCapture(captureBuffer, length, computeVolumeLevel(captureBuffer));
        // Returning 0 makes run sleep 10 ms after every read, not only after empty ones.
        return 0;
    }

    // Maps the mean amplitude of 16-bit little-endian samples to a level from 1 to 7
    private int computeVolumeLevel(byte[] pcm) {
        int level = 0;
        double sum = 0.0D;

        for (int i = 0; i < pcm.length; i += 2) {
            int sample = (pcm[i] & 255) + ((pcm[i + 1] & 255) << 8);

            // Values at or above 32768 are negative in two's complement; 65535 - sample gives
            // their magnitude minus one, e.g. 0xFFFF (-1) maps to 0.
            if (sample >= 32768) {
                sample = 65535 - sample;
            }

            sum += Math.abs(sample);
        }

        // Example: a mean magnitude of 99 gives 10*log10(100)=20, then 20/3=6; a silent buffer
        // gives 0 and is raised to 1, and a mean of 125 or more reaches the cap of 7.
        level = (int) (10 * Math.log10(sum / ((double) pcm.length / 2) + 1));
        level /= 3;
        level = (level > 7) ? 7 : level;
        level = (level < 1) ? 1 : level;
        return level;
    }

    @Override
    public void run() {
        try {
            audioRecord.startRecording();
            AudioProcessor.startCapture();

            while (!stopRequested) {
                int frames = captureFrame();

                if (frames <= 0) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {}
                }
            }

            if (audioRecord != null) {
                audioRecord.stop();
                AudioProcessor.stopCapture();
            }

            running = false;
        } catch (Exception ex) {
            running = false;
        }
    }

    public int prepare() {
        bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                 AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                 AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
        buffer = new byte[640];
        return 0;
    }



    public int release() {
        try {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {}

        return 0;
    }

    public int start(AudioCaptureCallback audioCaptureCb) {
        listener = audioCaptureCb;
        running = true;
        stopRequested = false;
        recordThread = new Thread(this);
        recordThread.start();
        return 0;
    }

    public int stop() {
        try {
            // stopRequested starts true and is set back to true by this call, so stop before start
            // or a second stop returns at once.
            if (stopRequested) {
                return 0;
            }

            stopRequested = true;
            recordThread.join();

            while (running) {
                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {}

        return 0;
    }
}
