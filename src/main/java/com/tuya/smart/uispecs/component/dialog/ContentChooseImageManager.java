/*
 * Builds dialog content that shows the image URIs of a ContentTypeChooseImageBean in a four-column
 * grid and lets the user pick one. The constructor inflates the list layout, and initView adds a
 * 13dp top spacing and the inner adapter. The adapter reads the bean's URI array and selection on
 * every bind, and a tap stores the chosen URI back into the bean, where getData reads it. The
 * nested ItemDecoration defined here also sets the row gap of the icon grid.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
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

public class ContentChooseImageManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView rv;
    private ChooseImageAdapter adapter;

    private ContentTypeChooseImageBean bean;

    public ContentChooseImageManager(Context context, ContentTypeChooseImageBean bean) {

        this.activityWeakReference = new WeakReference<>(context);
        this.bean = bean;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_rv, null);

        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        // The spacing is given in dp and converted to pixels before the decoration stores it.
        rv.addItemDecoration(new ItemDecoration(activityWeakReference.get(), Utils.convertDpToPixel(activityWeakReference.get(), 13)));
        adapter = new ChooseImageAdapter();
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
        return bean.getCurrentObject();
    }

    /**
     * Sets only the top offset of each item, so columns sit side by side with no added horizontal
     * gap.
     */
    static class ItemDecoration extends RecyclerView.ItemDecoration {
        Context mContext;
        private int spacing = 0;
        public ItemDecoration(Context context ,int spacing) {
            this.spacing = spacing;
            mContext= context;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // super resets the rectangle to zero, and only top is changed afterwards. With a
            // spacing of 13dp in pixels, every item, including the first row, sits that far below
            // whatever is above it.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
        }
    }

    class ChooseImageAdapter extends RecyclerView.Adapter<ChooseImageViewHolder> {


        @Override
        public ChooseImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ChooseImageViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_image, null));
        }

        @Override
        public void onBindViewHolder(ChooseImageViewHolder holder, final int position) {
            final String url = bean.getImageUris()[position];
            holder.ivImage.setImageURI(Uri.parse(url));
            // String.valueOf turns a null selection into "null", so the match is done on the exact
            // URI text.
            if(TextUtils.equals(url,String.valueOf(bean.getCurrentObject())))
            {
                // The selected cell shows its front cover and drops its back cover.
                holder.viewCover.setVisibility(View.VISIBLE);
                holder.viewCoverBack.setVisibility(View.GONE);
            }else{
                // INVISIBLE hides the front cover but keeps its space, so selected and unselected
                // cells keep the same layout while the back cover is shown.
                holder.viewCover.setVisibility(View.INVISIBLE);
                holder.viewCoverBack.setVisibility(View.VISIBLE);

            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is written only when the tapped URI differs. notifyDataSetChanged
                    // runs either way, so tapping the current choice just rebinds with no change.
                    if (!TextUtils.equals(url,String.valueOf(bean.getCurrentObject()))) {
                        bean.setCurrentObject(url);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Gives the length of the same array that onBindViewHolder indexes by position.
            return bean.getImageUris().length;
        }
    }

    static class ChooseImageViewHolder extends RecyclerView.ViewHolder {
        public View viewCover;
        private View viewCoverBack;
        private ImageView ivImage;

        public ChooseImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            viewCover =  itemView.findViewById(R.id.view_cover);
            viewCoverBack =  itemView.findViewById(R.id.view_cover_back);
        }
    }
}
