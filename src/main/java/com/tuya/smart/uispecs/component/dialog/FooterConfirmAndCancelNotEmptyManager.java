/*
 * Cancel-and-confirm footer that inflates the same layout as FooterConfirmAndCancelManager and
 * wires both buttons at construction. handleData, called by FamilyDialog.show after the content is
 * added, sets the confirm button's state from the current input. It also registers a text listener
 * that updates that state on each change. For a content manager that is not a ContentInputManager,
 * confirm stays enabled and the footer behaves like the plain confirm-and-cancel footer.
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

/**
 * 只适用于输入框的footer，当输入框无数据时不可点击
 */
public class FooterConfirmAndCancelNotEmptyManager implements IFooterManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private BooleanConfirmAndCancelListener mListener;
    private TextView mTvCancle;
    private TextView mTvConfirm;
    private String cancle;
    private String confirm;
    private Dialog dialog;
    private IContentManager mContentManager;

    public FooterConfirmAndCancelNotEmptyManager(Context activity, String cancle, String confirm, BooleanConfirmAndCancelListener listener){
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
                    // Both buttons send the content's getData, or an empty string when there is no
                    // content manager, and dismiss only when the listener returns true.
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
                        // The field is nulled, so a repeated confirm reaches the listener but
                        // cannot dismiss again.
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
    public void handleData(IContentManager data) {
        mContentManager = data;
        // setClickable(false) holds because the click listener was set in the constructor.
        // View.setOnClickListener makes a view clickable, so setting a listener after this point
        // would undo the block.
        if (mContentManager instanceof ContentInputManager){
            // Example: empty input gives alpha 0.2 and no clicks; typing one character calls
            // OnTextChange with a non-empty string, which restores alpha 1 and clicks.
            if (TextUtils.isEmpty(String.valueOf(((ContentInputManager) mContentManager).getData()))){
                mTvConfirm.setAlpha(.2f);
                mTvConfirm.setClickable(false);
            }else {
                mTvConfirm.setAlpha(1f);
                mTvConfirm.setClickable(true);
            }
            ((ContentInputManager) mContentManager).setListener(new ContentInputManager.TextChangeListener() {
                @Override
                public void OnTextChange(String s) {
                    if (TextUtils.isEmpty(s)){
                        mTvConfirm.setAlpha(.2f);
                        mTvConfirm.setClickable(false);
                    }else {
                        mTvConfirm.setAlpha(1f);
                        mTvConfirm.setClickable(true);
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Clears only the context reference.
        if (activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }
}
