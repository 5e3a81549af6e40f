package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.BrandInfo;
import com.pellatro.moa.millionsofallies.util.GlideUtils;

import java.util.List;

/**
 * 品牌列表：品牌logo和名称
 */
public class BrandListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BrandInfo.DataBean> mData;

    /**
     * The list is kept by reference. After changing it, the caller must call notifyDataSetChanged.
     */
    public BrandListAdapter(Context mContext, List<BrandInfo.DataBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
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
        if (convertView == null) {
            // Reuses the taobao category item layout, which has the same pic and name views.
            convertView = View.inflate(mContext, R.layout.item_taobao_category, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = convertView.findViewById(R.id.iv_pic);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BrandInfo.DataBean dataBean = mData.get(position);
        // Logo and name are set on every bind, so a recycled row shows only this brand.
        GlideUtils.loadImageView(mContext, dataBean.getBrandLogo(), viewHolder.ivPic);
        viewHolder.tvName.setText(dataBean.getBrandName());
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvName;
    }
}
