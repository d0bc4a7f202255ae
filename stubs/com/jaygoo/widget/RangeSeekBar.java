// Stand-in for the range seek bar library's bar: a View that holds one progress from 0 to 100,
// draws it as a filled track and tells its listener when the user drags it. The direction of the
// track is left to the subclass.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class RangeSeekBar extends View {
    private final Paint paint = new Paint();
    private float progress;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** The progress, 0 to 100, at a touch point. */
    protected abstract float progressAt(float x, float y);

    /** Draws the part of the track that the progress fills. */
    protected abstract void drawFill(Canvas canvas, float progress, Paint paint);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this, true);
        }
        setProgress(progressAt(event.getX(), event.getY()));
        if (listener != null) {
            listener.onRangeChanged(this, progress, progress, true);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onStopTrackingTouch(this, true);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        drawFill(canvas, progress, paint);
    }
}
