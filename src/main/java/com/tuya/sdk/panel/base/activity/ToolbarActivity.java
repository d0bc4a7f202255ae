/*
 * Plain Activity with helpers for a Toolbar found by id. initToolbar looks it up once and gives
 * the title a dark color. After that, the title, menu and back-arrow helpers work on it and do
 * nothing while it is absent. The back-arrow icon depends on mTitleBarColor, so initToolbar should
 * run before setDisplayHomeAsUpEnabled. Every startActivity call plays a slide-in-from-right
 * transition.
 */
package com.tuya.sdk.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.R;

public class ToolbarActivity extends Activity {
    public static final int TOOLBAR_TEXT_COLOR = 0xFF303030;

    protected Toolbar mToolBar;

    /**
     * -1 means no title color has been set. As an int color it equals 0xFFFFFFFF, so choosing
     * opaque white takes the same branch.
     */
    protected int mTitleBarColor = -1;

    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
            if (null != mToolBar) {
                setToolBarColor(TOOLBAR_TEXT_COLOR);
            }
        }
    }

    /**
     * 设置标题颜色
     */
    public void setToolBarColor(int color) {
        mTitleBarColor = color;
        // There is no null check on mToolBar here, so this must only be called once initToolbar
        // has found the view.
        TextView textView = mToolBar.findViewById(R.id.toolbar_title);
        if (textView != null) {
            textView.setTextColor(mTitleBarColor);
        } else {
            mToolBar.setTitleTextColor(color);
        }
    }

    /**
     * 设置 menu 及 点击事件
     */
    protected void setMenu(int menuResId,
                           Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menuResId);
            mToolBar.setOnMenuItemClickListener(onMenuItemClickListener);
        }
    }

    /**
     * 设置返回箭头
     */
    protected void setDisplayHomeAsUpEnabled() {
        // With no color set the white arrow is used, otherwise the regular arrow. The choice is
        // made when this is called, so a later color change does not swap the icon.
        if (-1 == mTitleBarColor) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
        }
    }

    /**
     * 设置点击事件
     */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (-1 == mTitleBarColor) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, listener);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, listener);
        }
    }

    /**
     * 设置返回键样式
     */
    protected void setDisplayHomeAsUpEnabled(int onBackIconRes, View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(onBackIconRes);
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                // With no listener given, tapping the arrow acts like the system back key.
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            // A custom toolbar_title view in the layout takes priority over the Toolbar's own
            // title, matching setToolBarColor.
            TextView textView = mToolBar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
