/*
 * Lists ranking entries by their note text, each with a button that opens
 * CompetitiveRankingActivity for that entry's rank_id. The intent also carries the ad_id of the
 * hosting game details screen. Rows are recycled through a ViewHolder tag, and a new click
 * listener is attached on every bind, so a reused row opens the entry it currently shows.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.CompetitiveRankingActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsReceiveJingJi;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<JxwGameDetailsReceiveJingJi> mRankingData;

    public RankingAdapter(Context context, ArrayList<JxwGameDetailsReceiveJingJi> data) {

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
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ranking, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvLook = convertView.findViewById(R.id.tv_reward);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JxwGameDetailsReceiveJingJi bean = mRankingData.get(position);
        holder.tvTitle.setText(bean.getNote());

        // The listener reads the entry from the list again at click time, using the captured
        // position.
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CompetitiveRankingActivity.class);
                // The cast requires the adapter's context to be a GameDetailsActivity2; any other
                // context fails with a ClassCastException when the button is tapped.
                GameDetailsActivity2 activity = (GameDetailsActivity2) mContext;
                intent.putExtra("rank_id", mRankingData.get(position).getRank_id());
                //传给排行界面的ad_id
                intent.putExtra("ad_id", activity.getAd_id());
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
