/*
 * Binds AlarmTimerBean rows and keeps them in step with later changes. Each row gets its time, the
 * repeat text from CommonUtil, a dp line decoded from the timer's JSON against the list given to
 * setDpBean, and the on/off switch. Flipping the switch only calls the modify listener; it does
 * not change the data. setSwitchButtonChecked and deleteData find a row by timer id and refresh or
 * remove only that row. Click listeners must be set before holders are created, because each
 * holder receives them at creation.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.panel.alarm.recyclerView.BaseArrayAdapter;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemLongClickListener;
import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per timer: its time (12- or 24-hour), repeat days, the dp values it sets and its on/off
 * switch, whose changes go to the OnModifyTimerListener.
 */
public class AlarmListAdapter extends BaseArrayAdapter<AlarmTimerBean, AlarmListViewHolder> {

    public interface OnModifyTimerListener {
        void onModifyTimerStatus(AlarmTimerBean timerBean, boolean open);
    }

    private final boolean mTimeMode12Hour;
    /**
     * Starts empty, so until setDpBean runs every row's dp line is blank.
     */
    private List<AlarmDpBean> mDpBeanList = new ArrayList<>();
    private String mGwId;
    private String mDevId;
    private long mGroupId;
    private OnModifyTimerListener mOnModifyTimerListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AlarmListAdapter(Context context, int resource, ArrayList<AlarmTimerBean> data, boolean timeMode12Hour) {
        super(context, resource, data);
        mTimeMode12Hour = timeMode12Hour;
    }

    public void setDpBean(List<AlarmDpBean> dpBeanList) {
        // Only the reference is stored. Rows that are already bound keep their old text until they
        // rebind.
        mDpBeanList = dpBeanList;
    }

    public void setGwId(String gwId) {
        mGwId = gwId;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public void setOnModifyTimerListener(OnModifyTimerListener listener) {
        mOnModifyTimerListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Shows the status that the timer now has in the row of the timer with its id.
     */
    public void setSwitchButtonChecked(AlarmTimerBean timerBean) {
        // Matching is by timer id rather than by object, so a new bean for the same timer finds
        // its row.
        int position = indexOf(timerBean);
        if (position >= 0) {
            // Only the status is copied into the stored bean; its other fields stay as they were.
            mData.get(position).setStatus(timerBean.getStatus());
            notifyItemChanged(position);
        }
    }

    public void deleteData(AlarmTimerBean timerBean) {
        int position = indexOf(timerBean);
        if (position >= 0) {
            // notifyItemRemoved updates just that position instead of refreshing the whole list.
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    private int indexOf(AlarmTimerBean timerBean) {
        for (int i = 0; i < mData.size(); i++) {
            // TextUtils.equals treats two null ids as equal, so a bean with no id matches the
            // first row that has no id.
            if (TextUtils.equals(mData.get(i).getTimerId(), timerBean.getTimerId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public AlarmListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listeners are captured now. Changing them later affects only holders created
        // afterwards.
        return new AlarmListViewHolder(mInflater.inflate(mResource, parent, false), mOnItemClickListener, mOnItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(AlarmListViewHolder holder, int position) {
        final AlarmTimerBean timerBean = mData.get(position);
        // Status 1 means on; any other value shows as off.
        boolean open = timerBean.getStatus() == 1;
        holder.getOpenOffTime().setText(formatTime(timerBean.getTime()));
        holder.getOpenDay().setText(CommonUtil.getRepeatString(mContext, timerBean.getLoops()));
        holder.getDescDp().setText(describeDps(timerBean.getValue()));
        // The check is set without firing an event while a recycled holder still has its old
        // listener, so the previous timer is not reported as changed.
        holder.getSwitchButton().setCheckedImmediatelyNoEvent(open);
        holder.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is passed on as it is. The stored status changes only through
                // setSwitchButtonChecked.
                if (mOnModifyTimerListener != null) {
                    mOnModifyTimerListener.onModifyTimerStatus(timerBean, isChecked);
                }
            }
        });
        holder.setOpen(open);
    }

    /**
     * "HH:mm" as it is, or in 12-hour mode as "h:mm" with AM or PM (0 is 12 AM, 12 is 12 PM).
     */
    private String formatTime(String time) {
        // In 24-hour mode the stored string is shown unchanged.
        if (!mTimeMode12Hour) {
            return time;
        }
        // Expects "HH:mm". A time with no colon throws on split[1], and a non-numeric hour throws
        // in parseInt.
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        String meridiem = mContext.getString(hour < 12 ? R.string.timer_am : R.string.timer_pm);
        // Hours 0 and 12 both map to 12. For example, "13:05" gives hour 13, which is 12 or more
        // and so takes timer_pm, and hour12 1, so the result is "1:05" plus that string.
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:%s %s", hour12, split[1], meridiem);
    }

    /**
     * "name: value" for each dp of the list that the timer's dps JSON sets.
     */
    private String describeDps(String value) {
        // A null value gives an empty object, so no dp is listed.
        JSONObject dps = value == null ? new JSONObject() : JSONObject.parseObject(value);
        StringBuilder text = new StringBuilder();
        for (AlarmDpBean dpBean : mDpBeanList) {
            // Dps that are in the list but absent from the timer are skipped, and JSON keys with
            // no list entry are never shown.
            if (!dps.containsKey(dpBean.getDpId())) {
                continue;
            }
            // The JSON value is looked up among the dp's range keys, and that index picks the
            // display text. For example, a value at index 1 shows getRangeValues().get(1).
            int index = dpBean.indexOfRangeKey(dps.get(dpBean.getDpId()));
            if (index >= 0 && index < dpBean.getRangeValues().size()) {
                // Entries are joined by two spaces, with none before the first.
                text.append(text.length() == 0 ? "" : "  ").append(dpBean.getDpName()).append(": ").append(dpBean.getRangeValues().get(index));
            }
        }
        return text.toString();
    }
}
