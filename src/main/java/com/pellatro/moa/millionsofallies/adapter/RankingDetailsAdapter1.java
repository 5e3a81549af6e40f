/*
 * Fills a ranking list with one row per entry, showing the place number, the user id and a gold
 * amount. The row count follows the list size, so no padding rows exist. Row views are inflated
 * once and their child views are cached in a ViewHolder tag for reuse when the list recycles them.
 * The first three places get their own backgrounds and white numbers, and later places share one
 * style.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.TaojinGamedetails;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class RankingDetailsAdapter1 extends BaseAdapter {

    private Context mContext;
    private List<TaojinGamedetails.DataBean.RankingListBean.ListBean.DoneUserListBean> mData;

    /**
     * Holds the caller's list by reference; changes to it show after notifyDataSetChanged.
     */
    public RankingDetailsAdapter1(Context context, List<TaojinGamedetails.DataBean.RankingListBean.ListBean.DoneUserListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // With an empty list no rows are drawn.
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_rank_detail1, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_number);
            holder.tvRewards = convertView.findViewById(R.id.tv_reward);
            holder.tvPosition = convertView.findViewById(R.id.tv_position);
            holder.alPositionBg = convertView.findViewById(R.id.al_position_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both background and text color are set on every call, since a recycled view keeps the
        // last row's styling.
        if (position == 0) {
            holder.alPositionBg.setBackgroundResource(R.mipmap.ranking_1);
            holder.tvPosition.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (position == 1) {
            holder.alPositionBg.setBackgroundResource(R.mipmap.ranking_2);
            holder.tvPosition.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (position == 2) {
            holder.alPositionBg.setBackgroundResource(R.mipmap.ranking_3);
            holder.tvPosition.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.alPositionBg.setBackgroundResource(R.mipmap.ranking_4);
            holder.tvPosition.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
        }
        // Positions come from getCount, so this holds for every row the list asks for.
        if (position < mData.size()) {
            TaojinGamedetails.DataBean.RankingListBean.ListBean.DoneUserListBean bean = mData.get(position);
            holder.tvPosition.setText("" + (position + 1));

            // A user id of "0" is shown as "---"; equals is called on the id, so it must not be
            // null.
            if (bean.getIDUser().equals("0")) {
                holder.tvName.setText("---");
            } else {
                holder.tvName.setText(bean.getIDUser() + "");
            }


            // The gold value is joined to the unit with no scaling or space, so 50 shows as
            // "50金币".
            holder.tvRewards.setText(bean.getGold() + "金币");


        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvRewards;
        TextView tvPosition;
        AutoRelativeLayout alPositionBg;
    }

}
