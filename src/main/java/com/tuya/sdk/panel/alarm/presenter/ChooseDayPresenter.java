/*
 * Supplies the repeat-days mode of the option screen: seven rows named from CommonUtil.WEEK_DAYS,
 * Sunday first. The flag string has seven characters, and a tap flips the flag at that row's
 * position.
 */
package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.smart.R;

import java.util.ArrayList;

/**
 * Repeat days: seven rows, Sunday first, each switched on or off by a tap.
 */
public class ChooseDayPresenter extends AlarmOptionPresenter {

    public ChooseDayPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getOptionNames() {
        ArrayList<Integer> names = new ArrayList<>();
        // Row order follows WEEK_DAYS, so row i matches character i of the loop string.
        for (int day : CommonUtil.WEEK_DAYS) {
            names.add(day);
        }
        return names;
    }

    @Override
    protected String getDefaultOption() {
        return "0000000";
    }

    @Override
    protected String toggle(String option, int position) {
        char[] flags = option.toCharArray();
        // Example: "0000000" with a tap at position 1 (Monday) gives "0100000"; a second tap gives
        // "0000000" again.
        flags[position] = flags[position] == '1' ? '0' : '1';
        return new String(flags);
    }

    @Override
    public void initTitle(Toolbar toolbar) {
        toolbar.setTitle(R.string.timer_repeat);
    }
}
