package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.TaojinGamedetails;

import java.util.List;

/**
 * 淘金游戏的子任务奖励：任务要求、奖励和状态（State 1 为已完成）
 */
public class TaojinGameDetailsRewardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference. Each entry is one sub-task of the game.
     */
    private List<TaojinGamedetails.DataBean.SubTaskListBean.ListBeanX> mData;

    public TaojinGameDetailsRewardAdapter(Context mContext, List<TaojinGamedetails.DataBean.SubTaskListBean.ListBeanX> mData) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_game_details_reward, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvReward = convertView.findViewById(R.id.tv_reward);
            viewHolder.tvReceive = convertView.findViewById(R.id.tv_receive);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaojinGamedetails.DataBean.SubTaskListBean.ListBeanX dataBean = mData.get(position);
        viewHolder.tvTitle.setText(dataBean.getTaskContent());
        // Amount and unit are joined with no space: 100 and 金币 give "100金币".
        viewHolder.tvReward.setText(dataBean.getTaskGold() + dataBean.getUnit());
        // Only State 1 counts as done; every other value shows 未完成. Text, colour and background
        // are all set in both branches so a reused row never keeps the other state's look.
        if (dataBean.getState() == 1) {
            viewHolder.tvReceive.setText("已完成");
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
            viewHolder.tvReceive.setBackgroundResource(R.drawable.login_bg);
        } else {
            viewHolder.tvReceive.setText("未完成");
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.color_ff4949));
            // A background colour replaces the login_bg drawable that the done branch may have
            // left on a reused view.
            viewHolder.tvReceive.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvReward, tvReceive;
    }
}
