/*
 * Shows data-point settings in a RecyclerView, with each row binding a bean's name as title and
 * the value at its selected index as content. A tap on a row goes from the holder to one shared
 * listener, which opens a single-choice dialog over the bean's range values with the current index
 * pre-checked. Confirming writes the chosen value into the row's content view and stores the index
 * back on the bean, so later binds show the same choice.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.sdk.panel.alarm.recyclerView.BaseArrayAdapter;
import com.tuya.sdk.panel.alarm.recyclerView.OnItemClickListener;
import com.tuya.sdk.panel.common.utils.DialogUtil;
import com.tuya.smart.R;
import com.tuya.smart.android.panel.bean.AlarmDpBean;

import java.util.List;

public class AlarmDpListAdapter extends BaseArrayAdapter<AlarmDpBean, AlarmDpListViewHolder> {

    /**
     * The same listener instance is handed to every holder; the position it receives indexes the
     * inherited data list.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(final View view, int position) {
            final AlarmDpBean alarmDpBean = mData.get(position);
            DialogUtil.singleChoiceDialog(mContext, alarmDpBean.getDpName(),
                    alarmDpBean.getRangeValues().toArray(new String[0]), alarmDpBean.getRealSelected(), new DialogUtil.SingleChoiceDialogInterface() {
                        @Override
                        public void onPositive(DialogInterface dialog, int which) {
                            // The tapped row view is updated in place instead of being rebound,
                            // and setRealSelected keeps the bean in step because onBindViewHolder
                            // reads it when the row is redrawn.
                            TextView tvType = view.findViewById(R.id.setting_item_content);
                            tvType.setText(alarmDpBean.getRangeValues().get(which));
                            alarmDpBean.setRealSelected(which);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {

                        }
                    });
        }
    };

    public AlarmDpListAdapter(Context context, int resource, List<AlarmDpBean> mData) {
        super(context, resource, mData);
    }

    @Override
    public AlarmDpListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmDpListViewHolder(mInflater.inflate(mResource, null), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(AlarmDpListViewHolder holder, int position) {
        AlarmDpBean item = mData.get(position);
        holder.getSettingTitle().setText(item.getDpName());
        // getRealSelected is an index into getRangeValues and must lie within that list; for
        // values [Low, High] and index 1 the content reads High.
        holder.getSettingContent().setText(item.getRangeValues().get(item.getRealSelected()));
    }
}
