/*
 * Supplies the on/off mode of the option screen: two rows, a default of on, and a switch title.
 * After a tap the flag string has exactly one '1', at the tapped row.
 */
package com.tuya.sdk.panel.alarm.presenter;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * On or off: two rows, of which a tap chooses one ("10" on, "01" off).
 */
public class AlarmOnOffPresenter extends AlarmOptionPresenter {

    public AlarmOnOffPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected ArrayList<Integer> getOptionNames() {
        return new ArrayList<>(Arrays.asList(R.string.timer_switch_on, R.string.timer_switch_off));
    }

    @Override
    protected String getDefaultOption() {
        return "10";
    }

    @Override
    protected String toggle(String option, int position) {
        // The current flags are not read. Position 0 gives "10" and any other position gives "01",
        // so tapping the chosen row again keeps it chosen.
        return position == 0 ? "10" : "01";
    }

    @Override
    public void initTitle(Toolbar toolbar) {
        toolbar.setTitle(R.string.timer_switch);
    }
}
