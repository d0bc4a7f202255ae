/*
 * Shows a live video stream from one device and lets the user toggle listening, talking, snapshots
 * and MP4 recording. It also switches between portrait and landscape layouts and adjusts stream
 * quality, window brightness and music volume. onCreate reads the device extras, registers with
 * EventBus and starts a handler loop that sends a wake-up request every 2 s until a wake-up event
 * arrives for this device. onStart starts playback into videoLayOut and onStop turns everything
 * off again. Library events reach onEventMainThread and are forwarded as Messages to mHandler,
 * which updates the viewer and traffic text and asks the media scanner to index saved files. The
 * flags isOpenVoice, isOpenMic and isSaveVideo are shared by onClick, the lifecycle methods and
 * initView, which rebuilds the views after a configuration change.
 */
package cc.dorrelix.cik;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.dorrelix.cik.Utils.BitUtil;
import cc.dorrelix.cik.Utils.LanguageUtil;
import cc.dorrelix.cik.Utils.SpUtil;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.DeviceWakeUpTask;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyVideoDPI;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.zyyoona7.popup.EasyPopup;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced in onCreate by the "deviceID" extra. It is the key passed to every DeviceUtils call
     * and is used to filter events for this device.
     */
    String mDeviceID = "";
    String mDeviceType = "1";
    private final String Tag = MonitorActivity.class.getSimpleName();
    String videoFileName;
    LinearLayout btnBack;
    TextView txtTitle;
    LinearLayout videoLayOut;
    VerticalRangeSeekBar lightSeekBar;
    VerticalRangeSeekBar volumeSeekBar;
    LinearLayout brightnessLayout;
    LinearLayout volumeLayout;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    LinearLayout soundLayout;
    ImageView btnSound;
    LinearLayout taskLayout;
    ImageView btnTask;
    ImageView btnFullScreen;
    LinearLayout captureLayout;
    ImageView btnCapture;
    LinearLayout recordLayout;
    TextView txtRecordTime;
    ImageView btnRecord;
    TextView tvDPI;
    TextView txtView;
    TextView txtFlow;
    private int mRateType;
    /**
     * True while device audio is playing. Toggled by the sound controls and cleared in onStop.
     */
    private boolean isOpenVoice = false;
    /**
     * True while the phone's microphone is sent to the device through startRecord/stopRecord.
     */
    private boolean isOpenMic = false;
    /**
     * True while an MP4 recording is running. It decides whether the record button starts or stops
     * recording and the elapsed-time timer.
     */
    private boolean isSaveVideo = false;
    /**
     * Filled by getMusicVolume in STREAM_MUSIC steps, which are used to place the volume slider.
     */
    int currentVolume;
    int maxVolume;// 最大音量
    String mDeviceName = "";
    /**
     * Codes handled by mHandler. The wake-up code reschedules itself, MSG_RESET_BITRATE is
     * cancelled by a restore response, and the codes from 101 to 104 carry the event Bundle as
     * message data.
     */
    private static final int MSG_SEND_WAKE_UP_DEVICE = 0;
    private static final int MSG_SEND_SCREEN_ORIENTATION = 1;
    private static final int MSG_RESET_BITRATE = 100;
    private static final int MSG_NOW_ONLINE_NUM = 101;
    private static final int MSG_RESET_FLOW_RATE = 102;
    private static final int MSG_SAVE_IMG_SUCCESS = 103;
    private static final int MSG_SAVE_MP4_SUCCESS = 104;
    private static final int MSG_VIDEO_DPI_SUCCESS = 105;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale stored under "language", so every resource this
        // activity loads, layouts included, resolves in the chosen language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, SpUtil.getInstance(CikApplication.getContext()).getString("language")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before EventBus registration, so the first events are already compared
        // against the right device ID.
        mDeviceID = getIntent().getStringExtra("deviceID");
        mDeviceType = getIntent().getStringExtra("deviceType");
        mDeviceName = getIntent().getStringExtra("deviceName");
        // Paired with unregister in onDestroy. greenrobot EventBus finds onEventMainThread by its
        // name and calls it on the main thread.
        EventBus.getDefault().register(this);

        setScreenOn();
        // initView picks the layout from the requested orientation, so it must run before onStart
        // uses videoLayOut.
        initView();

        // Starts the wake-up loop. It keeps resending every 2 s until a matching "bell.wake.up"
        // event or onDestroy removes it.
        mHandler.sendEmptyMessage(MSG_SEND_WAKE_UP_DEVICE);
    }

    /**
     * Asks the device for a stream quality. Elsewhere in this class 1 goes with the high label, 2
     * with standard and 0 with smooth. The result is only logged; callers update the label
     * whatever the outcome.
     */
    private void setDeviceVideoDPI(String deviceID, short type) {
        DeviceUtils.setVideoDPI(deviceID, type, new ISettingListener() {
            @Override
            public void onSuccess(int code, Object object) {
                Log.d(Tag, "设置视频分辨率：" + object);
            }

            @Override
            public void onFailure(String msg) {
                Log.d(Tag, "设置视频分辨率：" + msg);
            }
        });
    }

    //获取视频分辨率
    private void getDeviceVideoDPI(String deviceID) {
        // Reads the device's current resolution and maps its three Chinese labels to the localized
        // high, standard and smooth strings. Any other value leaves tvDPI unchanged.
        DeviceUtils.searchVideoDpi(deviceID, new ISettingListener() {
            @Override
            public void onSuccess(int code, Object object) {
                // Only MyVideoDPI results are handled; any other object is ignored.
                if (object instanceof MyVideoDPI) {
                    MyVideoDPI videoDPI = (MyVideoDPI) object;
                    Log.d(Tag, videoDPI.getResult().resolution);
                    //当前正在播放视频清晰度
                    try {
                        // tvDPI stays null until initView has bound it, so a reply that arrives
                        // earlier is dropped.
                        if (tvDPI != null) {
                            switch (videoDPI.getResult().resolution) {
                                case "高清": //高清 标清 流畅
                                    tvDPI.setText(getResources().getString(R.string.hight));
                                    break;
                                case "标清":
                                    tvDPI.setText(getResources().getString(R.string.standard));
                                    break;
                                case "流畅":
                                    tvDPI.setText(getResources().getString(R.string.smooth));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(Tag, "获取视频分辨率：" + msg);
            }
        });
    }

    //接收事件
    public void onEventMainThread(TestEvent event) {
        Message msg;
        // The event's string acts as an action name; actions not listed here are ignored.
        switch (event.get_string()) {
            // Viewer counts are filtered on "device_id", so reports about other devices do not
            // change txtView.
            case "com.auvilink.online.nums": {
                Bundle bundle = event.get_bundle();
                String deviceID = bundle.getString("device_id");
                if (!mDeviceID.equals(deviceID)) return;
                msg = new Message();
                msg.what = MSG_NOW_ONLINE_NUM;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                break;
            }
            // Flow-rate reports are not filtered by device; every one of them adds to totalFlow.
            case "com.auvilink.flow.rate": {
                msg = new Message();
                msg.what = MSG_RESET_FLOW_RATE;
                msg.setData(event.get_bundle());
                mHandler.sendMessage(msg);
                break;
            }
            // A restore-stream response cancels any pending MSG_RESET_BITRATE resend.
            case "com.auvilink.action.restore.stream.response":
                mHandler.removeMessages(MSG_RESET_BITRATE);
                break;
            case "com.auvilink.short.success": {
                msg = new Message();
                msg.what = MSG_SAVE_IMG_SUCCESS;
                msg.setData(event.get_bundle());
                mHandler.sendMessage(msg);
                break;
            }
            // This event uses the key "deviceID", not "device_id". A match stops the wake-up loop
            // because the device has answered.
            case "com.auvilink.bell.wake.up": {
                Bundle bundle = event.get_bundle();
                String deviceID = bundle.getString("deviceID");
                if (deviceID.equals(mDeviceID)) {
                    mHandler.removeMessages(MSG_SEND_WAKE_UP_DEVICE);
                }

                break;

            }
            //创建视频录像成功
            case "com.auvilink.recording.success": {
                msg = new Message();
                msg.what = MSG_SAVE_MP4_SUCCESS;
                msg.setData(event.get_bundle());
                mHandler.sendMessage(msg);
                break;
            }
            case "com.auvilink.playing":
                break;
        }
    }


    /**
     * Called from onCreate and onConfigurationChanged. Each call builds a new quality popup,
     * inflates the landscape or portrait layout and rebinds every view, so fields always point at
     * the current layout. Both branches request quality 1 and show the high label, so each rebuild
     * resets the quality to high.
     */
    private void initView() {
        // The popup holds three quality options. Its listeners close over the tvDPI of the current
        // layout.
        EasyPopup mCirclePop = EasyPopup.create()
                .setContentView(this, R.layout.view_dpi_option)
                .setFocusAndOutsideEnable(true)
                .apply();
        // Landscape adds the brightness and volume sliders and an overlay toggle. Portrait adds
        // the title, the back button and 16:9 sizing.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
            setContentView(R.layout.activity_monitor_land);
            tvDPI = findViewById(R.id.tvDPI_land);

            txtView = findViewById(R.id.txtView);
            txtFlow = findViewById(R.id.txtFlow);
            // Quality is reset to 1 with its matching label each time the layout is built.
            setDeviceVideoDPI(mDeviceID, (short) 1);
            tvDPI.setText(getResources().getString(R.string.hight));
            mCirclePop.findViewById(R.id.tvHD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceVideoDPI(mDeviceID, (short) 1);
                    tvDPI.setText(getResources().getString(R.string.hight));
                    mCirclePop.dismiss();
                }
            });
            mCirclePop.findViewById(R.id.tvSD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceVideoDPI(mDeviceID, (short) 2);
                    tvDPI.setText(getResources().getString(R.string.standard));
                    mCirclePop.dismiss();
                }
            });
            mCirclePop.findViewById(R.id.tvLD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceVideoDPI(mDeviceID, (short) 0);
                    tvDPI.setText(getResources().getString(R.string.smooth));
                    mCirclePop.dismiss();
                }
            });
            videoLayOut = findViewById(R.id.videoLayOut);
            brightnessLayout = findViewById(R.id.brightnessLayout);
            volumeLayout = findViewById(R.id.volumeLayout);
            topLayout = findViewById(R.id.topLayout);
            bottomLayout = findViewById(R.id.bottomLayout);
            // A tap on optionLayout shows or hides all four overlay panels together. The
            // visibility of volumeLayout serves as the shared state.
            findViewById(R.id.optionLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (volumeLayout.getVisibility() == View.GONE) {
                        volumeLayout.setVisibility(View.VISIBLE);
                        brightnessLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        volumeLayout.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            });
            //仅支持整数，最大255, 对应当前屏幕亮度
            int currentBrightness = getSystemBrightness();
            lightSeekBar = findViewById(R.id.lightSeekBar);
            // Maps system brightness (0 to 255) onto the 0 to 100 slider; for example 128 gives
            // about 50.2.
            lightSeekBar.setProgress((float) currentBrightness / 255 * 100);
            Log.d(Tag, "当前亮度：" + currentBrightness + "设置亮度进度条：" + currentBrightness / 255 * 100);
            lightSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // Maps the slider back to 0 to 255 with truncation; for example 50 gives (int)
                    // 127.5 = 127.
                    changeBrightness((int) (leftValue / 100 * 255));
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });
            // Must run before the ratio below because it fills currentVolume and maxVolume.
            getMusicVolume();
            volumeSeekBar = findViewById(R.id.volumeSeekBar);
            // The float cast keeps the division fractional; for example 7 of 15 gives about 46.67.
            float volumePro = ((float) currentVolume / maxVolume) * 100;
            volumeSeekBar.setProgress(volumePro);
            Log.d(Tag, "，当前音量：" + currentVolume + "，最大音量：" + maxVolume + ",设置进度条：" + volumePro);
            volumeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    // Converts the slider position back to volume steps with truncation; for
                    // example 46.67 of 15 gives 7.
                    changeMusicVolume((int) (leftValue / 100 * maxVolume));
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });


        } else {//竖屏
            setContentView(R.layout.activity_monitor);
            txtTitle = findViewById(R.id.txtTitle);
            // Shows the name, or the ID when the name is null or empty.
            txtTitle.setText(TextUtils.isEmpty(mDeviceName) ? mDeviceID : mDeviceName);
            btnBack = findViewById(R.id.btnBack);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonitorActivity.this.finish();
                }
            });
            tvDPI = findViewById(R.id.tvDPI_port);
            txtView = findViewById(R.id.txtView);
            txtFlow = findViewById(R.id.txtFlow);
            setDeviceVideoDPI(mDeviceID, (short) 1);
            tvDPI.setText(getResources().getString(R.string.hight));
            mCirclePop.findViewById(R.id.tvHD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceVideoDPI(mDeviceID, (short) 1);
                    tvDPI.setText(getResources().getString(R.string.hight));
                    mCirclePop.dismiss();
                }
            });
            mCirclePop.findViewById(R.id.tvSD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceVideoDPI(mDeviceID, (short) 2);
                    tvDPI.setText(getResources().getString(R.string.standard));
                    mCirclePop.dismiss();
                }
            });
            mCirclePop.findViewById(R.id.tvLD).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDeviceVideoDPI(mDeviceID, (short) 0);
                    tvDPI.setText(getResources().getString(R.string.smooth));
                    mCirclePop.dismiss();
                }
            });
            videoLayOut = findViewById(R.id.videoLayOut);

            // The video area is sized to the full screen width in portrait.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            ViewGroup.LayoutParams params = videoLayOut.getLayoutParams();
            params.width = width;
            // Height is 9/16 of the width; for example a width of 1080 gives 607.
            params.height = (int) (width * 0.5625f);//16 : 9
            videoLayOut.setLayoutParams(params);
        }
        // Bound after the branch, so the quality popup opens under whichever label the current
        // layout has.
        tvDPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCirclePop.showAsDropDown(tvDPI);
            }
        });
        btnSound = findViewById(R.id.btnSound);
        btnSound.setOnClickListener(this);
        // A rebuilt layout shows the buttons of what is on.
        btnSound.setImageResource(isOpenVoice ? R.mipmap.bell_play_open_voice : R.mipmap.bell_play_close_voice);
        soundLayout = findViewById(R.id.soundLayout);
        soundLayout.setOnClickListener(this);
        btnTask = findViewById(R.id.btnTask);
        btnTask.setOnClickListener(this);
        btnTask.setImageResource(isOpenMic ? R.mipmap.bell_play_open_mac : R.mipmap.bell_play_close_mac);
        taskLayout = findViewById(R.id.taskLayout);
        taskLayout.setOnClickListener(this);
        btnFullScreen = findViewById(R.id.btnFullScreen);
        btnFullScreen.setOnClickListener(this);
        captureLayout = findViewById(R.id.captureLayout);
        captureLayout.setOnClickListener(this);
        btnRecord = findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(this);
        btnRecord.setImageResource(isSaveVideo ? R.mipmap.bell_record_open : R.mipmap.bell_record_close);
        btnCapture = findViewById(R.id.btnCapture);
        btnCapture.setOnClickListener(this);
        recordLayout = findViewById(R.id.recordLayout);
        recordLayout.setOnClickListener(this);
        txtRecordTime = findViewById(R.id.txtRecordTime);
        // The record time stays hidden until the timer's first tick makes it visible.
        txtRecordTime.setVisibility(View.GONE);
    }

    /**
     * Each run sends a restore-stream request and reposts itself 2 s later. It repeats until
     * mHandler's callbacks are removed, as onDestroy does.
     */
    private Runnable restoreTask = new Runnable() {
        @Override
        public void run() {
            DeviceUtils.sendRestoreStream(mDeviceID, 0, 0, 0);
            mHandler.postDelayed(this, 2000);
        }
    };

    /**
     * 获取屏幕的亮度
     */
    private int getSystemBrightness() {
        // Falls back to 0 when the brightness setting cannot be read.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * 设置亮度
     *
     * @param brightness
     */
    private void changeBrightness(int brightness) {
        // A value of -1 hands brightness back to the system. Any other value becomes a window-only
        // override in the range 0 to 1; values of 0 or below are raised to 1, so 0 gives about
        // 0.0039 and 255 gives 1.0.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (brightness == -1) {
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            layoutParams.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        Log.d(Tag, "设置亮度：" + layoutParams.screenBrightness);
        window.setAttributes(layoutParams);
    }

    /**
     * seekbar当前音量
     */
    private void getMusicVolume() {
        // Reads the music stream's maximum and current volume into fields for the volume slider.
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //当前音量
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 改变音量
     * volume：当前拖动到的音量大小
     */
    private void changeMusicVolume(int volume) {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Negative values are ignored. Flag 0 sets the volume without showing the system volume
        // UI.
        if (volume >= 0) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }
    /**
     * A new Timer is created for each recording. stopTime and onDestroy cancel it.
     */
    Timer timer;
    /**
     * An elapsedRealtime base, so wall-clock changes do not affect the shown duration. Set when
     * recording starts and reset to 0 when it stops.
     */
    long recordStartTime;

    private void startTime() {
        // The TimerTask runs on the Timer's background thread, so the text update is posted
        // through runOnUiThread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Elapsed whole seconds since recordStartTime; for example 3725 s is shown as
                // "01:02:05".
                final long elapsedSeconds = (int) ((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
                //时
                String hours = new DecimalFormat("00").format((elapsedSeconds / 3600));
                //分
                String minutes = new DecimalFormat("00").format((elapsedSeconds % 3600 / 60));
                //秒
                String seconds = new DecimalFormat("00").format(elapsedSeconds % 60);

                final String timeFormat = hours + ":" + minutes + ":" + seconds;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtRecordTime.setVisibility(View.VISIBLE);
                        txtRecordTime.setText(timeFormat);
                    }
                });
            }
        };

        // Ticks at once and then every 1000 ms. Each tick recomputes the time from
        // recordStartTime, so late ticks do not add up to drift.
        timer.schedule(task, 0, 1000);
    }

    private void stopTime() {
        if (timer != null)
            timer.cancel();
        txtRecordTime.setVisibility(View.GONE);
    }

    //处理 view点击
    @Override
    public void onClick(View v) {
        // Each button shares a case with its surrounding layout, so a tap on either toggles the
        // same state. Each flag is flipped after its device call.
        switch (v.getId()) {
            //声音
            case R.id.soundLayout:
            case R.id.btnSound: {
                if (isOpenVoice) {//true开启 false 关闭
                    DeviceUtils.stopAudio();
                    btnSound.setImageResource(R.mipmap.bell_play_close_voice);
                } else {
                    DeviceUtils.startAudio();
                    btnSound.setImageResource(R.mipmap.bell_play_open_voice);
                }
                isOpenVoice = !isOpenVoice;
                break;
            }

            //麦克风
            case R.id.taskLayout:
            case R.id.btnTask: {
                if (isOpenMic) {
                    DeviceUtils.stopRecord(mDeviceID);
                    btnTask.setImageResource(R.mipmap.bell_play_close_mac);
                } else {
                    DeviceUtils.startRecord(mDeviceID);
                    btnTask.setImageResource(R.mipmap.bell_play_open_mac);
                }
                isOpenMic = !isOpenMic;
                break;
            }

            //全屏
            case R.id.btnFullScreen: {
                // Chooses the new orientation from the requested one. Landscape gets
                // FLAG_FULLSCREEN and portrait gets FLAG_FORCE_NOT_FULLSCREEN, so the status bar
                // is hidden only in landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            }

            //截图
            case R.id.captureLayout:
            case R.id.btnCapture: {
                // The current time in milliseconds names the snapshot in "CIK/CIK_Image". The
                // toast appears without waiting for MSG_SAVE_IMG_SUCCESS.
                long currentTime = System.currentTimeMillis();
                btnCapture.setImageResource(R.mipmap.bell_screen_capture_open);
                DeviceUtils.saveImg("CIK/CIK_Image", String.valueOf(currentTime));
                btnCapture.setImageResource(R.mipmap.bell_screen_capture_close);
                Toast.makeText(this, R.string.ipc_screenshot_saved_tips_android, Toast.LENGTH_LONG).show();
                break;
            }

            //录像
            case R.id.recordLayout:
            case R.id.btnRecord: {
                if (isSaveVideo) {
                    // Stopping cancels the timer and hides the time before the device call, then
                    // clears the base.
                    stopTime();
                    DeviceUtils.stopSaveMp4Video(mDeviceID);
                    recordStartTime = 0;
                    btnRecord.setImageResource(R.mipmap.bell_record_close);
                    Toast.makeText(this, R.string.ipc_panel_v3_video_saved, Toast.LENGTH_LONG).show();
                } else {
                    // The base is set before startTime, so the first tick shows "00:00:00".
                    recordStartTime = SystemClock.elapsedRealtime();
                    startTime();

                    long currentTime = System.currentTimeMillis();
                    // The same millisecond value names both videoFileName and the file passed to
                    // startSaveMp4Video.
                    videoFileName = String.valueOf(currentTime) + ".mp4";
                    DeviceUtils.startSaveMp4Video(mDeviceID, "CIK/CIK_Video", String.valueOf(currentTime), 15);
                    btnRecord.setImageResource(R.mipmap.bell_record_open);
                    Toast.makeText(this, R.string.ipc_panel_v3_recording, Toast.LENGTH_LONG).show();
                }
                isSaveVideo = !isSaveVideo;
                break;
            }

            default:
                break;
        }
    }


    /**
     * Builds the launch Intent. Its three extra keys must match the ones read in onCreate.
     */
    public static Intent getIntent(Context context, String deviceID, String deviceType, String deviceName) {
        Intent intent = new Intent(context, MonitorActivity.class);
        intent.putExtra("deviceID", deviceID);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("deviceName", deviceName);
        return intent;
    }

    /**
     * Keeps the display awake while this activity's window is visible.
     */
    private void setScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * setContentView in initView replaces videoLayOut, so playback is started again into the new
     * container.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //重新加载布局，并重新播放
        Log.e("sys", "onConfigurationChanged");
        initView();
        DeviceUtils.startPlay(mDeviceID, videoLayOut, true, this);
    }

    /**
     * Playback starts here and stops in onStop, so the stream only runs while the activity is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isOpenVoice) {
            DeviceUtils.startAudio();
            isOpenVoice = !isOpenVoice;
        }
        if (isOpenMic) {
            DeviceUtils.startRecord(mDeviceID);
            isOpenMic = !isOpenMic;
        }
        DeviceUtils.startPlay(mDeviceID, videoLayOut, true, this);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each stop call resets its flag and button, so after a restart audio, mic and recording
        // are all off and show so; the record timer stops.
        if (isOpenVoice) {
            DeviceUtils.stopAudio();
            btnSound.setImageResource(R.mipmap.bell_play_close_voice);
            isOpenVoice = !isOpenVoice;
        }
        if (isOpenMic) {
            DeviceUtils.stopRecord(mDeviceID);
            btnTask.setImageResource(R.mipmap.bell_play_close_mac);
            isOpenMic = !isOpenMic;
        }
        if (isSaveVideo) {
            stopTime();
            DeviceUtils.stopSaveMp4Video(mDeviceID);
            btnRecord.setImageResource(R.mipmap.bell_record_close);
            isSaveVideo = !isSaveVideo;
        }
        // The "LastFrame" snapshot in "CIK" is taken before stopPlay, while the stream is still
        // running.
        DeviceUtils.saveImg("CIK", "LastFrame");
        DeviceUtils.stopPlay(mDeviceID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears every pending message and callback, including the wake-up loop and restoreTask, and
     * cancels the record timer, so nothing runs on this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null)
            timer.cancel();
    }

    /**
     * Created on the main thread as the activity is built, so this Handler uses the main looper
     * and may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND_WAKE_UP_DEVICE:
                    // Any queued wake-up is removed before a new one is scheduled, which keeps at
                    // most one pending in the loop.
                    mHandler.removeMessages(MSG_SEND_WAKE_UP_DEVICE);
                    DeviceWakeUpTask.getInstance().execute(mDeviceID);
                    //持续唤醒门铃
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_WAKE_UP_DEVICE, 2 * 1000);
                    break;
                case MSG_SEND_SCREEN_ORIENTATION:
                    DeviceUtils.sendScreenOrientation(mDeviceID, msg.arg1, msg.arg2);
                    break;
                case MSG_RESET_BITRATE:
                    DeviceUtils.sendRestoreStream(mDeviceID, 0, 0, 0);
                    break;
                case MSG_NOW_ONLINE_NUM: {
                    Bundle bundle = msg.getData();
                    int onLineNums = bundle.getInt("onlineNums");
                    int maxOnLineNums = bundle.getInt("maxNums");
                    // For example onlineNums 2 and maxNums 4 show "View:  2/4".
                    txtView.setText("View: " + " " + onLineNums + "/" + maxOnLineNums);
                    break;
                }
                case MSG_RESET_FLOW_RATE: {
                    Bundle bundle = msg.getData();
                    // The reported rate is multiplied by 8 before being shown as kb/s; for example
                    // 125 shows as 1000. Each report covers 4 s, so totalFlow adds 4 times the rate,
                    // the kilobits received, and is never reset while the activity lives.
                    int flowRate = bundle.getInt("flowRate") * 8;
                    totalFlow = totalFlow + flowRate * 4;
                    txtFlow.setText("|" + "  " + flowRate + "kb/s" + "\t" + "|" + "\t" + BitUtil.getPrintSize(totalFlow));
                    break;
                }
                case MSG_SAVE_IMG_SUCCESS: {
                    Bundle bundle = msg.getData();
                    String path = bundle.getString("image_path");
                    //保存图片
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    break;
                }
                case MSG_SAVE_MP4_SUCCESS: {
                    Bundle bundle = msg.getData();
                    // The video path arrives under the key "RECODE_MP4_PATH".
                    String path = bundle.getString("RECODE_MP4_PATH");
                    //保存视频
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    break;
                }
                // Acts on the last entry of stateList only: 2 and 0 delete the device, 1 only
                // logs, and an empty list does nothing.
                case 1000:
                    if (stateList.size() > 0) {
                        if (stateList.get(stateList.size() - 1) == 2) {
                            DeviceUtils.deleteSingleDevice(mDeviceID);//密码错误时候 删除设备
                            Log.i("TAG", "密码错误");
                        } else if (stateList.get(stateList.size() - 1) == 1) {//在线
                            Log.i("TAG", "在线");
                        } else if (stateList.get(stateList.size() - 1) == 0) {//不在线
                            DeviceUtils.deleteSingleDevice(mDeviceID);
                            Log.i("TAG", "不在线");
                        }
                    }
            }
        }
    };
    /**
     * Running total in kilobits, built from flow reports and shown through BitUtil.getPrintSize.
     */
    long totalFlow;
    List<Integer> stateList = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key; all other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MonitorActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
