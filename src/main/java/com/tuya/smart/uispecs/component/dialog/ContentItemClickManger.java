/*
 * Shows a vertical list of titles from a ContentTypeItemClickBean and reports which row was
 * tapped. The constructor inflates the list layout, and initView attaches a LinearLayoutManager
 * and the inner adapter. The adapter reads the bean's title array on every bind and sends the row
 * position to the dialog listener. getData returns null, so the only way a result leaves is
 * through that callback.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

public class ContentItemClickManger implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView mRv;
    private ItemClickAdapter adapter;

    private ContentTypeItemClickBean bean;
    /**
     * Typed as the general IDialogListener. Only an ItemClickListener among its implementations
     * receives row taps.
     */
    private IDialogListener listener;

    public ContentItemClickManger(Context context, ContentTypeItemClickBean bean, IDialogListener listener) {

        this.bean = bean;
        this.activityWeakReference = new WeakReference<>(context);
        this.listener = listener;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);

        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ItemClickAdapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public View getContentView(Dialog dialog) {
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

    class ItemClickAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {


        @Override
        public ItemClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates rows from the weakly held context; this needs onDestroy not to have run
            // yet, because onDestroy nulls that reference.
            return new ItemClickViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null));
        }

        @Override
        public void onBindViewHolder(ItemClickViewHolder holder, final int position) {
            // The title array is indexed by adapter position and sized by getItemCount, so both
            // must read the same array.
            holder.tvTitle.setText(bean.getTitles()[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener, or one of any other IDialogListener type, fails this
                    // instanceof test, so the tap is ignored. The position passed on is the one
                    // captured when the row was bound.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener) {
                        ((FamilyDialogUtils.ItemClickListener) listener).onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getTitles().length;
        }
    }

    class ItemClickViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public ItemClickViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
