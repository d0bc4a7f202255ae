// Stand-in for the camera and doorbell device client. It keeps each device it was asked about,
// asleep until woken, and answers as a device would, with TestEvents on EventBus posted on the
// main thread. An awake device that is played streams one video frame every 40 ms, sized by its
// resolution, and while listening a 40 ms frame of 8 kHz audio that the project's AudioPlayer2
// plays; every frame received goes through FlowRateMonitor. Talking sends the project's
// AudioRecorder capture to the device. Snapshots and recordings are written from the received
// frames under the app's files folder.
package com.example.jjhome.network;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyVideoDPI;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /** How long a sleeping doorbell takes to wake after the first wake-up reaches it. */
    static final long WAKE_UP_MILLIS = 3000;
    private static final long FRAME_MILLIS = 40;
    private static final int AUDIO_FRAME_BYTES = 640;
    private static final int MAX_VIEWERS = 4;
    /** By resolution type: 0 smooth, 1 high, 2 standard. */
    private static final int[] VIDEO_FRAME_BYTES = {1024, 5120, 2560};
    private static final String[] RESOLUTION_NAMES = {"流畅", "高清", "标清"};

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Device> devices = new HashMap<>();
    /** The device played last: snapshots and listening, which name no device, go to it. */
    private static Device current;
    private static Context context;
    private static AudioPlayer2 player;
    private static AudioRecorder recorder;

    private static class Device {
        final String id;
        boolean waking;
        boolean awake;
        boolean playing;
        short resolution = 1;
        View video;
        byte[] lastFrame;
        File recordingFile;
        FileOutputStream recording;
        Runnable stream;

        Device(String id) {
            this.id = id;
        }
    }

    private static Device device(String id) {
        Device device = devices.get(id);
        if (device == null) {
            device = new Device(id);
            devices.put(id, device);
        }
        return device;
    }

    /** One wake-up reaching the device; DeviceWakeUpTask sends it. */
    static void wakeUp(String id) {
        final Device device = device(id);
        if (device.awake) {
            postWokenUp(device);
        } else if (!device.waking) {
            device.waking = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    device.waking = false;
                    device.awake = true;
                    postWokenUp(device);
                    if (device.playing) {
                        startStream(device);
                    }
                }
            }, WAKE_UP_MILLIS);
        }
    }

    private static void postWokenUp(Device device) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceID", device.id);
        post("com.auvilink.bell.wake.up", bundle);
    }

    /**
     * Shows the device's video in container, moving it there when it already plays elsewhere.
     * The flag is passed on as the caller gives it; nothing here depends on it.
     */
    public static void startPlay(String id, LinearLayout container, boolean flag, Context activity) {
        context = activity.getApplicationContext();
        Device device = device(id);
        current = device;
        if (device.video == null) {
            device.video = new View(context);
            device.video.setBackgroundColor(Color.BLACK);
        } else if (device.video.getParent() != null) {
            ((ViewGroup) device.video.getParent()).removeView(device.video);
        }
        container.addView(device.video, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!device.playing) {
            device.playing = true;
            if (device.awake) {
                startStream(device);
            }
        }
    }

    public static void stopPlay(String id) {
        Device device = device(id);
        if (!device.playing) {
            return;
        }
        device.playing = false;
        handler.removeCallbacks(device.stream);
        if (device.video.getParent() != null) {
            ((ViewGroup) device.video.getParent()).removeView(device.video);
        }
        device.video = null;
        postViewers(device, 0);
    }

    private static void startStream(final Device device) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.id);
        post("com.auvilink.playing", bundle);
        postViewers(device, 1);
        device.stream = new Runnable() {
            @Override
            public void run() {
                receiveVideo(device, new byte[VIDEO_FRAME_BYTES[device.resolution]]);
                if (player != null && device == current) {
                    FlowRateMonitor.getInstance().addFlow(AUDIO_FRAME_BYTES, 0);
                    player.enqueueFrame(new byte[AUDIO_FRAME_BYTES], 0, AUDIO_FRAME_BYTES);
                }
                handler.postDelayed(this, FRAME_MILLIS);
            }
        };
        handler.post(device.stream);
    }

    private static void receiveVideo(Device device, byte[] frame) {
        FlowRateMonitor.getInstance().addFlow(frame.length, 1);
        device.lastFrame = frame;
        if (device.recording != null) {
            try {
                device.recording.write(frame);
            } catch (IOException e) {
                Log.w(TAG, "recording", e);
            }
        }
    }

    private static void postViewers(Device device, int viewers) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device.id);
        bundle.putInt("onlineNums", viewers);
        bundle.putInt("maxNums", MAX_VIEWERS);
        post("com.auvilink.online.nums", bundle);
    }

    /** Listens to the played device: its audio frames go to an AudioPlayer2. */
    public static void startAudio() {
        if (player == null) {
            player = new AudioPlayer2();
            player.start();
        }
    }

    public static void stopAudio() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    /** Talks to the device: the microphone's frames are sent to it as AudioRecorder captures them. */
    public static void startRecord(String id) {
        device(id);
        if (recorder == null) {
            recorder = new AudioRecorder();
            recorder.prepare();
            recorder.start(new AudioRecorder.AudioCaptureCallback() {
                @Override
                public int OnAudioCapture(byte[] buffer, int length, int level) {
                    // The device plays what it receives on its own speaker, which is not here.
                    return length;
                }
            });
        }
    }

    public static void stopRecord(String id) {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /** Saves the last frame of the played device as dir/name.jpg; without a frame nothing is saved. */
    public static void saveImg(String dir, String name) {
        if (current == null || current.lastFrame == null) {
            return;
        }
        File file = file(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(current.lastFrame);
        } catch (IOException e) {
            Log.w(TAG, "snapshot", e);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("image_path", file.getAbsolutePath());
        post("com.auvilink.short.success", bundle);
    }

    /** Writes every video frame received from now on to dir/name.mp4; frameRate is not used. */
    public static void startSaveMp4Video(String id, String dir, String name, int frameRate) {
        Device device = device(id);
        if (device.recording != null) {
            return;
        }
        device.recordingFile = file(dir, name + ".mp4");
        try {
            device.recording = new FileOutputStream(device.recordingFile);
        } catch (IOException e) {
            Log.w(TAG, "recording", e);
        }
    }

    public static void stopSaveMp4Video(String id) {
        Device device = device(id);
        if (device.recording == null) {
            return;
        }
        try {
            device.recording.close();
        } catch (IOException e) {
            Log.w(TAG, "recording", e);
        }
        device.recording = null;
        Bundle bundle = new Bundle();
        bundle.putString("RECODE_MP4_PATH", device.recordingFile.getAbsolutePath());
        post("com.auvilink.recording.success", bundle);
    }

    private static File file(String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Types 0 smooth, 1 high, 2 standard; the device answers with the type it now streams. */
    public static void setVideoDPI(String id, final short type, final ISettingListener listener) {
        final Device device = device(id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (type < 0 || type >= VIDEO_FRAME_BYTES.length) {
                    listener.onFailure("unknown resolution " + type);
                    return;
                }
                device.resolution = type;
                listener.onSuccess(0, type);
            }
        });
    }

    public static void searchVideoDpi(String id, final ISettingListener listener) {
        final Device device = device(id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                MyVideoDPI videoDPI = new MyVideoDPI();
                videoDPI.getResult().resolution = RESOLUTION_NAMES[device.resolution];
                listener.onSuccess(0, videoDPI);
            }
        });
    }

    /** The device turns its picture to the phone's orientation; no picture is drawn here. */
    public static void sendScreenOrientation(String id, int orientation, int rotation) {
        device(id);
    }

    /** The device restores its stream and says so; the three values (the live view sends zeros) are not used. */
    public static void sendRestoreStream(String id, int a, int b, int c) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", device(id).id);
        post("com.auvilink.action.restore.stream.response", bundle);
    }

    public static void deleteSingleDevice(String id) {
        stopPlay(id);
        devices.remove(id);
    }

    private static void post(String name, Bundle bundle) {
        TestEvent event = new TestEvent(name);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }
}
