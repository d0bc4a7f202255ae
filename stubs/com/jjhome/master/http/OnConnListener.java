// Stand-in for the pairing server client's listener of one request.
package com.jjhome.master.http;

public interface OnConnListener {
    void onStart();

    void onSuccess(String result);

    void onFailure(int code, String message);

    void onFinish();
}
