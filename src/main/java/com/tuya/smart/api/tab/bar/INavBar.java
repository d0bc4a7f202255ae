/*
 * Creates the tab shell's bar view inside a given container, fills it with tab views and buttons,
 * styles its divider and background, reports clicks to one listener, and marks the tab at a
 * position.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The tab shell's bar of tab views.
 */
public interface INavBar {

    View onCreateView(Context context, ViewGroup container);

    void init(List<View> tabViews, List<View> buttons);

    void setDivider(int color, int height);

    void setTabBackgroundColor(int color);

    void setNavOnClickListener(View.OnClickListener onClickListener);

    void onItem(int position, boolean smoothScroll);
}
