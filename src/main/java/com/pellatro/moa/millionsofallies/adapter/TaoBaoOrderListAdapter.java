package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.MyTaoBaoOrderListInfo;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;

import java.util.List;

/**
 * 我的淘宝订单：商品图片、名称、订单号、付款时间、状态和返现
 */
public class TaoBaoOrderListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard lets subclasses pass lists of a DataBean subtype. Because of it, this adapter
     * can only read from the list, never add to it.
     */
    private List<? extends MyTaoBaoOrderListInfo.DataBean> mData;

    public TaoBaoOrderListAdapter(Context mContext, List<? extends MyTaoBaoOrderListInfo.DataBean> mData) {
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
        // A new row is inflated only when there is none to reuse. The six views are cached in the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_taobao_order, null);
            viewHolder = new ViewHolder();
            viewHolder.ivImg = convertView.findViewById(R.id.iv_img);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvTradeId = convertView.findViewById(R.id.tv_trade_id);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_status);
            viewHolder.tvAmount = convertView.findViewById(R.id.tv_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyTaoBaoOrderListInfo.DataBean dataBean = mData.get(position);
        // Corners use radius 5 and, unlike the task lists, no error image is set.
        Glide.with(mContext)
                .load(dataBean.getItemImg())
                .transform(new GlideRoundTransform(mContext, 5))
                .into(viewHolder.ivImg);
        viewHolder.tvName.setText(dataBean.getName());
        // Each field carries a fixed label before the value as returned: tradeId 123 shows
        // "订单号：123". All six views are set every time because rows are reused.
        viewHolder.tvTradeId.setText("订单号：" + dataBean.getTradeId());
        viewHolder.tvTime.setText("付款时间：" + dataBean.getPaidTime());
        viewHolder.tvStatus.setText(dataBean.getStatusStr());
        // The amount is appended after "返现¥" with no formatting: 1.5 shows "返现¥1.5".
        viewHolder.tvAmount.setText("返现¥" + dataBean.getUserAmount());
        return convertView;
    }

    class ViewHolder {
        ImageView ivImg;
        TextView tvName, tvTradeId, tvTime, tvStatus, tvAmount;
    }
}
