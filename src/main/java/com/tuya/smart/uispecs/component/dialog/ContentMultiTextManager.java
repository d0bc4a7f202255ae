/*
 * Shows an array of strings as a vertical list through TextAdapter, and a tap on a row confirms
 * that choice at once. The tapped index goes to the listener's onConfirm, and then the dialog
 * closes. The dialog reference only arrives when the host calls getContentView, so that call must
 * come before any tap for the dialog to close. getData returns null, so the result travels only
 * through the callback.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentMultiTextManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView mRv;
    private TextAdapter adapter;
    private String[] items;
    private int checkedItem;
    private   BooleanConfirmAndCancelListener listener;
    private Dialog dialog;

    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
        this.activityWeakReference = new WeakReference<>(context);
        this.items = items;
        this.listener =listener;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);

        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items , activityWeakReference.get());
        mRv.setAdapter(adapter);
        // The listener is set after setAdapter but before any user tap is possible, so every click
        // passes through this handler.
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int pos) {
                if (listener != null) {
                    // The index given is the row position inside items.
                    listener.onConfirm(pos);
                }
                // Clearing the field after dismiss means a second quick tap still reports its
                // index but does not dismiss again. If getContentView was never called, the tap is
                // reported and the dialog stays open.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Keeps the hosting dialog so the item click handler can close it.
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public Object getData() {
        return null;
    }

}
