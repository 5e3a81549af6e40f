package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.FeedBackInfo;

import java.util.List;

/**
 * 反馈列表：标题、问题类型和处理状态
 */
public class FeedBackListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeedBackInfo.DataBean> mData;
    //与反馈页的类型顺序一致
    private String[] typeList = {"游戏", "任务", "淘宝返利", "饿了么", "阅读", "排行榜", "调查", "其他"};

    /**
     * The list is kept by reference. After changing it, the caller must call notifyDataSetChanged.
     */
    public FeedBackListAdapter(Context mContext, List<FeedBackInfo.DataBean> mData) {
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
            convertView = View.inflate(mContext, R.layout.item_feed_back_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvType = convertView.findViewById(R.id.tv_type);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FeedBackInfo.DataBean dataBean = mData.get(position);
        viewHolder.tvTitle.setText(dataBean.getTitle());
        // type indexes typeList directly, so it must be 0 to 7. For example, 2 shows 淘宝返利.
        viewHolder.tvType.setText(typeList[dataBean.getType()]);
        // Status 0 and 1 are named. Any other value reads as done.
        if (dataBean.getStatus() == 0) {
            viewHolder.tvStatus.setText("未处理");
        } else if (dataBean.getStatus() == 1) {
            viewHolder.tvStatus.setText("处理中");
        } else {
            viewHolder.tvStatus.setText("已完成");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvType, tvStatus;
    }
}
