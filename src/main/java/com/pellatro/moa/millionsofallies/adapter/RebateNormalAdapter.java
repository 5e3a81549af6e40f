/*
 * Binds a list of rebate goods entries to list rows, each showing the product image, name, final
 * price, cash return, marketplace price and monthly sales. Each row is inflated once, and its
 * child views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups. The list is kept by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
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
import com.pellatro.moa.millionsofallies.entity.RebateNormalInfo;

import java.text.DecimalFormat;
import java.util.List;

public class RebateNormalAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount and getView; it must be non-null before the adapter is
     * attached.
     */
    private List<RebateNormalInfo.DataBean> mData;
    private Context mContext;

    public RebateNormalAdapter(Context mContext, List<RebateNormalInfo.DataBean> mData) {
        this.mContext = mContext;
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
        // The position doubles as the id, so ids follow positions rather than items.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_rebate_normal, null);
            vh = new ViewHolder();
            vh.ivTaobao = convertView.findViewById(R.id.iv_taobao);
            vh.tvContent = convertView.findViewById(R.id.tv_content);
            vh.tvPrice = convertView.findViewById(R.id.tv_price);
            vh.tvPriceTaobao = convertView.findViewById(R.id.tv_price_taobao);
            vh.tvCount = convertView.findViewById(R.id.tv_count);
            vh.tvRebate = convertView.findViewById(R.id.tv_rebate);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }
        RebateNormalInfo.DataBean data = mData.get(position);

        // Glide replaces any load still pending on this recycled ImageView, so a reused row does
        // not end up with the previous item's image.
        Glide.with(mContext)
                .load(data.getImgUrl())
                .into(vh.ivTaobao);

        vh.tvContent.setText(data.getGoodsName());
        // The empty-string prefix turns the price into a String before setText.
        vh.tvPrice.setText("" + data.getLastPrice());

        vh.tvRebate.setText(data.getReturnAmount() + "返现");

        vh.tvPriceTaobao.setText("淘宝¥" + data.getGoodsPrice());

        // Counts above 10000 are shown in ten-thousands with one decimal: 12345 / 10000 = 1.2345,
        // which the "0.0" pattern formats as 1.2. Exactly 10000 takes the else branch and is shown
        // whole.
        if (data.getSaleCount()>10000){
            DecimalFormat df=new DecimalFormat("0.0");
            double saleCount = data.getSaleCount();
            String saleCountWan = df.format(saleCount / 10000);
            vh.tvCount.setText("月销" + saleCountWan + "万件");
        }else {
            vh.tvCount.setText("月销" + data.getSaleCount() + "件");
        }

        return convertView;
    }


    /**
     * Holds one row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder{
        private ImageView ivTaobao;
        private TextView tvContent;
        private TextView tvPrice;
        private TextView tvPriceTaobao;
        private TextView tvCount;
        private TextView tvRebate;
    }


}
