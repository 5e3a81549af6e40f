package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;

import java.util.List;

/**
 * 反馈时选择的图片（本地路径）
 */
public class FeedBackAddPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;

    /**
     * mData holds local image paths that the user picked. The list is kept by reference.
     */
    public FeedBackAddPicAdapter(Context mContext, List<String> mData) {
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
            convertView = View.inflate(mContext, R.layout.item_feed_back_add_pic, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide loads the path directly. centerCrop fills the view and crops the overflow instead
        // of stretching the image.
        Glide.with(mContext).load(mData.get(position)).centerCrop().into(viewHolder.ivPic);
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
    }
}
