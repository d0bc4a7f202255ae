/*
 * Sends Wi-Fi credentials to a device through a sound-wave configurator, then waits for the device
 * to report in by two paths. beforeInitView prepares a SoudWaveConfigurator and starts a
 * ReceiveThread that listens for broadcast datagrams. After a confirmation dialog, the start
 * button hands the SSID, the password and a random six-digit code to the configurator. When
 * sending finishes, getWifiConfigResult asks a server, keyed by a random user id and that code,
 * whether a device has registered, and retries on empty answers and on failures. The first path
 * that finds the device sets mHasGetConfigResult and finishes with RESULT_OK; onDestroy stops the
 * configurator, the receiver and any pending retries.
 */
package cc.dorrelix.cik;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cc.dorrelix.cik.Utils.LanguageUtil;
import cc.dorrelix.cik.Utils.SpUtil;
import cc.dorrelix.cik.common.SystemUtil;
import cc.dorrelix.cik.model.WIFIConfigBean;

import com.google.gson.Gson;
import com.jjhome.master.http.OnConnListener;
import com.jsx.auvilink.www.soundwaveiot.IDatagramReceivedListener;
import com.jsx.auvilink.www.soundwaveiot.ISendConfigListener;
import com.jsx.auvilink.www.soundwaveiot.ReceiveThread;
import com.jsx.auvilink.www.soundwaveiot.SoudWaveConfigurator;
import com.tuya.smart.android.panel.utils.ProgressUtil;

import java.security.SecureRandom;

/**
 * Results for the caller: RESULT_OK with deviceId and deviceType extras on success,
 * RESULT_FIRST_USER from the back button, and RESULT_CANCELED once the server retries run out with
 * no device.
 */
public class SoundWaveAddActivity extends Activity {
    boolean isShowPws = false;


