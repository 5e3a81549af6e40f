/*
 * Binds a list of goods records to ListView rows, one item layout per record showing image, name,
 * prices, rebate and monthly sales. getView reuses recycled rows through a ViewHolder kept as the
 * view tag, so the findViewById lookups run only when a row is first inflated. Images load through
 * Glide with a rounded-corner transform and with caching turned off.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.NineListData;
import com.pellatro.moa.millionsofallies.util.CornerTransform;
import com.pellatro.moa.millionsofallies.util.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

public class NineListAdapter extends BaseAdapter {
    private List<NineListData.DataBean> datas;
    private Context context;

    public NineListAdapter(List<NineListData.DataBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is offered, so one is inflated and its child
        // views are looked up once and cached in the holder tag; otherwise the cached holder is
        // reused.
        if(convertView==null){
            convertView = View.inflate(context,R.layout.item_nine_list,null);
            viewHolder = new ViewHolder();
            viewHolder.ivTaobao = convertView.findViewById(R.id.iv_taobao);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            viewHolder.tvPrice = convertView.findViewById(R.id.tv_price);
            viewHolder.tvPriceTaobao = convertView.findViewById(R.id.tv_price_taobao);
            viewHolder.tvCount = convertView.findViewById(R.id.tv_count);
            viewHolder.tvRebate = convertView.findViewById(R.id.tv_rebate);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NineListData.DataBean dataBean = datas.get(position);
        // A new corner transform is built on every bind, with a radius obtained by passing 10
        // through ScreenUtils.dip2px; the four flags go to its corner exclusion setting.
        CornerTransform cornerTransform = new CornerTransform(context, ScreenUtils.dip2px(context, 10));
        cornerTransform.setExceptCorner(false, false, true, true);
        // Memory and disk caching are both off, so each bind fetches the image again.
        Glide.with(context).load(dataBean.getImgUrl()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(cornerTransform).into(viewHolder.ivTaobao);

        viewHolder.tvContent.setText(dataBean.getGoodsName());
        viewHolder.tvPrice.setText(dataBean.getLastPrice()+"");
        viewHolder.tvRebate.setText(dataBean.getReturnAmount()+"返现");
        viewHolder.tvPriceTaobao.setText("淘宝¥"+dataBean.getGoodsPrice());
        // Counts above 10000 are shown in units of ten thousand with one decimal: 12345 becomes
        // 1.2345, formatted as "1.2", giving "月销1.2万件"; exactly 10000 is not above the threshold
        // and shows as "月销10000件".
        if(dataBean.getSaleCount()>10000){
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数，不足的补0
            String saleCountWan = decimalFormat.format((double) dataBean.getSaleCount() / 10000);
            viewHolder.tvCount.setText("月销"+saleCountWan+"万件");
        }else {
            viewHolder.tvCount.setText("月销"+dataBean.getSaleCount()+"件");
        }


        return convertView;
    }

    class ViewHolder{
        private ImageView ivTaobao;
        private TextView tvContent;
        private TextView tvPrice;
        private TextView tvPriceTaobao;
        private TextView tvCount;
        private TextView tvRebate;

    }
}
