/*
 * Fills a ranking list from award records, one row per record, showing place, the merid value, the
 * record time and a money value. Row views are inflated once and their child views are cached in a
 * ViewHolder stored as the tag, so recycled views skip the lookups. The first three places get
 * their own backgrounds and white numbers, and all later places share one background with the main
 * text color. Only a missing merid or an empty time is replaced, with "---".
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.XiquGameDetail;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class RankingDetailsAdapter5 extends BaseAdapter {

    private Context mContext;
    private List<XiquGameDetail.DataBean.ActivityListBean.AwardrecordBean> mData;

    /**
     * Holds the caller's list by reference rather than a copy.
     */
    public RankingDetailsAdapter5(Context context, List<XiquGameDetail.DataBean.ActivityListBean.AwardrecordBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // One row per record; an empty list draws no rows.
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
            convertView = View.inflate(mContext, R.layout.item_ranking_details, null);
            holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_number);
            holder.tvRank = convertView.findViewById(R.id.tv_rank);
            holder.tvRewards = convertView.findViewById(R.id.tv_reward);
            holder.tvPosition = convertView.findViewById(R.id.tv_position);
            holder.alPositionBg = convertView.findViewById(R.id.al_position_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both background and number color are reset each time, since a recycled view carries the
        // style of its last row.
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
        // Positions come from getCount, so each requested row has a record.
        if (position < mData.size()) {
            XiquGameDetail.DataBean.ActivityListBean.AwardrecordBean bean = mData.get(position);
            holder.tvPosition.setText("" + (position + 1));

            // A null merid is shown as "---".
            if (bean.getMerid() == null) {
                holder.tvName.setText("---");
            } else {
                holder.tvName.setText(bean.getMerid() + "");
            }

            // An empty time shows "---", and any other time is shown as received; equals is called
            // on the time, so it must not be null.
            if (bean.getItime().equals("")) {
                holder.tvRank.setText("---");
            } else {
                holder.tvRank.setText(bean.getItime()+"");
            }

            // The money value goes to the view unchanged, with no unit appended.
            holder.tvRewards.setText(bean.getMoney());


        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvRank;
        TextView tvRewards;
        TextView tvPosition;
        AutoRelativeLayout alPositionBg;
    }

}
