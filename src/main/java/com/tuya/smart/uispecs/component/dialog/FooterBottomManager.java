/*
 * Supplies a one-button footer whose text is set at construction. Tapping it calls the listener's
 * onConfirm, always with an empty string, and dismisses the dialog received in getContentView only
 * when the listener returns true. handleData ignores the content manager, so nothing from the
 * content reaches the listener.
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

public class FooterBottomManager implements IFooterManager {

    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private String confirm;
    private BooleanConfirmAndCancelListener listener;
    private Dialog dialog;


    public FooterBottomManager(Context context, String confirm, BooleanConfirmAndCancelListener listener){
        this.listener = listener;
        this.confirm = confirm;
        activityWeakReference = new WeakReference<>(context);
        // The caller still holds the context here, so get() returns it; the view is inflated once
        // and reused by every getContentView call.
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_footer_bottom,null);
        initView();
    }

    private void initView() {
        TextView tv = mContentView.findViewById(R.id.tv);
        tv.setText(confirm);
        ViewUtil.preventRepeatedClick(tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null&&listener.onConfirm("")){
                    if (dialog!=null){
                        dialog.dismiss();
                        // Clearing the field means a later tap still calls the listener but cannot
                        // dismiss again.
                        dialog = null;
                    }
                }
            }
        });
    }

    @Override
    public void handleData(IContentManager manager) {

    }

    @Override
    public View getContentView(Dialog dialog) {
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Clears only the context reference; the view and dialog fields are kept.
        if (activityWeakReference != null){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }
}
