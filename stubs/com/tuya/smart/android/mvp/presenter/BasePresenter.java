// Stand-in for the smart-home SDK's presenter base: a main-thread handler whose messages reach
// handleMessage, cleared by onDestroy.
package com.tuya.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BasePresenter implements Handler.Callback {
    protected final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public BasePresenter() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
