/*
 * Shows activity entries by name using the shared item_ranking layout; tapping a row's button
 * opens CompetitiveRankingActivity5 with that row's entry under the "bean" extra. Child views are
 * cached in a ViewHolder tag. The listener is set again on each bind, so a recycled row never
 * keeps an earlier entry's listener.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.CompetitiveRankingActivity5;
import com.pellatro.moa.millionsofallies.entity.XiquGameDetail;

import java.util.List;

public class RankingAdapter5 extends BaseAdapter {
    private Context mContext;
    private List<XiquGameDetail.DataBean.ActivityListBean> mRankingData;

    public RankingAdapter5(Context context, List<XiquGameDetail.DataBean.ActivityListBean> data) {

        mContext = context;
        mRankingData = data;
    }

    @Override
    public int getCount() {
        return mRankingData.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ranking, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvLook = convertView.findViewById(R.id.tv_reward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final XiquGameDetail.DataBean.ActivityListBean bean = mRankingData.get(position);
        holder.tvTitle.setText(bean.getAname());

        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompetitiveRankingActivity5.class);
                // The entry passed is the one captured when this row was last bound.
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvLook;
    }
}
