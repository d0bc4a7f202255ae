/*
 * Supplies a footer with cancel and confirm buttons. FamilyDialog.show calls getContentView to
 * hand over the dialog, then handleData to hand over the content manager. Each button passes that
 * manager's getData, or an empty string when none was given, to the listener. The dialog is
 * dismissed only if the listener returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmAndCancelManager implements IFooterManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private BooleanConfirmAndCancelListener mListener;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private String cancle;
    private String confirm;
    private Dialog dialog;
    private IContentManager mContentManager;

    public FooterConfirmAndCancelManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener listener){
        activityWeakReference = new WeakReference<>(activity);
        this.mListener = listener;
        this.cancle = cancle;
        this.confirm = confirm;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_confirm_and_cancel,null);
        initView();
    }

    private void initView() {

     mTvCancle =    mContentView.findViewById(R.id.tv_cancel);
     mTvConfirm =    mContentView.findViewById(R.id.tv_confirm);

        // Each button is made visible and labelled only when its text is non-empty; otherwise it
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(cancle)){
            mTvCancle.setVisibility(View.VISIBLE);
            mTvCancle.setText(cancle);

        }
        if (!TextUtils.isEmpty(confirm)){
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(confirm);
        }
        ViewUtil.preventRepeatedClick(mTvCancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null){
                    // Dismissal is up to the listener: returning false keeps the dialog open. The
                    // field is nulled afterwards, so a later tap cannot dismiss twice.
                    if (mListener.onCancel(mContentManager==null?"":mContentManager.getData())){
                        if (dialog!=null){
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }

            }
        });

        ViewUtil.preventRepeatedClick(mTvConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null){
                    if (mListener.onConfirm(mContentManager==null?"":mContentManager.getData())){
                        if (dialog!=null){
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                }

            }
        });
    }



    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void handleData(IContentManager data) {
        // Null when the dialog has no content section; clicks then send an empty string.
        mContentManager = data;

    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
    /**
     * Takes colour values, not resource ids, in the order confirm then cancel. It can be called
     * any time after construction, because both views are found in the constructor.
     */
    public void setConfirmAndCancelColor(int confirmColor, int cancelColor){
        mTvCancle.setTextColor(cancelColor);
        mTvConfirm.setTextColor(confirmColor);
    }
}
