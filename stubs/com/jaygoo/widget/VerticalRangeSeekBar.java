// Stand-in for the range seek bar library's vertical bar: progress 0 at the bottom, 100 at the
// top.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float progressAt(float x, float y) {
        return getHeight() == 0 ? 0 : (1 - y / getHeight()) * 100;
    }

    @Override
    protected void drawFill(Canvas canvas, float progress, Paint paint) {
        canvas.drawRect(0, getHeight() * (1 - progress / 100), getWidth(), getHeight(), paint);
    }
}
