package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.TaobaoData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 淘宝返利商品（网格）：图片、名称、券后价、淘宝价、月销量和返现
 */
public class TaobaoRebateAdapter extends BaseAdapter {

    private List<TaobaoData.DataBean> mData;
    private Context mContext;

    public TaobaoRebateAdapter(List<TaobaoData.DataBean> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the bean, so a grid click can read the product via getItemAtPosition. The
        // id is the position.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_nine_list, null);
            vh = new ViewHolder();
            vh.ivTaobao = convertView.findViewById(R.id.iv_taobao);
            vh.tvContent = convertView.findViewById(R.id.tv_content);
            vh.tvPrice = convertView.findViewById(R.id.tv_price);
            vh.tvPriceTaobao = convertView.findViewById(R.id.tv_price_taobao);
            vh.tvCount = convertView.findViewById(R.id.tv_count);
            vh.tvRebate = convertView.findViewById(R.id.tv_rebate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TaobaoData.DataBean data = mData.get(position);
        // The image is loaded asynchronously with no transform and no error image.
        Glide.with(mContext).load(data.getImgUrl()).into(vh.ivTaobao);
        vh.tvContent.setText(data.getGoodsName());
        // Concatenating with "" makes the value text whatever the getter's type. A bare int would
        // select setText(int resid) and be looked up as a resource.
        vh.tvPrice.setText("" + data.getLastPrice());
        vh.tvRebate.setText(data.getReturnAmount() + "返现");
        vh.tvPriceTaobao.setText("淘宝¥" + data.getGoodsPrice());
        // Only counts strictly above 10000 switch to 万 with one decimal. 12345 becomes "月销1.2万件",
        // while exactly 10000 stays "月销10000件".
        if (data.getSaleCount() > 10000) {
            DecimalFormat df = new DecimalFormat("0.0");
            // The cast to double must come before dividing. Integer division would turn 12345 into
            // 1.
            vh.tvCount.setText("月销" + df.format((double) data.getSaleCount() / 10000) + "万件");
        } else {
            vh.tvCount.setText("月销" + data.getSaleCount() + "件");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivTaobao;
        TextView tvContent, tvPrice, tvPriceTaobao, tvCount, tvRebate;
    }
}
