package com.example.jjhome.network.entity;

/**
 * The answer to a setting sent to a device: onSuccess with the device's code and value, or
 * onFailure with the reason.
 */
public interface ISettingListener {
    void onSuccess(int code, Object object);

    void onFailure(String msg);
}
