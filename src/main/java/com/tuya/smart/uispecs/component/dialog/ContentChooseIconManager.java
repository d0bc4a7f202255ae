/*
 * Builds dialog content that shows the image URIs of a ContentTypeChooseImageBean in a six-column
 * grid and lets the user pick one. The constructor inflates the list layout, and initView attaches
 * the grid, the spacing decoration defined in ContentChooseImageManager, and the inner adapter.
 * The bean is the shared state: the adapter reads its URI array and current selection on every
 * bind, and a tap writes the chosen URI back into it. As a result, getData returns the last URI
 * tapped, or whatever the bean started with.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.util.Utils;

import java.lang.ref.WeakReference;

public class ContentChooseIconManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView rv;
    private ChooseIconAdapter adapter;

    private ContentTypeChooseImageBean bean;

    public ContentChooseIconManager(Context context, ContentTypeChooseImageBean bean) {

        this.activityWeakReference = new WeakReference<>(context);
        this.bean = bean;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_rv, null);

        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 6));
        // Puts a 25dp gap, converted to pixels, above every cell, including the first row.
        rv.addItemDecoration(new ContentChooseImageManager.ItemDecoration(activityWeakReference.get(), Utils.convertDpToPixel(activityWeakReference.get(), 25)));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // Returns the bean's current selection as is, which the click handler sets to the tapped
        // URI string.
        return bean.getCurrentObject();
    }

    class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder> {


        @Override
        public ChooseIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChooseIconViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon, null));
        }

        @Override
        public void onBindViewHolder(ChooseIconViewHolder holder, final int position) {
            // The adapter position indexes the bean's URI array directly, so getItemCount must
            // report the length of this same array.
            final String url = bean.getImageUris()[position];
            holder.ivImage.setImageURI(Uri.parse(url));
            // The match is done on text: String.valueOf turns the current object into a string,
            // and a null selection becomes "null". A cell therefore shows its cover only when its
            // URI string is exactly equal to the selection.
            if (TextUtils.equals(url, String.valueOf(bean.getCurrentObject()))) {
                holder.viewCover.setVisibility(View.VISIBLE);
            } else {
                holder.viewCover.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(url);
                    // Rebinds every visible cell, so the cover leaves the old choice and appears
                    // on the new one; refreshing only the tapped item would leave the old cover
                    // showing.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }
    }

    static class ChooseIconViewHolder extends RecyclerView.ViewHolder {
        public View viewCover;
        private ImageView ivImage;

        public ChooseIconViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            viewCover = itemView.findViewById(R.id.view_cover);
        }
    }
}
