/*
 * Connects a Tuya device to Wi-Fi in EZ mode. The user confirms the SSID and password, a
 * configuration token is fetched for the home id, and an activator is built with that token and
 * started. Every SDK callback, for the token and for activation, goes through resultSuccess or
 * resultError, which wrap the data in a Result and post it to mHandler under one of the WHAT_
 * codes. mHandler turns those messages into toasts, and only the final outcomes hide the loading
 * indicator that initConfigDevice shows. mTuyaActivator is the shared state: onStop stops it,
 * onDestroy destroys it, and each new start replaces it.
 */
package cc.dorrelix.cik;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cc.dorrelix.cik.Utils.LanguageUtil;
import cc.dorrelix.cik.Utils.SpUtil;
import cc.dorrelix.cik.common.SystemUtil;
import cc.dorrelix.cik.tuya.TuyaManage;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.panel.utils.ProgressUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Opened by openActivity or by any Intent carrying homeId, ssid and password extras. homeId and
 * ssid fall back to other values when absent; the password does not.
 */
public class EZAddDeviceActivity extends Activity implements View.OnClickListener {

    /**
     * True while the password field shows plain text; it is flipped on each tap of ivShowPws.
     */
    boolean isShowPws = false;
    private static final String TAG = "TuYa";
    private EditText et_wifi_psw;
    private EditText et_wifi_ssid;
    private String mPassword;
    private String mSSID;
    private Button btnSearch;
    private long mHomeId;
    /**
     * Passed unchanged to ActivatorBuilder.setTimeOut for every activator this screen builds.
     */
    private static final long CONFIG_TIME_OUT = 100L;


    /**
     * Null until the first token arrives; after that it holds the most recent activator, which is
     * the only one that stop and onDestroy reach.
     */
    private ITuyaActivator mTuyaActivator;

    /**
     * Message.what codes for mHandler, passed as step to resultSuccess and resultError. Token
     * failures and SDK error 1004 share WHAT_EC_GET_TOKEN_ERROR.
     */
    private final int WHAT_EC_ACTIVE_ERROR = 1;
    private final int WHAT_EC_ACTIVE_SUCCESS = 2;
    private final int WHAT_EC_GET_TOKEN_ERROR = 3;
    private final int WHAT_DEVICE_FIND = 4;
    private final int WHAT_BIND_DEVICE_SUCCESS = 5;

    /**
     * Wraps the base context with LanguageUtil, using the string stored under the key language in
     * SpUtil, before super receives it, so the activity is built on the wrapped context.
     */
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
        Intent intent = getIntent();
        // A missing homeId extra reads as 0, which is treated as unset, so the shared
        // TuyaManage.homeId is used instead.
        mHomeId = intent.getLongExtra("homeId",0);
        if (mHomeId == 0){
            mHomeId = TuyaManage.homeId;
        }
        mSSID = intent.getStringExtra("ssid");
        // Covers both a missing extra (null) and an empty one; in either case the SSID comes from
        // the currently connected Wi-Fi.
        if (TextUtils.isEmpty(mSSID)){
            mSSID = SystemUtil.getConnectWifiSsid(this);
        }
        // There is no fallback here: a missing password stays null and the text field shows it as
        // empty.
        mPassword = intent.getStringExtra("password");

