/*
 * A ListView adapter that copies the given items into its own list and maps list positions onto
 * them, shifting by one when a title row sits at position 0.
 */
package com.tuya.sdk.panel.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text per item, under a title row when there is a title. The title row is not an
 * item: it cannot be chosen.
 */
public class SimpleListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Object> mItems = new ArrayList<>();
    private String mTitle;

    public SimpleListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Object> items, String title) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // An empty title counts as none, so no blank row is added.
        mTitle = title == null || title.isEmpty() ? null : title;
        notifyDataSetChanged();
    }

    private int titleRows() {
        return mTitle == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return mItems.size() + titleRows();
    }

    @Override
    public Object getItem(int position) {
        // With a title and 3 items, getCount is 4, position 0 gives the title and position 2 gives
        // mItems.get(1).
        return position < titleRows() ? mTitle : mItems.get(position - titleRows());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False whenever there is a title, which makes the ListView ask isEnabled for each row.
        return mTitle == null;
    }

    @Override
    public boolean isEnabled(int position) {
        return position >= titleRows();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
        textView.setText(String.valueOf(getItem(position)));
        // A reused convertView keeps the state of the row it last showed, so the enabled state is
        // set again here, and this greys out the title row.
        textView.setEnabled(isEnabled(position));
        return textView;
    }
}
