/*
 * Binds rebate goods search results to list rows, each showing a rounded product image, title,
 * monthly sales, marketplace price, final price and maximum cash return. A row is inflated once
 * and keeps a RebateSearchVh with its child views in its tag, and recycled rows reuse that holder
 * instead of looking the views up again. Sales above ten thousand are shown in ten-thousand units
 * with one decimal.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.RebateSearchData;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;

import java.text.DecimalFormat;
import java.util.List;

public class RebateSearchAdapter extends BaseAdapter{
    /**
     * Held by reference; after changing it the caller must call notifyDataSetChanged so the list
     * rebinds.
     */
    private List<RebateSearchData.DataBean> mData;
    private Context context;

    public RebateSearchAdapter(Context context, List<RebateSearchData.DataBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position is used as the id, so it identifies a slot, not a particular result.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RebateSearchVh vh;
        // Only a fresh row needs inflating and view lookups; recycled rows carry their holder in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_rebate_search_detail, null);
            vh = new RebateSearchVh();
            vh.ivSearch = convertView.findViewById(R.id.iv_search_img);
            vh.tvTitle = convertView.findViewById(R.id.tv_title);
            vh.tvCount = convertView.findViewById(R.id.tv_count);
            vh.tvGoodsPrice = convertView.findViewById(R.id.tv_taobao);
            vh.tvLastPrice = convertView.findViewById(R.id.tv_last_price);
            vh.tvReturnAmount = convertView.findViewById(R.id.tv_return_amount);
            vh.tvTKMoneyRate = convertView.findViewById(R.id.tv_rebate);
            convertView.setTag(vh);
        } else {
            // 复用历史缓存
            vh = (RebateSearchVh) convertView.getTag();
        }

        RebateSearchData.DataBean data = mData.get(position);

        // The image goes through GlideRoundTransform before display; a new transform instance is
        // built on every bind.
        Glide.with(context)
                .load(data.getImgUrl())
                .transform(new GlideRoundTransform(context))
                .into(vh.ivSearch);

        // Example: 25000 sales gives 25000 / 10000 = 2.5, formatted by "0.0" as 2.5 and shown in
        // the ten-thousand unit. A count of exactly 10000 fails the strict comparison and is shown
        // as a plain number.
        if (data.getSaleCount() > 10000) {
            DecimalFormat df=new DecimalFormat("0.0");
            double saleCount = data.getSaleCount();
            double saleCountWan=saleCount /10000;
            String numStr = df.format(saleCountWan);
            vh.tvCount.setText("月销"+ numStr +"万件");
        }else {
            vh.tvCount.setText("月销"+ data.getSaleCount() +"件");
        }
        vh.tvTitle.setText(data.getGoodsName());
        vh.tvGoodsPrice.setText("淘宝价 ¥" + data.getGoodsPrice());
        vh.tvReturnAmount.setText("最高返现金¥" + data.getReturnAmount());
        // The empty-string prefix converts the price to a String for setText.
        vh.tvLastPrice.setText(""+data.getLastPrice());
        return convertView;
    }

    /**
     * Caches one row's views; created only for newly inflated rows.
     */
    class RebateSearchVh {
        public ImageView ivSearch;
        public TextView tvTitle, tvCount, tvGoodsPrice, tvReturnAmount, tvTKMoneyRate,tvLastPrice;
    }
}
