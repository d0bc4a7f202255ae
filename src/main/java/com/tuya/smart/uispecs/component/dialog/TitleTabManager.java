/*
 * Builds a dialog header holding a tab strip bound to a caller-supplied ViewPager, choosing a
 * colorful or plain layout at construction. The tabs are attached to the pager once, in the
 * constructor.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class TitleTabManager implements ITitleManager {

    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private ViewPager mViewPager;
    private int tabSize;

    /**
     * The tab count is stored but is not read by any code here.
     */
    public TitleTabManager(Context context, ViewPager viewPager, int tabSize, boolean isColorful){
        activityWeakReference = new WeakReference<>(context);
        this.mViewPager = viewPager;
        this.tabSize = tabSize;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // Both layouts must contain a tab strip with the pagertab id, because initView looks it up
        // without a null check.
        if (isColorful) {
            mContentView = inflater.inflate(R.layout.uispecs_layout_family_dialog_title_pagertab_colorful, null);
        } else {
            mContentView = inflater.inflate(R.layout.uispecs_layout_family_dialog_title_pagertab, null);
        }
        initView();
    }

    private void initView(){
        PagerTab pagerTab = mContentView.findViewById(R.id.pagertab);
        // The pager must already be set up as the caller wants it, since it is handed over here
        // during construction.
        pagerTab.setViewPager(mViewPager);
    }

    @Override
    public void onDestroy() {
        // Only the context reference is released; the pager and the inflated view are still held.
        if(activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
