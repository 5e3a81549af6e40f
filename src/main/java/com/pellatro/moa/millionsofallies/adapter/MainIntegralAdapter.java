package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;

import java.util.ArrayList;

import ads.sdk.os.df.AppSummaryObject;

/**
 * 简单任务（积分墙）列表：应用图标、名称和可得金币
 */
public class MainIntegralAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the SDK's own summary list, kept by reference. A null list makes getCount throw.
     */
    private ArrayList<AppSummaryObject> mData;

    public MainIntegralAdapter(Context mContext, ArrayList<AppSummaryObject> mData) {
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
        // Inflate only when there is nothing to reuse; otherwise take the holder back from the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_main_integral, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvPoints = convertView.findViewById(R.id.tv_points);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppSummaryObject object = mData.get(position);
        // Glide loads the icon asynchronously and cancels any earlier request on the same reused
        // ImageView. A failed load shows game_img_default1. The corners are rounded with radius
        // 10.
        Glide.with(mContext)
                .load(object.getIconUrl())
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.mipmap.game_img_default1)
                .into(viewHolder.ivIcon);
        viewHolder.tvTitle.setText(object.getAppName());
        // Points get a leading plus: 120 shows "+120金币".
        viewHolder.tvPoints.setText("+" + object.getPoints() + "金币");
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvPoints;
    }
}
