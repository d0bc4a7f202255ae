/*
 * Callback that receives the device id when feedback is clicked.
 */
package com.tuya.smart.camera;

public interface FeedbackListener {
    void onFeedbackClick(String devId);
}
