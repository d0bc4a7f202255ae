/*
 * Presenter for the add/edit timer screen. The constructor picks 12- or 24-hour mode from the
 * phone, marks each dp row with the existing timer's value in edit mode, and gives the dp list to
 * the view. gotoRepeatActivity and onActivityResult carry the repeat days through
 * AlarmOptionActivity into the timer bean. saveData writes the time and dps into that same bean
 * and sends an add or an update through TimerBusiness. On success it posts AlarmTimerEventModel on
 * the SDK event bus and finishes the activity; on failure it shows the server's message in a toast
 * and stays open.
 */
package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.sdk.panel.alarm.business.TimerBusiness;
import com.tuya.sdk.panel.alarm.view.IAddAlarmView;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.bean.AlarmDpBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;
import java.util.Locale;

/**
 * Drives the add/edit screen: the time mode, the dp rows with the timer's values, the repeat
 * days from AlarmOptionActivity, and the save, after which it posts AlarmTimerEventModel and
 * closes the screen.
 */
public class AddAlarmPresenter extends BasePresenter {

    /**
     * Shared by gotoRepeatActivity and onActivityResult. The host activity must forward its
     * results to onActivityResult for the days to arrive.
     */
    public static final int REQUEST_REPEAT = 1;

    protected final Activity mActivity;
    protected final IAddAlarmView mView;
    protected final AlarmTimerWrapperBean mAlarmTimerWrapperBean;
    protected final String mTaskName;
    protected final TimerBusiness mTimerBusiness = new TimerBusiness();

    public AddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        mActivity = activity;
        mView = view;
        mAlarmTimerWrapperBean = alarmTimerWrapperBean;
        mTaskName = taskName;
        // The mode is read once here, so changing the phone's setting while the screen is open is
        // not picked up.
        mView.updateTimeMode(CommonUtil.isTimeMode12Hour(activity) ? IAddAlarmView.TIME_MODE.MODE_12 : IAddAlarmView.TIME_MODE.MODE_24);
        List<AlarmDpBean> dpBeanList = alarmTimerWrapperBean.getAlarmDpBeanList();
        // Only edit mode preselects values. In add mode each dp keeps the selection it came with.
        if (alarmTimerWrapperBean.getMode() == AlarmTimerWrapperBean.MODE_EDIT) {
            selectTimerValues(dpBeanList, alarmTimerWrapperBean.getAlarmTimerBean().getValue());
        }
        mView.update(dpBeanList);
    }

    /**
     * Chooses in each dp row the value that the timer's dps JSON sets.
     */
    private static void selectTimerValues(List<AlarmDpBean> dpBeanList, String value) {
        // A null value leaves every row as it is.
        JSONObject dps = value == null ? new JSONObject() : JSON.parseObject(value);
        for (AlarmDpBean dpBean : dpBeanList) {
            // The lookup runs even when the key is missing, with get giving null, but only a
            // present key that has a matching range key changes the row.
            int index = dpBean.indexOfRangeKey(dps.get(dpBean.getDpId()));
            if (dps.containsKey(dpBean.getDpId()) && index >= 0) {
                dpBean.setRealSelected(index);
            }
        }
    }

    public void gotoRepeatActivity(String loops) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra(AlarmOptionActivity.EXTRA_MODE, AlarmOptionActivity.MODE_CHOOSE_DAY);
        // The current loops string preselects the days in the picker.
        intent.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, loops);
        intent.putExtra(AlarmOptionActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleBackgroundColor());
        mActivity.startActivityForResult(intent, REQUEST_REPEAT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or a missing intent leaves loops unchanged.
        if (requestCode == REQUEST_REPEAT && resultCode == Activity.RESULT_OK && data != null) {
            String loops = data.getStringExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE);
            // Stored in the bean right away, so saveData sends it without reading the view again.
            mAlarmTimerWrapperBean.getAlarmTimerBean().setLoops(loops);
            mView.setRepeatShowTime(loops);
        }
    }

    /**
     * Saves the timer with the chosen time and dp values: adds it in add mode, else updates it.
     */
    public void saveData() {
        AlarmTimerBean timerBean = mAlarmTimerWrapperBean.getAlarmTimerBean();
        // Always a zero-padded 24-hour time, whatever the display mode. For example, hour 9 and
        // minute 5 give "09:05", and Locale.US keeps the digits ASCII.
        timerBean.setTime(String.format(Locale.US, "%02d:%02d", mView.getHour(), mView.getMinute()));
        JSONObject dps = new JSONObject();
        for (AlarmDpBean dpBean : mAlarmTimerWrapperBean.getAlarmDpBeanList()) {
            // Each row's selected index maps back to its range key; for example, selection 2
            // stores getRangeKeys().get(2) under the dp id. An index outside the list throws.
            dps.put(dpBean.getDpId(), dpBean.getRangeKeys().get(dpBean.getRealSelected()));
        }
        // Replaces the timer's earlier dps, so any dp not in the row list is dropped from the
        // timer.
        timerBean.setValue(dps.toJSONString());
        if (mAlarmTimerWrapperBean.getMode() == AlarmTimerWrapperBean.MODE_ADD) {
            // Add needs the device, group and task to place the timer, while update addresses it
            // by timer id alone.
            mTimerBusiness.addTimer(mAlarmTimerWrapperBean.getDevId(), mAlarmTimerWrapperBean.getGroupId(), mTaskName,
                    timerBean, this.<String>saveListener());
        } else {
            mTimerBusiness.updateTimer(timerBean, this.<Boolean>saveListener());
        }
    }

    /**
     * One generic listener serves both calls: add answers with a String and update with a Boolean,
     * and neither value is read.
     */
    private <T> Business.ResultListener<T> saveListener() {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T data, String errorMessage) {
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T data, String apiName) {
                // The posted event carries no data.
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
                mActivity.finish();
            }
        };
    }
}
