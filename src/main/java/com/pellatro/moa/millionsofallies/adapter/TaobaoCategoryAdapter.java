package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.RebateTabInfo;
import com.pellatro.moa.millionsofallies.util.GlideUtils;

import java.util.List;

/**
 * 淘宝商品分类弹窗：图标和名称，位置与顶部tab一致
 */
public class TaobaoCategoryAdapter extends BaseAdapter {

    private List<RebateTabInfo.DataBean> mData;
    private Context mContext;

    public TaobaoCategoryAdapter(List<RebateTabInfo.DataBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the bean itself, so getItemAtPosition yields the category.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so a clicked row maps straight back to the same index in
        // mData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // This shares item_taobao_category with SubCategoryAdapter; both rely on iv_pic and
            // tv_name.
            convertView = View.inflate(mContext, R.layout.item_taobao_category, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPic = convertView.findViewById(R.id.iv_pic);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound, so a reused row never shows another category.
        RebateTabInfo.DataBean dataBean = mData.get(position);
        GlideUtils.loadImageView(mContext, dataBean.getCpic(), viewHolder.ivPic);
        viewHolder.tvName.setText(dataBean.getCname());
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        TextView tvName;
    }
}
