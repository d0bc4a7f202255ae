package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Content made of the pages of a ViewPager, to pair with TitleTabManager. Its data is the index of
 * the page shown.
 */
public class ContentViewpagerManager implements IContentManager {

    private ViewPager mViewPager;

    public ContentViewpagerManager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mViewPager;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Object getData() {
        return mViewPager.getCurrentItem();
    }
}
