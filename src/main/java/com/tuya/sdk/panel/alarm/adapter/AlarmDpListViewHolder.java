/*
 * Holds one data-point setting row, caching its title and content text views and forwarding a tap
 * anywhere on the row to the listener given by the adapter.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.smart.R;

public class AlarmDpListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener mListener;
    public TextView settingTitle;
    public TextView settingContent;

    public AlarmDpListViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        settingTitle = itemView.findViewById(R.id.setting_item_title);
        settingContent = itemView.findViewById(R.id.setting_item_content);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener taps do nothing; otherwise the listener gets the tapped row view
        // and the holder's current adapter position, which RecyclerView reports as NO_POSITION
        // (-1) while the row is not tied to a position.
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    public TextView getSettingTitle() {
        return settingTitle;
    }

    public void setSettingTitle(TextView settingTitle) {
        this.settingTitle = settingTitle;
    }

    public TextView getSettingContent() {
        return settingContent;
    }

    public void setSettingContent(TextView settingContent) {
        this.settingContent = settingContent;
    }
}
