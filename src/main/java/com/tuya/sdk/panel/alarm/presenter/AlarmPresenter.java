/*
 * Keeps a timer list screen in step with the cloud timers of one device or group task. The
 * constructor registers on the SDK event bus and starts the first load. Each successful switch or
 * removal posts AlarmTimerEventModel, which this presenter also receives through onEvent to load
 * the whole list again. Adding and editing both go through gotoSettingActivity, which packs the
 * timer, the ids and a copy of the dp list into a wrapper for the edit screen. onDestroy
 * unregisters from the bus and releases the TimerBusiness.
 */
package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.panel.alarm.activity.AlarmActivity;
import com.tuya.sdk.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.sdk.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.sdk.panel.alarm.business.TimerBusiness;
import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.sdk.panel.event.AlarmTimerEvent;
import com.tuya.sdk.panel.event.type.AlarmTimerEventModel;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.bean.AlarmDpBean;
import com.tuya.smart.android.panel.bean.AlarmTimerWrapperBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Loads the timers of one device task into the list, opens the edit screen to add or change one,
 * switches and removes them, and posts AlarmTimerEventModel after each change (on which it also
 * loads the list again).
 */
public class AlarmPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {

    protected final Activity mActivity;
    protected final IAlarmListView mView;
    protected final String mGwId;
    protected final String mDevId;
    protected final String mTaskName;
    /**
     * 0 selects the device's timers. It is passed both to getTimerList and to the edit screen's
     * wrapper.
     */
    protected final long mGroupId;
    protected final List<AlarmDpBean> mAlarmDpBeanList;
    /**
     * One TimerBusiness serves every request made here, and onDestroy releases it.
     */
    protected final TimerBusiness mTimerBusiness = new TimerBusiness();

    public AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName, List<AlarmDpBean> alarmDpBeanList) {
        // Device timers: delegates with group id 0.
        this(activity, view, gwId, devId, taskName, 0, alarmDpBeanList);
    }

    /**
     * A group id of 0 means the device's timers, any other the group's.
     */
    protected AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName, long groupId, List<AlarmDpBean> alarmDpBeanList) {
        mActivity = activity;
        mView = view;
        mGwId = gwId;
        mDevId = devId;
        mTaskName = taskName;
        mGroupId = groupId;
        mAlarmDpBeanList = alarmDpBeanList;
        // Registration makes onEvent reload the list on each AlarmTimerEventModel; onDestroy
        // undoes it.
        TuyaSdk.getEventBus().register(this);
        // The first load starts from the constructor, and the result arrives later through the
        // listener.
        loadTimers();
    }

    private void loadTimers() {
        // On failure the server's message is shown as a toast and the view is not touched. On
        // success the whole returned list replaces what the view shows.
        mTimerBusiness.getTimerList(mDevId, mGroupId, mTaskName, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> data, String errorMessage) {
                showError(errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> data, String apiName) {
                mView.update(data);
            }
        });
    }

    /**
     * Opens the edit screen with a new timer at the current minute, once, switched on.
     */
    public void gotoAddAlarmActivity() {
        Calendar now = Calendar.getInstance();
        AlarmTimerBean timerBean = new AlarmTimerBean();
        // Uses the phone's local hour and minute, zero-padded in 24-hour form with US digits. For
        // example, 7:05 pm gives "19:05".
        timerBean.setTime(String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        // Seven '0' repeat flags mean once, as CommonUtil.getRepeatString reads them.
        timerBean.setLoops("0000000");
        // Status 1 is on; onModifyTimerStatus writes 1 for on and 0 for off.
        timerBean.setStatus(1);
        gotoSettingActivity(timerBean, AlarmTimerWrapperBean.MODE_ADD);
    }

    public void gotoAddAlarmActivity(AlarmTimerBean timerBean) {
        // Same entry point as adding, but with an existing timer, which is opened in edit mode
        // instead of add mode.
        gotoSettingActivity(timerBean, AlarmTimerWrapperBean.MODE_EDIT);
    }

    private void gotoSettingActivity(AlarmTimerBean timerBean, int mode) {
        AlarmTimerWrapperBean wrapperBean = new AlarmTimerWrapperBean();
        wrapperBean.setMode(mode);
        wrapperBean.setGwId(mGwId);
        wrapperBean.setDevId(mDevId);
        wrapperBean.setGroupId(mGroupId);
        wrapperBean.setAlarmTimerBean(timerBean);
        // The edit screen changes the choices on its own copy of the dp list.
        wrapperBean.setAlarmDpBeanList(JSON.parseArray(JSON.toJSONString(mAlarmDpBeanList), AlarmDpBean.class));
        // Subclasses pick the edit screen through getSettingActivityClass; NewDpAlarmPresenter
        // uses NewDpAlarmSettingActivity.
        Intent intent = new Intent(mActivity, getSettingActivityClass());
        intent.putExtra(AlarmSettingActivity.GWTIMER, wrapperBean);
        intent.putExtra(AlarmSettingActivity.EXTRA_TASK_NAME, mTaskName);
        // The repeat mode is passed through from this screen's own launch intent, or 0 when that
        // intent had none.
        intent.putExtra(AlarmSettingActivity.EXTRA_REPEAT_MODE, mActivity.getIntent().getIntExtra(AlarmActivity.EXTRA_REPEAT_MODE, 0));
        intent.putExtra(AlarmSettingActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleBackgroundColor());
        // Started without a result request, so nothing comes back to this presenter directly from
        // the edit screen.
        mActivity.startActivity(intent);
    }

    protected Class<? extends Activity> getSettingActivityClass() {
        return AlarmSettingActivity.class;
    }

    /**
     * Asks whether to remove the timer, and removes it on yes.
     */
    public void onAlarmLongClick(final AlarmTimerBean timerBean) {
        DialogUtil.customDialog(mActivity, null, mActivity.getString(R.string.timer_delete_tip),
                mActivity.getString(R.string.timer_delete), mActivity.getString(R.string.cancel_tip), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive (delete) button removes the timer; cancel does
                        // nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            removeTimer(timerBean);
                        }
                    }
                }).show();
    }

    private void removeTimer(final AlarmTimerBean timerBean) {
        mTimerBusiness.removeTimer(timerBean.getTimerId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                showError(errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String apiName) {
                // The row goes from the view at once. The posted event then also makes onEvent
                // reload the whole list.
                mView.delete(timerBean);
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
            }
        });
    }

    /**
     * Switches the timer in the cloud; the row shows the status that the timer has afterwards.
     */
    @Override
    public void onModifyTimerStatus(final AlarmTimerBean timerBean, final boolean open) {
        // The bean's status changes only on success; a failure redraws the row from the unchanged
        // bean, which puts the switch back. For example, switching off a timer with status 1 sets
        // 0 and redraws on success, or redraws with 1 on failure.
        mTimerBusiness.updateTimerStatus(timerBean.getTimerId(), open, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean data, String errorMessage) {
                mView.updateListSwitchButton(timerBean);
                showError(errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean data, String apiName) {
                timerBean.setStatus(open ? 1 : 0);
                mView.updateListSwitchButton(timerBean);
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
            }
        });
    }

    @Override
    public void onEvent(AlarmTimerEventModel model) {
        loadTimers();
    }

    /**
     * All request failures end here as a short toast of the server's message.
     */
    private void showError(String errorMessage) {
        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops onEvent from reloading the list after the screen is gone.
        TuyaSdk.getEventBus().unregister(this);
        mTimerBusiness.onDestroy();
    }
}
