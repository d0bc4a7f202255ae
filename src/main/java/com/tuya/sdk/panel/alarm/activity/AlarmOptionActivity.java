/*
 * Hosts a single-choice option list for alarm settings, either picking repeat days or picking
 * on/off. The screen's behaviour comes from a presenter chosen by the EXTRA_MODE extra. The
 * activity only wires the views and forwards events to it. The presenter fills the adapter, sets
 * the toolbar title, handles row clicks and decides how to leave, for both the toolbar up button
 * and the hardware back key.
 */
package com.tuya.sdk.panel.alarm.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.sdk.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.sdk.panel.alarm.presenter.AlarmOnOffPresenter;
import com.tuya.sdk.panel.alarm.presenter.AlarmOptionPresenter;
import com.tuya.sdk.panel.alarm.presenter.ChooseDayPresenter;
import com.tuya.sdk.panel.base.activity.ToolbarActivity;
import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;

public class AlarmOptionActivity extends ToolbarActivity {
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_CHOOSE_DAY = "mode_choose_day";
    public static final String MODE_ON_OFF = "mode_on_off";

    private static final String TAG = "AlarmOptionActivity";

    private ListView mChooseClockDayListView;

    private String mItemOption;

    private int mTitleColor = 0;

    private AlarmOptionPresenter mAlarmOptionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        // Order matters: the list view must exist before initData sets its adapter, the presenter
        // must exist before initData uses it, and initData reads mTitleColor before initTitle
        // applies it.
        initView();
        initPresenter();
        initData();
        initToolbar();
        initMenu();
        initOnClick();
        initTitle();
    }

    private void initPresenter() {
        // EXTRA_MODE must be MODE_CHOOSE_DAY or MODE_ON_OFF. Every later step calls
        // mAlarmOptionPresenter without checking it.
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        if (mode.equals(MODE_CHOOSE_DAY)) {
            mAlarmOptionPresenter = new ChooseDayPresenter(this);
        } else if (mode.equals(MODE_ON_OFF)) {
            mAlarmOptionPresenter = new AlarmOnOffPresenter(this);
        }
    }

    private void initTitle() {
        mAlarmOptionPresenter.initTitle(mToolBar);
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }
    }

    private void initView() {
        mChooseClockDayListView = findViewById(R.id.lv_choose_clock_day);
    }

    private void initData() {
        mItemOption = getIntent().getStringExtra(EXTRA_ITEM_VALUE);
        // The presenter receives the incoming option value first, and then receives the adapter
        // that displays that same value.
        mAlarmOptionPresenter.initOption(mItemOption);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
        AlarmOptionAdapter adapter = new AlarmOptionAdapter(this, mItemOption);
        mChooseClockDayListView.setAdapter(adapter);
        mAlarmOptionPresenter.updateAdapter(adapter);
    }

    private void initOnClick() {
        mChooseClockDayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps go straight to the presenter, which owns the selection logic for the
                // active mode.
                mAlarmOptionPresenter.onItemClick(view, position);
            }
        });
    }

    private void initMenu() {
        // The up button goes through the presenter's goBack, the same as the back key, so both
        // exits behave alike.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "initToorBar");
                mAlarmOptionPresenter.goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true without calling super keeps the default back handling from
                // running, so the presenter alone decides how the screen closes.
                mAlarmOptionPresenter.goBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
