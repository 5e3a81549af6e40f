/*
 * Fills a ranking list with ComRankingBean entries and pads it to ten rows whenever at least one
 * entry exists. getCount and getView both check whether the data list is empty, so an empty list
 * gives no rows at all. Each row view is inflated once, and its child views are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups. Padding rows take their
 * prize text from the first entry, so that entry must be present whenever padding is drawn.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.ComRankingBean;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RankingDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ComRankingBean> mData;

    public RankingDetailsAdapter(Context context, ArrayList<ComRankingBean> data) {
        mContext = context;
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear once the adapter is notified.
        mData = data;
    }

    // Ten ranking slots are always shown once any data is present
    @Override
    public int getCount() {
        if (mData.size() > 0) {
            return 10;
        }
        return 0;
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so rows cannot be looked up
     * through the adapter.
     */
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
        if (mData.size() > 0) {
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
            // Every branch sets both the background and the number color, because a recycled view
            // still carries the styling of the row it last showed; positions 0 to 2 get their own
            // backgrounds with white numbers, and all later positions share one background.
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
            // Real entries fill positions 0 to size-1; with three entries, positions 3 to 9 go to
            // the padding branch.
            if (position < mData.size()) {
                ComRankingBean bean = mData.get(position);
                holder.tvPosition.setText("" + (position + 1));

                if (bean.getUname() == null) {
                    holder.tvName.setText("---");
                } else {
                    holder.tvName.setText(bean.getUname() + "");
                }
                // The pattern prints year, month and day, each followed by its Chinese unit
                // character.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

                // A cdate of 0 means no date; any other value is taken as seconds and multiplied
                // by 1000 to get the milliseconds Date expects.
                if (bean.getCdate() == 0) {
                    holder.tvRank.setText("---");
                } else {
                    holder.tvRank.setText(dateFormat.format(new Date(bean.getCdate() * 1000)));
                }
                // Commas are stripped before parsing, then the value is scaled by 1000 and cut to
                // int: "1,234.5" becomes 1234.5, then 1234500, shown as "1234500 金币"; text that is
                // not a number makes parseDouble throw.
                if (bean.getTask_prize().contains(",")) {
                    holder.tvRewards.setText((int) (1000 * Double.parseDouble(bean.getTask_prize().replace(",", ""))) + " 金币");
                } else {
                    holder.tvRewards.setText((int) (1000 * Double.parseDouble(bean.getTask_prize())) + " 金币");
                }
            } else {
                // Empty slots show the prize of the first entry
                holder.tvPosition.setText("" + (position + 1));
                holder.tvName.setText("---");
                holder.tvRank.setText("---");
                if (mData.get(0).getTask_prize().contains(",")) {
                    holder.tvRewards.setText((int) (1000 * Double.parseDouble(mData.get(0).getTask_prize().replace(",", ""))) + " 金币");
                } else {
                    holder.tvRewards.setText((int) (1000 * Double.parseDouble(mData.get(0).getTask_prize())) + " 金币");
                }
            }
        }
        // When the data list is empty the view is returned untouched, but getCount is then 0, so
        // no row is requested.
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
