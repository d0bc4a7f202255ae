/*
 * Holds one alarm row: the start and stop time, the repeat days, a data-point description, an
 * on/off switch, and a mask view that is laid over the row when the alarm is off. Taps and long
 * presses on the row view are both forwarded to listeners supplied by the adapter, together with
 * the holder's adapter position. Either listener may be null.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemLongClickListener;
import com.tuya.smart.R;

public class AlarmListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private OnItemClickListener mListener;
    private OnItemLongClickListener mLongListener;
    public TextView openOffTime;
    public TextView openDay;
    public TextView descDp;
    public SwitchButton switchButton;
    /**
     * Overlay that marks a closed alarm; after construction only setOpen changes its visibility.
     */
    private View mVCloseMask;

    public AlarmListViewHolder(View itemView, OnItemClickListener listener, OnItemLongClickListener longClickListener) {
        super(itemView);
        mListener = listener;
        mLongListener = longClickListener;
        openOffTime = itemView.findViewById(R.id.tv_show_open_off_time);
        openDay = itemView.findViewById(R.id.tv_day_time);
        descDp = itemView.findViewById(R.id.tv_desc_dp);
        switchButton = itemView.findViewById(R.id.sb_open_clock_time);
        mVCloseMask = itemView.findViewById(R.id.v_offline);
        // The mask starts hidden, matching the open state, until setOpen is called.
        mVCloseMask.setVisibility(View.INVISIBLE);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The press is consumed even without a long-press listener, since the return value below
        // does not depend on it.
        if (mLongListener != null) {
            mLongListener.onItemLongClick(v, getAdapterPosition());
        }
        // The long press is consumed, so the click listener does not also fire when the finger
        // lifts.
        return true;
    }

    public TextView getOpenOffTime() {
        return openOffTime;
    }

    public void setOpenOffTime(TextView openOffTime) {
        this.openOffTime = openOffTime;
    }

    public TextView getOpenDay() {
        return openDay;
    }

    public void setOpenDay(TextView openDay) {
        this.openDay = openDay;
    }

    public TextView getDescDp() {
        return descDp;
    }

    public void setDescDp(TextView descDp) {
        this.descDp = descDp;
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public void setSwitchButton(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    /**
     * true hides the mask and false shows it; setOpen(false) makes the mask VISIBLE over the row.
     */
    public void setOpen(boolean open) {
        mVCloseMask.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
    }
}
