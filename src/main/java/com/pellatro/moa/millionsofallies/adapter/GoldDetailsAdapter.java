package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.GoldDetailsInfo;
import com.pellatro.moa.millionsofallies.util.TimeUtil;

import java.util.ArrayList;

/**
 * 金币明细：来源、时间和金币变动
 */
public class GoldDetailsAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so the caller's later changes show after
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    private Context mContext;
    private ArrayList<GoldDetailsInfo.GoldDetailsData.Gold> mData;

    public GoldDetailsAdapter(Context mContext, ArrayList<GoldDetailsInfo.GoldDetailsData.Gold> mData) {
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
        // A row is inflated only when there is no view to reuse. Its ViewHolder is kept in the tag
        // so a reused row skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gold_details, null);
            viewHolder = new ViewHolder();
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvGold = convertView.findViewById(R.id.tv_gold);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a reused row still shows the previous record's
        // text.
        GoldDetailsInfo.GoldDetailsData.Gold gold = mData.get(position);
        viewHolder.tvContent.setText(gold.getContent());
        viewHolder.tvTime.setText(TimeUtil.stampToDate(gold.getAddtime()));
        // The raw number is followed by 金币: 50 shows "50金币".
        viewHolder.tvGold.setText(gold.getGold() + "金币");
        return convertView;
    }

    class ViewHolder {
        TextView tvContent, tvTime, tvGold;
    }
}
