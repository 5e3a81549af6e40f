package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.PCDDBean;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;

import java.util.ArrayList;

/**
 * PC蛋蛋积分墙游戏
 */
public class PCDDAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference. A null list makes getCount throw.
     */
    private ArrayList<PCDDBean> mData;

    public PCDDAdapter(Context mContext, ArrayList<PCDDBean> mData) {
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
        // A new row is inflated only when there is none to reuse. The holder then rides in the
        // view's tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_pcdd, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvIntro = convertView.findViewById(R.id.tv_intro);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PCDDBean bean = mData.get(position);
        // The load is asynchronous and replaces any pending load on the reused ImageView. Corner
        // radius is 10, and on failure the icon falls back to game_img_default1.
        Glide.with(mContext)
                .load(bean.getImgurl())
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.mipmap.game_img_default1)
                .into(viewHolder.ivIcon);
        viewHolder.tvTitle.setText(bean.getAdname());
        // The intro is set on every bind so a reused row never keeps an old text.
        viewHolder.tvIntro.setText(bean.getIntro());
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvIntro;
    }
}
