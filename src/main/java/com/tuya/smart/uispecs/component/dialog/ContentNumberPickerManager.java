/*
 * Builds one dialog body that works either as a single stepped-value picker or as an
 * hour/minute/second countdown, depending on the content type given at construction. The
 * constructor inflates the layout, binds the views, then configures one mode from the bean. In
 * countdown mode the start button flips between picker view and running view. showCountDown starts
 * a ContentCountDownTimer whose ticks write the remaining time back into the pickers.
 * hideCountDown rebuilds the pickers from the bean's stored time. The bean's counting flag is the
 * shared state that decides what a click on the start button does and whether resetCountDown has
 * any effect.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.IconFontNumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ContentNumberPickerManager implements IContentManager {
    /**
     * Only a weak reference to the context is kept; onDestroy clears it, and resource lookups
     * after that point have no context to use.
     */
    private WeakReference<Context> activityWeakReference;
    private ContentTypeEnum type;
    /**
     * Divisor for displayed values, 10 raised to the bean's scale, so a scale of 2 gives 100; set
     * only in number-picker mode.
     */
    private double scale;
    private AbsContentTypeViewBean mbean;
    private TextView unitHour;
    private IconFontNumberPicker npHour;
    private RelativeLayout rlHour;
    private TextView unitMinute;
    private IconFontNumberPicker npMinute;
    private RelativeLayout rlMinute;
    private TextView unitSecond;
    private IconFontNumberPicker npSecond;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private LinearLayout llNumberpicker;
    private LinearLayout llCountDown;
    private RelativeLayout rlSecond;
    private CountDownTimer countDownTimer;
    private TextView tvStart;
    private TextView tvColon1;
    private TextView tvColon2;
    private Typeface typeFace;
    private IDialogListener listener;

    private static final int MAX_HOUR_24 = 24;
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_MINUTE = 59;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_SECOND = 59;
    private static final int MIN_SECOND = 0;
    private View mContentView;

    public ContentNumberPickerManager(Context context, AbsContentTypeViewBean contentTypeViewBean, ContentTypeEnum type, IDialogListener listener) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mbean = contentTypeViewBean;
        this.listener = listener;
        this.type = type;
        mContentView = LayoutInflater.from(activityWeakReference.get())
                .inflate(R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        // The font is loaded before initView because initView applies it to the countdown digits
        // and colons.
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        initView();
        initData();
    }

    private void initView() {
        unitHour = mContentView.findViewById(R.id.unit_hour);
        npHour = mContentView.findViewById(R.id.np_hour);
        rlHour = mContentView.findViewById(R.id.rl_hour);
        unitMinute = mContentView.findViewById(R.id.unit_minute);
        npMinute = mContentView.findViewById(R.id.np_minute);
        rlMinute = mContentView.findViewById(R.id.rl_minute);
        unitSecond = mContentView.findViewById(R.id.unit_second);
        npSecond = mContentView.findViewById(R.id.np_second);
        rlSecond = mContentView.findViewById(R.id.rl_second);
        tvHour = mContentView.findViewById(R.id.tvHour);
        tvMinute = mContentView.findViewById(R.id.tvMinute);
        tvSecond = mContentView.findViewById(R.id.tvSecond);
        llNumberpicker = mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = mContentView.findViewById(R.id.ll_countdown);
        tvStart = mContentView.findViewById(R.id.tvStart);
        tvColon1 = mContentView.findViewById(R.id.mh_1);
        tvColon2 = mContentView.findViewById(R.id.mh_2);
        tvHour.setTypeface(typeFace);
        tvColon1.setTypeface(typeFace);
        tvMinute.setTypeface(typeFace);
        tvColon2.setTypeface(typeFace);
        tvSecond.setTypeface(typeFace);
    }

    private void initData() {
        // In number-picker mode only the hour column is used, as a single generic value column
        // labelled with the bean's unit.
        if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            final ContentTypeNumberPickerBean bean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            initDpNumberPickData(bean);
            unitHour.setText(bean.getUnit());
        } else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
            // Bounds are set up before visibility is decided, so the seconds column is configured
            // even when the hour/minute type hides it.
            initCountDowData(countDownBean);
            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                rlSecond.setVisibility(View.GONE);
            }
            if (countDownBean.isNeedStartCounting()) {
                tvStart.setVisibility(View.VISIBLE);
                // A dialog opened while a count is already running goes straight to the running
                // view and starts a timer from the current picker values.
                if (countDownBean.isCounting()) {
                    showCountDown();
                }
                tvStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The counting flag decides the action: stop reports zero seconds for this
                        // bean's position, while start first stores the chosen duration in the
                        // bean so a later hideCountDown restores the pickers to it.
                        if (countDownBean.isCounting()) {
                            if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                int time = TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(countDownBean.getPosition(), time);
                            }
                            hideCountDown();
                        } else {
                            countDownBean.setTime((int) getData());
                            showCountDown();
                            if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(countDownBean.getPosition(), getData());
                            }
                        }

                    }
                });
            } else {
                tvStart.setVisibility(View.GONE);
            }

        }
    }

    private void initDpNumberPickData(final ContentTypeNumberPickerBean numberPickerBean) {
        // The picker shows indices 0..maxValue rather than raw values. For example, min 10, max
        // 100 and step 5 give maxValue 18, and current 25 becomes index 3; integer division drops
        // a partial last step.
        final int maxValue = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        final int value = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        scale = Math.pow(10, numberPickerBean.getScale());
        npHour.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int value) {
                double showValue = getShowValue(numberPickerBean, value, scale);
                // With scale 1 the value is shown as a plain integer; otherwise with as many
                // decimals as the bean's scale, so index 3 with scale 1 decimal shows 2.5.
                if (scale == 1) {
                    return String.valueOf((int) showValue);
                }
                return String.format("%." + numberPickerBean.getScale() + "f", showValue);
            }
        });
        npHour.setMaxValue(maxValue);
        npHour.setMinValue(0);
        npHour.setValue(value);
        npHour.disableInput();
        npHour.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {
                // The current object is cleared when the picked value equals the bean's first
                // value and set only when it differs. The bean's current value is kept unscaled,
                // e.g. index 3 stores 25.
                if (numberPickerBean.getFirst() != (Integer) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, npHour.getValue(), 1));
            }
        });
    }

    /**
     * Maps a picker index to its value (min + index * step), divided by scale and capped at max.
     */
    protected double getShowValue(ContentTypeNumberPickerBean numberPickerBean, double value, double scale) {
        // For example min 10, step 5 and index 3 give 25; a scale divisor of 10 turns that into
        // 2.5.
        double showValue = numberPickerBean.getMin() + (value) * numberPickerBean.getStep();
        double max = numberPickerBean.getMax();
        showValue = showValue / scale;
        if (showValue > max) {
            showValue = max;
        }
        return showValue;
    }

    private void initCountDowData(final ContentTypeCountDownBean countDownBean) {
        int[] maxTime;
        // A bound of -1 or less means unset: the maximum falls back to 24:59:59, the minimum to
        // 0:00:00, and the starting time to the minimum.
        if (countDownBean.getMaxTime() > -1) {
            maxTime = TimeTransferUtils.sToHms(countDownBean.getMaxTime());
        } else {
            maxTime = new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};
        }
        final int[] minTime;
        if (countDownBean.getMinTime() > -1) {
            minTime = TimeTransferUtils.sToHms(countDownBean.getMinTime());
        } else {
            minTime = new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};
        }
        final int[] currentTime;
        if (countDownBean.getTime() > -1) {
            currentTime = TimeTransferUtils.sToHms(countDownBean.getTime());
        } else {
            currentTime = minTime;
        }

        npHour.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int integer) {
                return String.format(Locale.US, "%02d", integer);
            }
        });
        npMinute.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int integer) {
                return String.format(Locale.US, "%02d", integer);
            }
        });
        npSecond.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int integer) {
                return String.format(Locale.US, "%02d", integer);
            }
        });
        npHour.setMaxValue(maxTime[0]);
        npHour.setMinValue(minTime[0]);
        npHour.setValue(currentTime[0]);
        // The minute and second columns get the edge limits only while the columns above sit on
        // that edge. For example, with a maximum split as {1, 30, 0} and hour 1, minutes stop at
        // 30; with hour 0 they run to 59.
        if (currentTime[0] == maxTime[0]) {
            npMinute.setMaxValue(maxTime[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }
        if (currentTime[0] == minTime[0]) {
            npMinute.setMinValue(minTime[1]);
        } else {
            npMinute.setMinValue(MIN_MINUTE);
        }
        npMinute.setValue(currentTime[1]);
        if (maxTime[0] == currentTime[0] && maxTime[1] == currentTime[1]) {
            npSecond.setMaxValue(maxTime[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }
        if (minTime[0] == currentTime[0] && minTime[1] == currentTime[1]) {
            npSecond.setMinValue(minTime[2]);
        } else {
            npSecond.setMinValue(MIN_SECOND);
        }
        npSecond.setValue(currentTime[2]);

        resetStartColor();

        npHour.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {
                // When the hour reaches an edge, the edge minute limit applies, and the edge second
                // limit too if the minute sits on that edge. Any other hour frees both columns to
                // the full 0..59 range.
                if (newVal == maxTime[0]) {
                    npMinute.setMaxValue(maxTime[1]);
                    npSecond.setMaxValue(npMinute.getValue() == maxTime[1] ? maxTime[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (newVal == minTime[0]) {
                    npMinute.setMinValue(minTime[1]);
                    npSecond.setMinValue(npMinute.getValue() == minTime[1] ? minTime[2] : MIN_SECOND);
                } else {
                    npMinute.setMinValue(MIN_MINUTE);
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });
        npMinute.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {
                // The minute listener applies the same edge rule to seconds, reading the hour from
                // its picker.
                if (npHour.getValue() == maxTime[0] && newVal == maxTime[1]) {
                    npSecond.setMaxValue(maxTime[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (npHour.getValue() == minTime[0] && newVal == minTime[1]) {
                    npSecond.setMinValue(minTime[2]);
                } else {
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });
        npSecond.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });
        // A maximum under one hour hides the hour column, and one under one minute also hides the
        // minute column.
        if (maxTime[0] == 0) {
            rlHour.setVisibility(View.GONE);
            if (maxTime[1] == 0) {
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    private void resetStartColor() {
        // An all-zero selection greys out the start button and makes it unclickable, so a
        // zero-length count cannot be started.
        if (npHour.getValue() == 0 && npMinute.getValue() == 0 && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * The value is in seconds. It has effect only while the bean is counting and is above zero; it
     * replaces any running timer with one for the new remaining time.
     */
    public void resetCountDown(int value) {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
        if (countDownBean.isCounting()) {
            value = value * 1000;
            if (value > 0) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new ContentCountDownTimer(value, 1000);
                countDownTimer.start();
            }
        }
    }

    /**
     * Switches to the running view and sets the counting flag like showCountDown, but starts no
     * timer; a following resetCountDown call supplies it.
     */
    public void reShowCountDown() {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
        countDownBean.setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    public void showCountDown() {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
        countDownBean.setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
        initCountDown();
    }

    private void initCountDown() {
        // The duration is read before the minute and second caps are widened to 59 and the floors
        // dropped to 0, so ticks such as 1:00:00 to 0:59:59 are never cut off by an edge limit.
        tvHour.setText(String.format(Locale.US, "%02d", npHour.getValue()));
        tvMinute.setText(String.format(Locale.US, "%02d", npMinute.getValue()));
        tvSecond.setText(String.format(Locale.US, "%02d", npSecond.getValue()));
        long time = TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()});
        npMinute.setMaxValue(MAX_MINUTE);
        npSecond.setMaxValue(MAX_SECOND);
        npHour.setMinValue(MIN_HOUR_24);
        npMinute.setMinValue(MIN_MINUTE);
        npSecond.setMinValue(MIN_SECOND);
        // The extra 100 ms keeps millisUntilFinished / 1000 at the full count when a tick arrives
        // slightly late, so 5 seconds start as 5100 ms and show 05 rather than 04.
        countDownTimer = new ContentCountDownTimer(time * 1000 + 100, 1000);
        countDownTimer.start();
    }

    /**
     * Clearing the flag and cancelling the timer come before the rebuild, so no tick can overwrite
     * the pickers afterwards. initCountDowData rebuilds the bounds and listeners from the bean's
     * stored time.
     */
    public void hideCountDown() {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
        countDownBean.setIsCounting(false);
        cancelCountDownTimer();
        initCountDowData(countDownBean);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        // Called after the plain colour is set so that an all-zero selection ends up greyed out.
        resetStartColor();
        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }

    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelCountDownTimer();
        if (activityWeakReference != null) {
            // Clearing the reference lets the context be collected even while this manager is
            // still referenced.
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        Object result = null;
        // The countdown types return whole seconds; hour/minute ignores the seconds column. The
        // number picker returns the unscaled value, e.g. index 3 with min 10 and step 5 gives 25.
        // Any other type gives null.
        switch (type) {
            case TYPE_COUNT_DOWN_HM:
                result = TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), 0});
                break;
            case TYPE_COUNT_DOWN:
                result = TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()});
                break;
            case TYPE_NUMBERPICKER:
                result = (int) getShowValue((ContentTypeNumberPickerBean) mbean, npHour.getValue(), 1);
                break;
        }
        return result;
    }

    /**
     * Inner class so that ticks can update the enclosing manager's views and pickers.
     */
    public class ContentCountDownTimer extends CountDownTimer {

        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int[] times = TimeTransferUtils.sToHms((int) (millisUntilFinished / 1000));
            int hours = times[0];
            int minutes = times[1];
            int seconds = times[2];
            tvHour.setText(String.format(Locale.US, "%02d", hours));
            tvMinute.setText(String.format(Locale.US, "%02d", minutes));
            tvSecond.setText(String.format(Locale.US, "%02d", seconds));
            // The hidden pickers follow the remaining time so that getData reflects it while
            // counting.
            npHour.setValue(hours);
            npMinute.setValue(minutes);
            npSecond.setValue(seconds);
        }

        @Override
        public void onFinish() {
            ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
            // The stored time is zeroed before hideCountDown so the pickers are rebuilt at zero
            // and the start button ends disabled.
            countDownBean.setTime(TimeTransferUtils.hmsToS(new int[]{0, 0, 0}));
            hideCountDown();
        }
    }
}
