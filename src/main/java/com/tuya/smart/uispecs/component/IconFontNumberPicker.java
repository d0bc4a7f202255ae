/*
 * A NumberPicker whose three rows are drawn in a digit font loaded from the app's assets, and
 * whose value listener receives this picker typed as IconFontNumberPicker instead of the base
 * type.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The same wheel as NumberPicker, drawn in the kit's digit font, with its own formatter and
 * listener types.
 */
public class IconFontNumberPicker extends NumberPicker {

    public interface Formatter extends NumberPicker.Formatter {
    }

    public interface OnValueChangeListener {
        void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal);
    }

    public IconFontNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The one typeface goes to all three rows through the base picker's setTypeface, so typed
        // input in the middle row uses it too.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf"));
    }

    public void setOnValueChangedListener(final OnValueChangeListener onValueChangedListener) {
        // Wraps the given listener so it is handed this picker. Like the base picker, it hears
        // only the changes the user makes. The listener must not be null, since the wrapper calls
        // it without a check.
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onValueChangedListener.onValueChange(IconFontNumberPicker.this, oldVal, newVal);
            }
        });
    }
}