        initView();
    }

    /**
     * The Intent is started from the application instance, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required. The context parameter is only used to build the Intent.
     */
    public static void openActivity (Context context, long homeId, String ssid, String password) {
        Intent intent = new Intent(context, EZAddDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homeId", homeId);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", password);
        CikApplication.getInstance().startActivity(intent);
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_wifi_psw= findViewById(R.id.et_wifi_psw);
        et_wifi_ssid= findViewById(R.id.et_wifi_ssid);

        // Pre-fills the fields from the values read in onCreate; start reads them back, so any
        // edits the user makes are what get sent.
        et_wifi_psw.setText(mPassword);
        et_wifi_ssid.setText(mSSID);

        // After each input type change, both branches put the cursor at the end of the text, so
        // typing continues after the existing characters.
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

        btnSearch = findViewById(R.id.btn_start);
        btnSearch.setOnClickListener(this);
    }
    /**
     * Can be called on whatever thread the SDK uses for callbacks. Posting to mHandler moves the
     * handling to the main thread that created the activity. It also logs the step and obj as
     * JSON.
     */
    public void resultSuccess(int step, Object obj) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(step);
            message.obj = new Result(obj);
            mHandler.sendMessage(message);
            Log.i(TAG, "(" + step + ")" + JSON.toJSONString(obj));
        }
    }

    /**
     * Uses the same posting path as resultSuccess, but the Result carries an error code and
     * message for the toast and log in mHandler; nothing is logged here.
     */
    public void resultError(int step, String code, String error) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(step);
            message.obj = new Result(code, error);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_start)
        {
           start();
        }
    }
    /**
     * Only the three final codes hide the loading indicator. WHAT_DEVICE_FIND and
     * WHAT_BIND_DEVICE_SUCCESS just show a toast and leave the indicator up while activation
     * continues. Unknown codes go to the default Handler.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message sent by resultSuccess and resultError carries a Result, so the cast
            // holds for them.
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case WHAT_EC_ACTIVE_ERROR:
                    ProgressUtil.hideLoading();
                    Toast.makeText(EZAddDeviceActivity.this,"Failed to connect",Toast.LENGTH_LONG).show();
                    Log.i(TAG, "配网失败:(" + result.errorCode + ")" + result.error);

                    break;
                // Reached both when the token request fails and when the activator reports error
                // 1004. The user sees the same text as for other activation errors.
                case WHAT_EC_GET_TOKEN_ERROR:
                    ProgressUtil.hideLoading();
                    Toast.makeText(EZAddDeviceActivity.this,"Failed to connect",Toast.LENGTH_LONG).show();
                    Log.i(TAG, "配网失败:(" + result.errorCode + ")" + result.error);

                    break;
                case WHAT_EC_ACTIVE_SUCCESS:
                    ProgressUtil.hideLoading();
                    DeviceBean deviceBean = (DeviceBean) result.obj;
                    Toast.makeText(EZAddDeviceActivity.this,"Connect successfully",Toast.LENGTH_LONG).show();

                    break;
                case WHAT_DEVICE_FIND:
                    Toast.makeText(EZAddDeviceActivity.this,"A device is discovered",Toast.LENGTH_LONG).show();

                    break;
                case WHAT_BIND_DEVICE_SUCCESS:
                    Toast.makeText(EZAddDeviceActivity.this,"A device is binded",Toast.LENGTH_LONG).show();

                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Stops activation whenever the screen leaves the foreground. The activator object stays until
     * onDestroy, or until the next start replaces it.
     */
    @Override
    protected void onStop() {
        stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The token request is asynchronous. The activator is built only in its onSuccess, from the
     * mSSID and mPassword fields assigned in this method.
     */
    private void start() {
        getTokenForConfigDevice();
        mPassword=et_wifi_psw.getText().toString();
        mSSID=et_wifi_ssid.getText().toString();
    }

    private void stop() {
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
    }



    /**
     * 从服务端申请用于设备配网的 token
     */
    private void getTokenForConfigDevice() {
        // Requests the token for mHomeId. On success the token goes straight to initConfigDevice;
        // on failure resultError posts WHAT_EC_GET_TOKEN_ERROR.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(mHomeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                initConfigDevice(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                resultError(WHAT_EC_GET_TOKEN_ERROR, errorCode, errorMsg);

            }
        });
    }

    // 开始给配网设备配网
    private void initConfigDevice(String token) {
        // Each press of start builds a new activator and replaces the mTuyaActivator reference
        // that onStop and onDestroy act on, so the previous one is stopped and destroyed first.
        stop();
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
        }
        // Builds an EZ-mode multi activator with this activity as context, the current mSSID and
        // mPassword, the fresh token and CONFIG_TIME_OUT. Its listener feeds every callback into
        // resultSuccess or resultError.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(
                new ActivatorBuilder()
                        .setSsid(mSSID)
                        .setContext(this)
                        .setPassword(mPassword)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setTimeOut(CONFIG_TIME_OUT)
                        .setToken(token)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // Error code 1004 is reported like a token failure, and any other
                                // code becomes WHAT_EC_ACTIVE_ERROR. Both end with the same toast
                                // and hide the loading indicator.
                                switch (errorCode) {
                                    case "1004":
                                        resultError(WHAT_EC_GET_TOKEN_ERROR, errorCode, errorMsg);
                                        break;
                                    default:
                                        resultError(WHAT_EC_ACTIVE_ERROR, errorCode, errorMsg);
                                        break;
                                }
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                resultSuccess(WHAT_EC_ACTIVE_SUCCESS, devResp);
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                // Only device_find and device_bind_success are forwarded; any
                                // other step name is dropped without a message.
                                switch (step) {
                                    case "device_find":
                                        resultSuccess(WHAT_DEVICE_FIND, data);
                                        break;
                                    case "device_bind_success":
                                        resultSuccess(WHAT_BIND_DEVICE_SUCCESS, data);
                                        break;
                                    default:

                                        break;
                                }
                            }
                        }));
        // The loading indicator appears after start and stays until mHandler receives an error or
        // success message; onStop does not hide it.
        mTuyaActivator.start();
        ProgressUtil.showLoading(this, null);
    }
}