    /**
     * Uses plain startActivity, so the results this screen sets reach no caller. The static
     * getIntent builds the same Intent for a caller that starts it for a result.
     */
    public static void intoActivity(Context context) {
        context.startActivity(new Intent(context, SoundWaveAddActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SpUtil mSpUtil = SpUtil.getInstance(CikApplication.getContext());
        String language=mSpUtil.getString("language");
        Context context = LanguageUtil.attachBaseContext(newBase, language);
        super.attachBaseContext(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_wave_add);
        // An exception from beforeInitView is only logged, and initView still runs.
        try {
            beforeInitView();
        }catch (Exception e){
            Log.d(TAG,e.getMessage());
        }
        initView();
    }


    /**
     * A static overload that takes a Context; it does not replace the activity's own no-argument
     * getIntent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SoundWaveAddActivity.class);
    }

    private static final int MSG_REQUEST_DEVICE_TO_SERVER = 1;
    /**
     * One shared generator for the six-digit code and the nine-digit user id made in
     * startSonicConfig.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private String TAG = SoundWaveAddActivity.class.getSimpleName();
    private SoudWaveConfigurator mWaveConfigurator;
    private ReceiveThread mReceiveThread;
    /**
     * A new code is made on each start press. A datagram is accepted only if its deviceInfo equals
     * this code, and the server query uses it too.
     */
    private String mRandom ;
    private String mDeviceUid;
    /**
     * Set by whichever path finds the device first. Both the datagram listener and onSuccess check
     * it, so only one of them finishes the activity.
     */
    private boolean mHasGetConfigResult;
    private String mDeviceType;
    private String mDeviceName;

    private String userid;
    /**
     * Set only in onDestroy; it ends the immediate re-request loop in onFailure.
     */
    private boolean mAddConfigFinish;
    private AlertDialog.Builder builder;
    private int masterCount = 20;
    private void beforeInitView() {
        //初始化Configurator
        SoudWaveConfigurator.init("p2pvoice.yjcam",
                16000,//16k采样率
                100,
                128);
        // 16000 matches the sample rate passed to init above.
        mWaveConfigurator = new SoudWaveConfigurator(16000);
        // Server polling starts only after the configurator reports that sending has finished.
        mWaveConfigurator.setSendConfigListener(new ISendConfigListener() {
            @Override
            public void onSendConfigFinish() {
                getWifiConfigResult();
            }
        });
        //初始化ReceiveThread
        mReceiveThread = new ReceiveThread();
        mReceiveThread.setReceivedListener(new IDatagramReceivedListener() {
            @Override
            public void onDatagramReceived(String uid, short version, String deviceInfo, byte apMode) {
                //收到广播包
                if (!mHasGetConfigResult) {
                    // A datagram counts only if all of these hold: uid is 12 or 16 characters,
                    // version is 6001, the configurator is still configurating, and deviceInfo
                    // equals mRandom. For example, after a press that drew 482913, a packet with a
                    // 12-character uid, version 6001 and deviceInfo 482913 is accepted. A packet
                    // carrying a code from an earlier press is ignored.
                    if (!TextUtils.isEmpty(uid) && (uid.length() == 16 || uid.length() == 12)
                            && version == 6001 && mWaveConfigurator.isConfigurating() &&
                            mRandom.equals(deviceInfo)) {
                        // Set only for a valid datagram; it also stops the server polling in
                        // onSuccess.
                        mHasGetConfigResult = true;
                        mDeviceUid = uid;
                        Log.i("Sonic","SoundWaveAddActivity--> 广播包 " +  uid);
                        ProgressUtil.hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", uid);
                        // Here deviceType is apMode as a decimal string (apMode 2 gives "2"),
                        // without the mapping that checkDeviceType applies on the server path.
                        intent.putExtra("deviceType", String.valueOf(apMode));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
        // The receiver runs from onCreate until onDestroy calls stopReceive, so it also listens
        // before and between start presses.
        mReceiveThread.start();
    }
    private void initView() {
        // Local and effectively final, so the click listeners below capture it directly.
        EditText et_wifi_psw = findViewById(R.id.et_wifi_psw);
        EditText et_wifi_ssid = findViewById(R.id.et_wifi_ssid);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // RESULT_FIRST_USER (1) differs from both RESULT_OK and RESULT_CANCELED.
                setResult(RESULT_FIRST_USER, intent);
                finish();
            }
        });
        // Only the SSID is pre-filled, from the connected Wi-Fi; the password field starts empty.
        et_wifi_ssid.setText(SystemUtil.getConnectWifiSsid(this));


        ImageView ivShowPws = findViewById(R.id.ivShowPws);
        ivShowPws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPws=!isShowPws;
                if (isShowPws) {
                    et_wifi_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    Editable etable = et_wifi_psw.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    et_wifi_psw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
                    Editable etable = et_wifi_psw.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //变量赋值
                mDeviceName ="MyDevice";
                String wifiPsw = et_wifi_psw.getText().toString().trim();
                String wifiSSID = et_wifi_ssid.getText().toString().trim();
                if (mDeviceName.isEmpty() || wifiSSID.isEmpty() || wifiPsw.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "missing wifi name and/or password", Toast.LENGTH_SHORT).show();

                } else {
                    // The trimmed values are captured now, so editing the fields while the dialog
                    // is open does not change what startSonicConfig receives.
                    builder = new AlertDialog.Builder(SoundWaveAddActivity.this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle(R.string.dailog_Tips)
                            .setMessage(R.string.dailog_text)
                            .setPositiveButton(R.string.dailog_confirm, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    startSonicConfig(wifiSSID, wifiPsw);

                                }

                            }).setNegativeButton(R.string.dailog_cancel, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                }

            }
        });
    }

    /**
     * mRandom is 100000 + nextInt(900000), so it is always six digits, from 100000 to 999999;
     * userid likewise falls between 100000000 and 999999999. Both are drawn again on each press,
     * so datagrams and server records from an earlier press no longer match.
     */
    private void startSonicConfig(String wifiSSID, String wifiPsw) {
        ProgressUtil.showLoading(this, null);
        mRandom = "" + (100000 + RANDOM.nextInt(900000));
        userid = "" + (100000000 + RANDOM.nextInt(900000000));
        mWaveConfigurator.startConfig(mRandom, wifiSSID, wifiPsw, "");
    }


    private int retriesLeft = 3;


    /**
     * 获取wifi配网结果
     */
    private void getWifiConfigResult() {
        // Queries the server with the userid and mRandom from the latest startSonicConfig call.
        // The callbacks choose between finishing, a delayed retry and an immediate retry.
        CikApplication.getMasterRequest().msGetWifiConfigResult("YOUR_APP_KEY", userid,mRandom, new OnConnListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // Skips the answer entirely when the datagram path has already found the device.
                if (!mHasGetConfigResult){
                    Gson gson = new Gson();
                    WIFIConfigBean wifiConfigBean = gson.fromJson(result, WIFIConfigBean.class);
                    String device_id = wifiConfigBean.getDevice_id();
                    // An empty or missing device_id means the device has not registered yet.
                    if (!TextUtils.isEmpty(device_id)) {
                        mHasGetConfigResult = true;
                        Log.i("Sonic","SoundWaveAddActivity--> 服务器 " +  device_id);
                        mDeviceUid = device_id;
                        // add2Local sets mDeviceType and mDeviceId, which the extras below read. A
                        // device_type other than 1, 2 or 3 leaves mDeviceType as it was, which is
                        // null if it was never set.
                        int device_type = wifiConfigBean.getDevice_type();
                        add2Local(device_id,device_type);
                        ProgressUtil.hideLoading();
                        Intent intent = new Intent();
                        intent.putExtra("deviceId", mDeviceId);
                        intent.putExtra("deviceType", mDeviceType);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        Log.i("Sonic","SoundWaveAddActivity--> 服务器 没有获取到");
                        // retriesLeft starts at 3 and is set only once, when the activity instance
                        // is created, so every start press shares the same count. If every answer
                        // is empty, the fourth one ends with RESULT_CANCELED: the count goes 3 to
                        // 2, 2 to 1 and 1 to 0, and then 0 fails the check.
                        if(retriesLeft>0) {
                            getConfigAgain();
                        }else{
                            ProgressUtil.hideLoading();
                            Intent intent = new Intent();
                            setResult(RESULT_CANCELED,intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed request is repeated at once, without a delay and without using up
                // retriesLeft. This continues until onDestroy sets mAddConfigFinish.
                if (!mAddConfigFinish)
                    getWifiConfigResult();
            }

            @Override
            public void onFinish() {

            }
        });

    }
    private String mDeviceId;
    /**
     * Records the mapped type in mDeviceType and the id in mDeviceId; the onSuccess extras read
     * these two fields.
     */
    private void add2Local(String deviceId, int deviceType) {
        checkDeviceType(deviceType);
        addtoLocal(deviceId);
    }

    /**
     * Maps server type 1 to "1", 2 to "0" and 3 to "2"; any other value leaves mDeviceType
     * unchanged.
     */
    private void checkDeviceType(int type) {
        if (type == 1) {
            mDeviceType = "1";
        } else if (type == 2) {
            mDeviceType = "0";
        } else if (type == 3) {
            mDeviceType = "2";
        }
    }
    private void addtoLocal(String mDeviceId) {
        this.mDeviceId = mDeviceId;

    }


    /**
     * Posted by getConfigAgain and removed in onDestroy, so a pending retry does not run after the
     * activity is destroyed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getWifiConfigResult();
        }
    };
    /**
     * Created on the main thread, so the delayed retries and this message handling run there. The
     * one handled code removes queued copies of itself and records mDeviceUid through addtoLocal.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_DEVICE_TO_SERVER:
                    mHandler.removeMessages(MSG_REQUEST_DEVICE_TO_SERVER);
                    addtoLocal(mDeviceUid);
                    break;
            }
        }
    };
    private void getConfigAgain() {
        // The count is decremented before the delayed retry is posted, so retriesLeft always holds
        // the number of retries still allowed.
        retriesLeft--;
        // Waits 5000 ms before the next server query.
        mHandler.postDelayed(mRunnable, 5000);

    }

    /**
     * Setting mAddConfigFinish ends the failure loop, and removeCallbacks drops any queued retry.
     * The configurator and the receiver thread are both stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddConfigFinish = true;
        mHasGetConfigResult = false;
        mHandler.removeCallbacks(mRunnable);
        ProgressUtil.hideLoading();
        if (null != mWaveConfigurator) {
            mWaveConfigurator.stopConfig();
            mWaveConfigurator.finish();
        }
        if (null != mReceiveThread){
            mReceiveThread.stopReceive(true);
        }
    }
}
