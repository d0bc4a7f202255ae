/*
 * Shows a device's alarm timers as a list and lets the user open, long-press, toggle or add them.
 * The ids, task name and data-point descriptions arrive as intent extras, and the data points come
 * as a JSON array. An AlarmPresenter does the loading and editing. It reports back through the
 * IAlarmListView callbacks update, delete and updateListSwitchButton, which fill the adapter and
 * switch between the list and an empty-state tip. The adapter hands timer edits back to the
 * presenter, which acts as its modify listener.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.sdk.panel.alarm.presenter.AlarmPresenter;
import com.tuya.sdk.panel.alarm.recyclerView.HorizontalDividerItemDecoration;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemLongClickListener;
import com.tuya.sdk.panel.alarm.utils.WidgetUtils;
import com.tuya.sdk.panel.alarm.view.IAlarmListView;
import com.tuya.sdk.panel.base.activity.ToolbarActivity;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends ToolbarActivity implements IAlarmListView {

    private static final String TAG = "AlarmActivity";

    public static final String EXTRA_GWID = "extra_gwid";
    public static final String EXTRA_DEVID = "extra_devid";
    public static final String EXTRA_TASK_NAME = "extra_task_name";
    public static final String EXTRA_DP = "extra_dp";
    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";

    protected RecyclerView mRecyclerView;
    protected View mNoneDataTip;
    private TextView mTVTipView;

    private AlarmListAdapter mAlarmListAdapter;
    protected List<AlarmDpBean> mAlarmDpBeanList;

    protected String mGwId;
    protected String mDevId;
    protected long mGroupId;
    protected String mTaskName;
    protected AlarmPresenter mAlarmPresenter;

    private int mTitleColor = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);

        // Order matters: the presenter is built from the extras read first, and initAdapter must
        // run after initPresenter and initView, because it registers mAlarmPresenter as a listener
        // and uses mRecyclerView.
        getExtraData();
        initToolbar();
        initView();
        initPresenter();
        initAdapter();
    }

    protected void getExtraData() {
        mGwId = getIntent().getStringExtra(EXTRA_GWID);
        mDevId = getIntent().getStringExtra(EXTRA_DEVID);
        // The group id is read with NewDpAlarmActivity's key and defaults to -1 when absent.
        mGroupId = getIntent().getLongExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, -1L);
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        String extra = getIntent().getStringExtra(EXTRA_DP);
        // When no data-point JSON is passed, parseArray can yield null, so the fallback keeps the
        // list non-null for the presenter and the adapter.
        mAlarmDpBeanList = JSONObject.parseArray(extra, AlarmDpBean.class);
        if (mAlarmDpBeanList == null) {
            mAlarmDpBeanList = new ArrayList<>();
        }
        // A value of 0 means no custom title color; initView and getTitleBackgroundColor treat 0
        // that way.
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.line_color)).sizeResId(R.dimen.single_pix).build());

        // The 12-hour flag is fixed when the adapter is built, so changing the system setting
        // later does not reformat the rows until the activity is recreated.
        boolean timeMode12Hour = CommonUtil.isTimeMode12Hour(getApplicationContext());
        // The adapter starts empty and is filled only when the presenter calls update.
        mAlarmListAdapter = new AlarmListAdapter(this, R.layout.panel_list_device_detail_time, new ArrayList<AlarmTimerBean>(), timeMode12Hour);
        mAlarmListAdapter.setDpBean(mAlarmDpBeanList);
        mAlarmListAdapter.setGwId(mGwId);
        mAlarmListAdapter.setDevId(mDevId);
        mAlarmListAdapter.setGroupId(mGroupId);
        mAlarmListAdapter.setOnModifyTimerListener(mAlarmPresenter);
        mAlarmListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data, so the presenter receives the
                // exact timer shown in that row.
                mAlarmPresenter.gotoAddAlarmActivity(mAlarmListAdapter.getData().get(position));
            }
        });
        mAlarmListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                mAlarmPresenter.onAlarmLongClick(mAlarmListAdapter.getData().get(position));
            }
        });
        mRecyclerView.setAdapter(mAlarmListAdapter);

    }

    public void addAlarm() {
        mAlarmPresenter.gotoAddAlarmActivity();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.rv_clock_time);
        mNoneDataTip = findViewById(R.id.list_background_tip);
        findViewById(R.id.tv_add_clock_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 30 timers may exist: with 29 shown, the add screen opens; with 30, the
                // limit dialog appears instead.
                if (mAlarmListAdapter.getData().size() < 30) {
                    addAlarm();
                } else {
                    showAlarmOutLimitDialog();
                }
            }
        });
        mTVTipView = findViewById(R.id.tv_timer_tip);

        setTitle(getString(R.string.add_alarm_timer));
        setDisplayHomeAsUpEnabled();

        // Runs after getExtraData, so mTitleColor already holds the passed color here.
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
        WidgetUtils.checkNoneContentLayout(this, mNoneDataTip, R.attr.icon_none_content, getString(R.string.no_timer_data));
    }

    private void showAlarmOutLimitDialog() {
        // Only a cancel-style button is configured and its handler is empty, so the dialog just
        // informs the user.
        DialogUtil.customDialog(this, null, getString(R.string.timer_add_out_limited), getString(R.string.cancel_tip), null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    protected void initPresenter() {
        mAlarmPresenter = new AlarmPresenter(this, this, mGwId, mDevId, mTaskName, mAlarmDpBeanList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mAlarmPresenter.onDestroy();
    }

    @Override
    public void update(ArrayList<AlarmTimerBean> existClockList) {
        // A null or empty list shows the empty-state tip and hides both the list and the timer
        // tip. A non-empty list replaces all adapter data and redraws it.
        if (existClockList != null && existClockList.size() > 0) {
            if (mAlarmListAdapter != null) {
                mAlarmListAdapter.setData(existClockList);
                mAlarmListAdapter.notifyDataSetChanged();
            }
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTVTipView.setVisibility(View.VISIBLE);
        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTVTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean timerBean) {
        // Refreshes one row's switch state, for example after the presenter has changed that
        // timer's status.
        mAlarmListAdapter.setSwitchButtonChecked(timerBean);
    }

    @Override
    public void delete(AlarmTimerBean timerBean) {
        // After removing the timer, the view switches to the empty state only when no rows remain.
        // With rows left, the list stays visible as it already was.
        if (mAlarmListAdapter != null) {
            mAlarmListAdapter.deleteData(timerBean);
            int size = mAlarmListAdapter.getItemCount();
            if (size < 1) {
                mNoneDataTip.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTVTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getTitleBackgroundColor() {
        return mTitleColor;
    }
}
