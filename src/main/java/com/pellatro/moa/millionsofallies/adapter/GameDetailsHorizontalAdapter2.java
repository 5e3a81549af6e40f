package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.JxwGameBean;

import java.util.ArrayList;

/**
 * 游戏数据（横向列表）：名称和数值
 */
public class GameDetailsHorizontalAdapter2 extends BaseAdapter {

    private Context mContext;
    private ArrayList<JxwGameBean> mData;

    /**
     * The list is kept by reference. After changing it, the caller must call notifyDataSetChanged.
     */
    public GameDetailsHorizontalAdapter2(Context mContext, ArrayList<JxwGameBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Shares the layout with GameDetailsHorizontalAdapter. Only the fields differ:
            // field_name and play_val.
            convertView = View.inflate(mContext, R.layout.item_game_details_horizontal, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvValue = convertView.findViewById(R.id.tv_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JxwGameBean dataBean = mData.get(position);
        viewHolder.tvName.setText(dataBean.getField_name());
        // play_val is shown as text exactly as given.
        viewHolder.tvValue.setText(dataBean.getPlay_val());
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvValue;
    }
}
