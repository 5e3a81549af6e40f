package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.XiquGameDetail;

import java.util.List;

/**
 * 锡趣游戏的充值奖励：充值要求、奖励和状态
 */
public class XiquTopupAdapter extends BaseAdapter {

    /**
     * Holds top-up reward rows from the game detail, one row per entry, each with a completion
     * status.
     */
    private Context mContext;
    private List<XiquGameDetail.DataBean.ADInfoBean.AwardListBean.Award1Bean> mData;

    /**
     * Stores the given list by reference: entries added later show only after
     * notifyDataSetChanged, and a null list fails in getCount.
     */
    public XiquTopupAdapter(Context mContext, List<XiquGameDetail.DataBean.ADInfoBean.AwardListBean.Award1Bean> mData) {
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

    /**
     * Uses the same row layout and ids as the task reward list. A holder is created once per
     * inflated view and then taken from its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing null as the parent drops root-layout attributes that need a parent.
            convertView = View.inflate(mContext, R.layout.item_game_details_reward, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvReward = convertView.findViewById(R.id.tv_reward);
            viewHolder.tvReceive = convertView.findViewById(R.id.tv_receive);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        XiquGameDetail.DataBean.ADInfoBean.AwardListBean.Award1Bean dataBean = mData.get(position);
        viewHolder.tvTitle.setText(dataBean.getEvent());
        viewHolder.tvReward.setText(dataBean.getMoney() + dataBean.getUnit());
        // Every property of tvReceive is reset in both branches, because convertView may come from
        // a row with the other status.
        if (dataBean.isProgressType()) {
            viewHolder.tvReceive.setText("已完成");
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
            viewHolder.tvReceive.setBackgroundResource(R.drawable.login_bg);
        } else {
            viewHolder.tvReceive.setText("未完成");
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.color_ff4949));
            viewHolder.tvReceive.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvReward, tvReceive;
    }
}
