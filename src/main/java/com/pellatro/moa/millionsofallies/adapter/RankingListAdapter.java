/*
 * Fills a weekly ranking list by pairing two lists by position: one supplies the prize amount for
 * each place, and the other supplies the name and gold of whoever holds that place. The prize list
 * sets the row count, so places with no holder show "-" for name and gold. The first three rows
 * show a medal image instead of a number. A flag set through setHaveGold shows or hides the money
 * column on every row and redraws the list.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.RankingListInfo;
import com.pellatro.moa.millionsofallies.entity.WeekBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class RankingListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<WeekBean> mData;
    private ArrayList<RankingListInfo.RankingListData.WeekBean2> mMoneyData;
    /**
     * The money column is hidden when this is 0 and shown when it is 1; any other value leaves
     * each recycled view's visibility as it was.
     */
    private int haveGold = 0;

    public RankingListAdapter(Context context, ArrayList<WeekBean> data, ArrayList<RankingListInfo.RankingListData.WeekBean2> data2) {
        mContext = context;
        mData = data;
        mMoneyData = data2;
    }

    @Override
    public int getCount() {
        // Rows follow the prize list, not the name list, so every place with a prize is drawn even
        // with no holder.
        return mMoneyData.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_banking_list, null);
            holder = new ViewHolder();
            holder.alTop = convertView.findViewById(R.id.al_top);
            holder.ivTop = convertView.findViewById(R.id.iv_top);
            holder.tvPosition = convertView.findViewById(R.id.tv_position);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.tvGold = convertView.findViewById(R.id.tv_gold);
            holder.tvMoney = convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every call so a recycled view matches the current flag.
        if (haveGold == 0) {
            holder.tvMoney.setVisibility(View.GONE);
        } else if (haveGold == 1) {
            holder.tvMoney.setVisibility(View.VISIBLE);
        }

        // Rows 0 to 2 show the medal area and hide the number; later rows do the reverse, so a
        // reused view cannot show both.
        if (position < 3) {
            holder.alTop.setVisibility(View.VISIBLE);
            holder.tvPosition.setVisibility(View.GONE);
        } else {
            holder.alTop.setVisibility(View.GONE);
            holder.tvPosition.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            holder.ivTop.setImageResource(R.mipmap.jiangpai_1);
        } else if (position == 1) {
            holder.ivTop.setImageResource(R.mipmap.jiangpai2);
        } else if (position == 2) {
            holder.ivTop.setImageResource(R.mipmap.jiangpai3);
        } else {
            holder.tvPosition.setText("" + (position + 1));
        }

        // The money text is the place's gold value divided by 1000 with a yuan sign in front.
        RankingListInfo.RankingListData.WeekBean2 bean = mMoneyData.get(position);
        holder.tvMoney.setText("￥" + (bean.getGold() / 1000) + "");


        // If the name list is shorter than the position, for example two names with the row at
        // position 4, the row shows "-" in place of a holder.
        if (mData.size() - 1 < position) {
            holder.tvName.setText("-");
            holder.tvGold.setText("-");
        } else {

            WeekBean bean1 = mData.get(position);
            holder.tvName.setText(bean1.getUsername());
            holder.tvGold.setText(bean1.getGold());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivTop;
        TextView tvPosition;
        TextView tvName;
        TextView tvGold;
        TextView tvMoney;
        AutoLinearLayout alTop;
    }

    /**
     * Changing the flag calls notifyDataSetChanged, so visible rows are rebound with the new money
     * visibility.
     */
    public void setHaveGold(int haveGold) {
        this.haveGold = haveGold;
        notifyDataSetChanged();
    }
}
