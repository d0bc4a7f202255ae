/*
 * Shows a four-column grid of colour swatches taken from the bean's colour strings and records the
 * tapped one as the bean's current object. Each bind tints the fill image with the parsed colour.
 * The selected entry also gets a 3 dp oval ring in the same colour. A tap stores the raw string
 * and rebinds every cell so that only one ring shows. getData returns that stored string, and the
 * item decoration adds 28 dp above each row after the first.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.util.Utils;

import java.lang.ref.WeakReference;

/**
 * Palette content: a grid of selectable colors.
 */
public class ContentPaletteManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private ContentTypePaletteBean bean;
    private RecyclerView rv;
    private PaletteAdapter adapter;
    private View mContentView;

    public ContentPaletteManager(Context context, ContentTypePaletteBean bean) {
        this.activityWeakReference = new WeakReference<>(context);
        this.bean = bean;
        mContentView = LayoutInflater.from(activityWeakReference.get())
                .inflate(R.layout.uipsecs_layout_family_dialog_content_rv_center, null);
        initView();
    }

    private void initView() {
        rv = mContentView.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(), 4));
        rv.addItemDecoration(new ItemDecoration(activityWeakReference.get(), 4,
                Utils.convertDpToPixel(activityWeakReference.get(), 28)));
        adapter = new PaletteAdapter();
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

    class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder> {

        @Override
        public PaletteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Item views are inflated from the context held by the weak reference, so binding
            // needs that context to still be present.
            return new PaletteViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_palette, null));
        }

        @Override
        public void onBindViewHolder(PaletteViewHolder holder, final int position) {
            int color;
            // Entries without a '#' get one prefixed, so "FF0000" and "#FF0000" both parse to the
            // same colour; Color.parseColor throws IllegalArgumentException for a string it cannot
            // parse.
            if (!bean.getColors()[position].contains("#")) {
                color = Color.parseColor("#" + bean.getColors()[position]);
            } else {
                color = Color.parseColor(bean.getColors()[position]);
            }

            holder.ivFill.setColorFilter(color);
            // Selection matches the raw array string, not the parsed colour, so "FF0000" and
            // "#FF0000" count as different entries. A null current object becomes the text "null"
            // and matches no normal entry.
            if (TextUtils.equals(bean.getColors()[position], String.valueOf(bean.getCurrentObject()))) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setStroke(Utils.convertDpToPixel(activityWeakReference.get(), 3), color);
                holder.ivStroke.setImageDrawable(gradientDrawable);
                holder.ivStroke.setVisibility(View.VISIBLE);
            } else {
                holder.ivStroke.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(bean.getColors()[position]);
                    // Every cell is rebound so that the previous selection loses its ring and the
                    // new one gains it.
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return bean.getColors().length;
        }

        class PaletteViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivStroke;
            private ImageView ivFill;

            public PaletteViewHolder(View itemView) {
                super(itemView);
                ivStroke = itemView.findViewById(R.id.iv_stroke);
                ivFill = itemView.findViewById(R.id.iv_fill);
            }
        }

    }

    static class ItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        Context mContext;

        public ItemDecoration(Context context, int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Items at positions below spanCount form the first row and get no top gap. An
            // unattached view reports position -1 and also gets none.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
