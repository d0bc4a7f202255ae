/*
 * Builds a title-only dialog header by inflating a layout and styling its single title view as
 * primary or secondary text. All the work happens in the constructor; afterwards getContentView
 * hands out the view, and onDestroy releases the context reference.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class TitleManager implements ITitleManager{

    private WeakReference<Context> activityWeakReference;
    private TextView mTvTitle;
    private View mContentView;
    private String title;
    private boolean bold;

    public TitleManager(Context context, String title, boolean bold){
        activityWeakReference = new WeakReference<>(context);
        this.title = title;
        this.bold = bold;
        // The context is read immediately, while the caller still holds it, and the root is
        // inflated without a parent.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_title, null);
        initView();
    }

    private void initView(){
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        // A null or empty title keeps the view's existing text.
        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }
        Context appContext = activityWeakReference.get().getApplicationContext();
        TextPaint textPaint =  mTvTitle.getPaint();
        // Bold maps to 16dip, the title color and fake bold; non-bold maps to 14dip, the secondary
        // color and no fake bold.
        if (bold) {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mTvTitle.setTextColor(appContext.getResources().getColor(R.color.uispecs_text_color_title));
            textPaint.setFakeBoldText(true);
        } else {
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTvTitle.setTextColor(appContext.getResources().getColor(R.color.uispecs_text_color_title_second));
            textPaint.setFakeBoldText(false);
        }
    }

    @Override
    public void onDestroy() {
        // Safe to call twice because the field is nulled after clearing, and the inflated view
        // stays available.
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
