/*
 * Lists ranking groups by name, each with a button that opens CompetitiveRankingActivity1 with the
 * whole group bean and a description string shared by all rows. Rows are recycled through a
 * ViewHolder tag using the item_ranking1 layout. The click listener is rebound on every getView
 * call, so it always refers to the bean of the row currently shown.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.CompetitiveRankingActivity1;
import com.pellatro.moa.millionsofallies.entity.TaojinGamedetails;

import java.util.List;

public class RankingAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<TaojinGamedetails.DataBean.RankingListBean.ListBean> mRankingData;
    /**
     * Given once at construction and sent unchanged with every row's intent under
     * "rankDescription".
     */
    private String rankDescription;

    public RankingAdapter1(Context context,  List<TaojinGamedetails.DataBean.RankingListBean.ListBean> data, String rankDescription) {

        mContext = context;
        mRankingData = data;
        this.rankDescription = rankDescription;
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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ranking1, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvLook = convertView.findViewById(R.id.tv_reward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TaojinGamedetails.DataBean.RankingListBean.ListBean bean = mRankingData.get(position);
        holder.tvTitle.setText(bean.getName());

        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompetitiveRankingActivity1.class);
                // The bean captured at bind time travels in the intent under "rankbean", so the
                // opened screen gets the entry's own data rather than a lookup key.
                intent.putExtra("rankbean", bean);
                intent.putExtra("rankDescription",rankDescription);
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
