/*
 * Supplies a single confirm-button footer. FamilyDialog.show hands it the dialog through
 * getContentView and the content manager through handleData. A tap passes the content's getData,
 * or an empty string when no content manager was given, to onConfirm. The dialog is dismissed only
 * if the listener returns true.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;

import java.lang.ref.WeakReference;

public class FooterConfirmManager implements IFooterManager {

    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private String confirm;
    private BooleanConfirmAndCancelListener listener;
    private Dialog dialog;
    private IContentManager mContentManager;


    /**
     * The argument order is listener then text, the reverse of FooterBottomManager's constructor;
     * the view is inflated once here and reused.
     */
    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, String confirm){
        activityWeakReference = new WeakReference<>(context);
        this.listener = listener;
        this.confirm = confirm;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_item_family_dialog_footer_confirm,null);
        initView();
    }

    private void initView() {
        TextView tv = mContentView.findViewById(R.id.tv);
        tv.setText(confirm);
        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null&&listener.onConfirm(mContentManager==null?"":mContentManager.getData())){
                    if (dialog!=null){
                        dialog.dismiss();
                        // Nulled so that a repeated tap reaches the listener but cannot dismiss
                        // again.
                        dialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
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

    @Override
    public void handleData(IContentManager data) {
        // Stored for the click handler; a null value makes confirm send an empty string.
        mContentManager = data;

    }
}
