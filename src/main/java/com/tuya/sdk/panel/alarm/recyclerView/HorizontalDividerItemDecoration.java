/*
 * Draws horizontal lines between RecyclerView rows. getItemOffsets reserves mSize pixels under
 * each row except the adapter's last, and onDraw paints a rectangle of that height in that gap,
 * from the left padding to the right padding. Both use the same position test, so a line appears
 * only where the space was made. Builder collects the colour and thickness.
 */
package com.tuya.sdk.panel.alarm.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of one colour and thickness below each row but the last.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with 5 items, positions 0 to 3 get a bottom offset of mSize and position 4 gets
        // none.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // The line starts at the child's bottom edge, filling the gap that getItemOffsets
                // left below it.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mSize, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Stays 0, a fully transparent colour, when color is never called.
         */
        private int mColor;
        /**
         * One pixel unless sizeResId sets a dimension.
         */
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            // Converts the dimension to whole pixels at once, so the context is only used while
            // building.
            mSize = mContext.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
