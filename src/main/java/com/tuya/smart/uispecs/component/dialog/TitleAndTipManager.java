/*
 * Builds the header view for a dialog, with a title line and a tip line inflated from one layout
 * and the title styled as primary or secondary text. The constructor stores its arguments,
 * inflates the layout and fills the views, so getContentView returns a ready view. onDestroy only
 * drops the context reference.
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
import com.tuya.smart.uispecs.component.edittext.AlignTextVIew;

import java.lang.ref.WeakReference;

public class TitleAndTipManager implements ITitleManager {

    private WeakReference<Context> activityWeakReference;
    private TextView mTvTitle;
    private TextView mTvTip;
    private View mContentView;
    private String title;
    private String tip;
    private boolean bold;
    private boolean isOnLeft = true;

    /**
     * @param isOnLeft tv_tip文字居左(true)或居右(false)
     */
    public TitleAndTipManager(Context context, String title, String tip, boolean bold, boolean isOnLeft){
        activityWeakReference = new WeakReference<>(context);
        this.title = title;
        this.tip = tip;
        this.bold = bold;
        this.isOnLeft = isOnLeft;
        // The weak reference is read right after it is set, while the caller still holds the
        // context, so get() returns it here.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_title_and_tip, null);
        initView();
    }

    public TitleAndTipManager(Context context, String title, String tip, boolean bold){
        this(context, title, tip, bold, true);
    }

    private void initView(){
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvTip = mContentView.findViewById(R.id.tv_tip);
        // An empty or null title leaves the view's existing text untouched instead of blanking it.
        if(!TextUtils.isEmpty(title)){
            mTvTitle.setText(title);
        }
        if(!TextUtils.isEmpty(tip)){
            // Alignment is applied only when a tip is given and the layout supplies the aligning
            // view; an empty tip changes neither alignment nor text.
            if(mTvTip instanceof AlignTextVIew){
                ((AlignTextVIew)mTvTip).setIsOnLeft(isOnLeft);
            }
            mTvTip.setText(tip);
        }
        Context appContext = activityWeakReference.get().getApplicationContext();
        TextPaint textPaint =  mTvTitle.getPaint();
        // Bold gives 16dip, the title color and fake-bold paint; otherwise 14dip and the secondary
        // color, with fake bold set explicitly either way.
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
    public void onDestroy(){
        // The null check makes repeated calls harmless, and the inflated view is kept.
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
