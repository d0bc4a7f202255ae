package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A wheel of ints from min to max: the value sits in the middle row between its two neighbours.
 * A vertical drag moves the wheel by whole rows, a tap on a neighbour steps to it, and a number
 * can be typed into the middle row unless disableInput() was called. The formatter gives the text
 * of each row. The listener hears the changes that the user makes, not those of setValue or of
 * the bounds.
 */
public class NumberPicker extends LinearLayout {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final TextView mPrevious;
    private final EditText mCurrent;
    private final TextView mNext;
    private final int mTouchSlop;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private Formatter mFormatter;
    private OnValueChangeListener mOnValueChangeListener;
    private float mDownY;
    private int mDownValue;
    private boolean mDragging;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The picker takes the first focus, so the middle row opens the keyboard only when tapped.
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPrevious = addRow(new TextView(context), 16, Color.GRAY);
        mCurrent = addRow(new EditText(context), 22, Color.BLACK);
        mNext = addRow(new TextView(context), 16, Color.GRAY);
        mCurrent.setBackground(null);
        mCurrent.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCurrent.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mCurrent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                commitInput();
                return false;
            }
        });
        mCurrent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    commitInput();
                }
            }
        });
        mPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValueByUser(mValue - 1);
            }
        });
        mNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValueByUser(mValue + 1);
            }
        });
        updateRows();
    }

    private <T extends TextView> T addRow(T row, int textSizeSp, int textColor) {
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        row.setTextColor(textColor);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        setValue(mValue);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setValue(mValue);
    }

    /**
     * The value is kept inside the bounds: a value past a bound becomes that bound.
     */
    public void setValue(int value) {
        mValue = Math.max(mMinValue, Math.min(mMaxValue, value));
        updateRows();
    }

    public int getValue() {
        return mValue;
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
        updateRows();
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        mOnValueChangeListener = onValueChangedListener;
    }

    /**
     * The middle row no longer takes typed numbers; dragging and tapping still change the value.
     * For pickers whose rows show text other than the number itself.
     */
    public void disableInput() {
        mCurrent.setKeyListener(null);
        mCurrent.setFocusable(false);
    }

    protected void setTypeface(Typeface typeface) {
        mPrevious.setTypeface(typeface);
        mCurrent.setTypeface(typeface);
        mNext.setTypeface(typeface);
    }

    private void changeValueByUser(int value) {
        int oldValue = mValue;
        setValue(value);
        if (mValue != oldValue && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldValue, mValue);
        }
    }

    private void commitInput() {
        try {
            changeValueByUser(Integer.parseInt(mCurrent.getText().toString().trim()));
        } catch (NumberFormatException e) {
            // Text that is no number leaves the value as it was.
        }
        updateRows();
    }

    private String format(int value) {
        return mFormatter != null ? mFormatter.format(value) : String.valueOf(value);
    }

    private void updateRows() {
        mPrevious.setText(mValue > mMinValue ? format(mValue - 1) : "");
        mCurrent.setText(format(mValue));
        mNext.setText(mValue < mMaxValue ? format(mValue + 1) : "");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackDrag(event);
        return true;
    }

    /**
     * A drag down brings the smaller values into the middle, one value for each row height moved.
     */
    private boolean trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownValue = mValue;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getY() - mDownY;
                if (Math.abs(distance) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    changeValueByUser(mDownValue - Math.round(distance / Math.max(1, mCurrent.getHeight())));
                }
                break;
            default:
                break;
        }
        return mDragging;
    }
}
