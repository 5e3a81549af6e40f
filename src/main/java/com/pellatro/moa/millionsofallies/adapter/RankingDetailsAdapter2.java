/*
 * Fills a ranking list from rank entries, one row per entry, showing place, user name, creation
 * time and a ready-made reward string. Row views are inflated once and their child views are
 * cached in a ViewHolder tag, so recycled rows reuse them. The first three places get distinct
 * backgrounds with white numbers, and all later places share one background with the main text
 * color. No values are reformatted; only missing names and empty times are replaced by "---".
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.GameDetailsInfo;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class RankingDetailsAdapter2 extends BaseAdapter {

    private Context mContext;
    private ArrayList<GameDetailsInfo.DataBeanX.RankBean.RanksetBean> mData;

    /**
     * Keeps the caller's list itself, so edits to it appear after notifyDataSetChanged.
     */
    public RankingDetailsAdapter2(Context context, ArrayList<GameDetailsInfo.DataBeanX.RankBean.RanksetBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // One row per entry; an empty list draws nothing.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows cannot be fetched through the adapter: getItem is always null and every id is 0.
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
        // Every branch sets both styles, because a reused view would otherwise keep the previous
        // row's look.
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
        // Positions come from getCount, so each requested row has an entry.
        if (position < mData.size()) {
            GameDetailsInfo.DataBeanX.RankBean.RanksetBean bean = mData.get(position);
            holder.tvPosition.setText("" + (position + 1));

            // A null user name shows "---"; the + "" turns any other value into its string form.
            if (bean.getUsername() == null) {
                holder.tvName.setText("---");
            } else {
                holder.tvName.setText(bean.getUsername() + "");
            }

            // An empty creation time shows as "---"; otherwise the text is shown unchanged.
            if (bean.getCreate_time().equals("")) {
                holder.tvRank.setText("---");
            } else {
                holder.tvRank.setText(bean.getCreate_time()+"");
            }

            // The reward text is shown as the entry returns it, with no unit or scaling added
            // here.
            holder.tvRewards.setText(bean.getDowngoldStr());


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
