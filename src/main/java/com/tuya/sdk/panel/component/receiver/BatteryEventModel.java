package com.tuya.sdk.panel.component.receiver;

/**
 * The phone's battery level in percent and whether it is charging. A new model with no values
 * reads 0 and false.
 */
public class BatteryEventModel {
    private int mPercent;
    private boolean mCharge;

    public BatteryEventModel() {
    }

    public BatteryEventModel(int percent, boolean charge) {
        mPercent = percent;
        mCharge = charge;
    }

    public int getPercent() {
        return mPercent;
    }

    public boolean isCharge() {
        return mCharge;
    }
}
