package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.util.GlideUtils;

/**
 * 积分墙应用截图
 */
public class AppPicAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mData;

    /**
     * mData holds screenshot image urls, one per row. It must not be null, since getCount reads
     * its length.
     */
    public AppPicAdapter(Context mContext, String[] mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so rows can't be looked up through these.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. The holder kept in the tag saves repeating findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_app_pic, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind loads the url again and replaces what a recycled view showed.
        GlideUtils.loadImageView(mContext, mData[position], viewHolder.ivPic);
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
    }
}
