/*
 * Navigation bar that lays tab views out in equal-width slots and marks one selectable view as
 * selected. onCreateView must run first, because init and the styling methods look up children of
 * the inflated view. init must come before setNavOnClickListener and onItem, which use the lists
 * it stores.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.appshell.R;

import java.util.List;

public class TabNavBar implements INavBar {

    private View navBarView;

    private List<View> tabViews;

    private List<View> selectableViews;

    private int selectedIndex = -1;

    private ViewGroup tabContainer;
    private View divider;

    @Override
    public View onCreateView(Context context, ViewGroup container) {
        // With a non-null container, View.inflate attaches the layout to it and returns the
        // container itself.
        navBarView = View.inflate(context, R.layout.appshell_nav_bar, container);
        return navBarView;
    }

    @Override
    public void init(List<View> tabViews, List<View> buttons) {
        this.tabViews = tabViews;
        this.selectableViews = buttons;

        tabContainer = navBarView.findViewById(R.id.tab_widget);
        for (View tabView : this.tabViews) {
            // Width 0, weight 1 and wrap-content height give each tab an equal share of the
            // row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tabContainer.addView(tabView, layoutParams);
        }
        divider = navBarView.findViewById(R.id.tab_divider);
    }

    @Override
    public void setDivider(int color, int height) {
        // Before init the divider is null and the call does nothing; the height is in pixels.
        if (divider != null) {
            divider.setBackgroundColor(color);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.height = height;
            divider.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setTabBackgroundColor(int color) {
        if (tabContainer != null) {
            tabContainer.setBackgroundColor(color);
        }
    }

    @Override
    public void setNavOnClickListener(View.OnClickListener onClickListener) {
        for (View tabView : this.tabViews) {
            tabView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onItem(int position, boolean smoothScroll) {
        // change indicator
        int count = selectableViews.size();
        if (count <= 0) {
            return;
        }

        // Out-of-range positions are clamped; for example, position 5 with 3 views selects index
        // 2, and -1 selects 0.
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }

        // selectedIndex starts at -1, so the first call always applies; repeating the current
        // position is skipped.
        if (selectedIndex == position) {
            return;
        }
        selectedIndex = position;

        for (int i = 0; i < count; i++) {
            selectableViews.get(i).setSelected(i == selectedIndex);
        }
    }

}
