package com.tuya.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a red notification dot in place of the text it spans, at the top of the line.
 */
public class NotificationSpan extends ReplacementSpan {

    private final int mMarginLeft;

    private final int mDotSize;

    private final int mMarginRight;

    /**
     * The span is marginLeft + dotSize + marginRight wide; sizes are in pixels.
     */
    public NotificationSpan(int marginLeft, int dotSize, int marginRight) {
        mMarginLeft = marginLeft;
        mDotSize = dotSize;
        mMarginRight = marginRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return mMarginLeft + mDotSize + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(Color.RED);
        float radius = mDotSize / 2f;
        canvas.drawCircle(x + mMarginLeft + radius, y + paint.ascent() + radius, radius, paint);
        paint.setColor(color);
    }
}
