/*
 * Builds the cloud API calls for timers and sends them through the Business base class, which
 * reports to the given ResultListener. Listing and adding address a task through taskParams.
 * Updating, changing status and removing address a single timer by id through timerParams.
 * putTimer adds the time, loops and dps fields that add and update share. Every request here uses
 * version 1.0 and requires a session.
 */
package com.tuya.sdk.panel.alarm.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

/**
 * Cloud requests for the timers of one task: a device's (group id 0) or a group's, under a
 * category that is the task name.
 */
public class TimerBusiness extends Business {

    public void getTimerList(String devId, long groupId, String category, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams apiParams = taskParams("s.m.timer.list", devId, groupId, category);
        // The answer is parsed as a list of AlarmTimerBean.
        asyncArrayList(apiParams, AlarmTimerBean.class, listener);
    }

    public void addTimer(String devId, long groupId, String category, AlarmTimerBean timer, ResultListener<String> listener) {
        ApiParams apiParams = taskParams("s.m.timer.add", devId, groupId, category);
        putTimer(apiParams, timer);
        // Only add sends a status. After that, status changes go through updateTimerStatus, since
        // update leaves the status out.
        apiParams.putPostData("status", timer.getStatus());
        asyncRequest(apiParams, String.class, listener);
    }

    public void updateTimer(AlarmTimerBean timer, ResultListener<Boolean> listener) {
        ApiParams apiParams = timerParams("s.m.timer.update", timer.getTimerId());
        putTimer(apiParams, timer);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateTimerStatus(String timerId, boolean open, ResultListener<Boolean> listener) {
        ApiParams apiParams = timerParams("s.m.timer.status.update", timerId);
        // true is sent as 1 and false as 0, the same status 1 that AlarmListAdapter reads as on.
        apiParams.putPostData("status", open ? 1 : 0);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void removeTimer(String timerId, ResultListener<Boolean> listener) {
        asyncRequest(timerParams("s.m.timer.remove", timerId), Boolean.class, listener);
    }

    /**
     * Sets the phone's time zone as the device's; the answer is not needed.
     */
    public void updateDevTimeZone(String devId) {
        ApiParams apiParams = new ApiParams("s.m.dev.timezone.update", "1.0");
        apiParams.putPostData("devId", devId);
        // The zone id is read from the phone at the time of the call.
        apiParams.putPostData("timeZoneId", TyCommonUtil.getTimeZoneId());
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String apiName) {
            }
        });
    }

    /**
     * bizType 0 with the device id, or 1 with the group id.
     */
    private static ApiParams taskParams(String api, String devId, long groupId, String category) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        // Group id 0 means a device task. For example, groupId 0 with devId "abc" sends bizType 0
        // and bizId "abc", while groupId 42 sends bizType 1 and bizId "42", and the device id is
        // not sent.
        apiParams.putPostData("bizType", groupId == 0 ? 0 : 1);
        apiParams.putPostData("bizId", groupId == 0 ? devId : String.valueOf(groupId));
        // A null category is sent as an empty string.
        apiParams.putPostData("category", category == null ? "" : category);
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    private static ApiParams timerParams(String api, String timerId) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.putPostData("timerId", timerId);
        apiParams.setSessionRequire(true);
        return apiParams;
    }

    private static void putTimer(ApiParams apiParams, AlarmTimerBean timer) {
        apiParams.putPostData("time", timer.getTime());
        apiParams.putPostData("loops", timer.getLoops());
        // dps is sent as the JSON string stored in the bean, which AddAlarmPresenter.saveData
        // builds.
        apiParams.putPostData("dps", timer.getValue());
    }
}
