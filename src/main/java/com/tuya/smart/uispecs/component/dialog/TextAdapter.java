/*
 * A RecyclerView adapter that inflates one row layout for each string in the array and shows the
 * string as the row's title. A tap hands the row's position to the ItemClick listener, if one is
 * set. The array is held as given, and its length fixes the row count.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

/**
 * One row of text for each item; a tap reports the row's index.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

    public interface ItemClick {
        void onItemClick(int pos);
    }

    private String[] items;
    private Context context;
    private ItemClick listener;

    public TextAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setListener(ItemClick listener) {
        this.listener = listener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.uipsecs_item_family_dialog_content_item_click, parent, false));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, final int position) {
        // RecyclerView asks only for positions below getItemCount, so the index stays inside
        // items.
        holder.tvTitle.setText(items[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time. The listener is read at tap
                    // time, so a listener set after binding still hears taps.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        TextViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
