package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.sdk.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.sdk.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * One mode of the option screen: a list of rows with one '1'/'0' flag each. Going back returns
 * the flags as EXTRA_ITEM_VALUE with RESULT_OK.
 */
public abstract class AlarmOptionPresenter extends BasePresenter {

    protected final Activity mActivity;
    protected String mOption;
    private AlarmOptionAdapter mAdapter;

    public AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }

    /** The rows' string resource ids. */
    protected abstract ArrayList<Integer> getOptionNames();

    /** The flags to start with when none or no valid ones were given. */
    protected abstract String getDefaultOption();

    /** The flags after a tap on the row at the position. */
    protected abstract String toggle(String option, int position);

    public abstract void initTitle(Toolbar toolbar);

    public void initOption(String option) {
        mOption = option != null && option.matches("[01]{" + getOptionNames().size() + "}") ? option : getDefaultOption();
    }

    public void updateAdapter(AlarmOptionAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setOptionList(getOptionNames(), mOption);
        mAdapter.notifyDataSetChanged();
    }

    public void onItemClick(View view, int position) {
        mOption = toggle(mOption, position);
        updateAdapter(mAdapter);
    }

    public void goBack() {
        Intent data = new Intent();
        data.putExtra(AlarmOptionActivity.EXTRA_ITEM_VALUE, mOption);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }
}
