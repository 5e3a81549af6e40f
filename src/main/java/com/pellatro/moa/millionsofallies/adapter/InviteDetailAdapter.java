/*
 * Lists invited friends, one row per InviteDetail.DataBean showing the friend's mobile, level and
 * gold earned. Rows are display only and have no click handling.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.InviteDetail;

import java.util.ArrayList;

public class InviteDetailAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<InviteDetail.DataBean> mData;


    public InviteDetailAdapter(Context mContext, ArrayList<InviteDetail.DataBean> mData) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Rows are recycled; the three TextViews are looked up once and cached in the view's
            // tag.
            convertView = View.inflate(mContext, R.layout.item_invite_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tvGold = convertView.findViewById(R.id.tv_gold);
            viewHolder.tvLevel = convertView.findViewById(R.id.tv_level);
            viewHolder.tvPhone = convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        InviteDetail.DataBean dataBean = mData.get(position);

        // A gold value of zero shows "--" instead of 0; any other value, negative ones included,
        // is printed as a number.
        if (dataBean.getGold() == 0) {
            viewHolder.tvGold.setText("--");
        } else {
            viewHolder.tvGold.setText("" + dataBean.getGold());
        }

        // Concatenation with an empty string turns the mobile value into text whatever its type.
        viewHolder.tvPhone.setText("" + dataBean.getMobile());
        // The level is followed by "级", e.g. 2 shows "2级".
        viewHolder.tvLevel.setText(dataBean.getLevel() + "级");

        return convertView;
    }

    class ViewHolder {

        TextView tvGold;

        TextView tvPhone;

        TextView tvLevel;
    }
}
