/*
 * Base for adapters whose items sit in a plain List. It holds the context, an inflater and a
 * layout id for subclasses, and the item count is the list's size.
 */
package com.tuya.sdk.panel.alarm.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: subclasses inflate mResource and bind mData's items.
 */
public abstract class BaseArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected int mResource;
    protected List<T> mData;

    public BaseArrayAdapter(Context context, int resource, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Only swaps the reference; callers must notify the adapter themselves, or the
        // RecyclerView keeps showing the old rows.
        mData = data;
    }

    @Override
    public int getItemCount() {
        // mData must not be null once the RecyclerView asks for a count.
        return mData.size();
    }
}
