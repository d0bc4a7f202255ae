/*
 * Fills a list of choices whose labels are string resource IDs, showing a check mark on each row
 * whose flag in the option string is '1'. The option string is read by position, so it must hold
 * at least as many characters as there are entries.
 */
package com.tuya.sdk.panel.alarm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.R;

import java.util.ArrayList;

public class AlarmOptionAdapter extends BaseAdapter {
    private static final String TAG = AlarmOptionAdapter.class.getSimpleName();
    private final LayoutInflater mInflater;
    /**
     * Entries are string resource IDs; setText with an int looks the text up in the app's
     * resources.
     */
    private ArrayList<Integer> mNameList = new ArrayList<>();
    private String mOption;

    public ArrayList<Integer> getOptionList() {
        return mNameList;
    }

    /**
     * Sets the list and the flags together so that positions stay aligned; for example, seven
     * entries with "0100000" check only row 1.
     */
    public void setOptionList(ArrayList<Integer> nameList, String option) {
        mNameList = nameList;
        mOption = option;
    }

    public AlarmOptionAdapter(Activity context, String option) {
        mInflater = LayoutInflater.from(context);
        mOption = option;
    }

    @Override
    public int getCount() {
        return mNameList.size();
    }

    @Override
    public Integer getItem(int position) {
        return mNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View view = mInflater.inflate(R.layout.panel_list_choose_clock_day, parent, false);
        TextView tvName = view.findViewById(R.id.tv_weekday);
        tvName.setText(mNameList.get(position));
        View checkMark = view.findViewById(R.id.iv_choose);
        view.setTag(checkMark);
        checkMark.setVisibility(mOption.charAt(position) == '1' ? View.VISIBLE : View.GONE);
        // The bottom divider is hidden on the last row only, for example row 6 of 7.
        if (position == getCount() - 1) {
            view.findViewById(R.id.line_long).setVisibility(View.GONE);
        }
        return view;
    }

}
