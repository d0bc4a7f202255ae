// Stand-in for the chat UI kit's title bar, built in code: a back icon on the left, the title,
// and a group of views on the right.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final ImageView leftIcon;
    private final TextView title;
    private final LinearLayout rightGroup;

    public TitleBarLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        leftIcon = new ImageView(context);
        leftIcon.setImageResource(android.R.drawable.ic_media_previous);
        addView(leftIcon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightGroup = new LinearLayout(context);
        addView(rightGroup, new LayoutParams(size, size));
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }
}
