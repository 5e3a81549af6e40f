/*
 * Fills ranking rows for a leaderboard ListView, where a tab_mark fixed at construction picks
 * which sales or heat figure and caption each row shows. getView recycles rows through a
 * ViewHolder tag and loads the goods image with Glide. It then writes the tab-specific count, a
 * rank badge derived only from the row position, and the two price labels. The rank shown is
 * therefore the order of mData.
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
import com.pellatro.moa.millionsofallies.entity.LeaderBoardInfo;

import java.text.DecimalFormat;
import java.util.List;

public class RankRealTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<LeaderBoardInfo.DataBean> mData;
    /**
     * Selects the figure shown per row: 1 for the two-hour sale count, 2 for the daily count, 3
     * for the heat value, 4 for monthly sales. Any other value sets neither the count nor the
     * caption.
     */
    private int tab_mark;

    public RankRealTimeAdapter(Context mContext, List<LeaderBoardInfo.DataBean> mData, int tab_mark) {
        this.mContext = mContext;
        this.mData = mData;
        this.tab_mark = tab_mark;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows get them back
        // from the holder tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_leader_board, null);
            holder = new ViewHolder();
            holder.iv = convertView.findViewById(R.id.img);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.tvCondition = convertView.findViewById(R.id.tv_condition);
            holder.tvCount = convertView.findViewById(R.id.tv_count);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.tvLastPrice = convertView.findViewById(R.id.tv_last_price);
            holder.tvBuy = convertView.findViewById(R.id.tv_buy);
            holder.iv_rank_no = convertView.findViewById(R.id.iv_rank_no);
            holder.tv_rank_no = convertView.findViewById(R.id.tv_rank_no);
            holder.tvPiece = convertView.findViewById(R.id.tv_piece);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Goes through getItem, which returns the list element at the same position.
        LeaderBoardInfo.DataBean data = (LeaderBoardInfo.DataBean) getItem(position);
        Glide.with(mContext).load(data.getImgUrl()).into(holder.iv);
        holder.tvTitle.setText(data.getGoodsName());
        //根据不同的tab值，显示不同的UI
        switch (tab_mark) {
            case 1:
                // Above 10000 the count becomes ten-thousands with one decimal and a 万 suffix:
                // 25000 gives 2.5, shown as "2.5万". Counts up to and including 10000 are shown as
                // plain integers.
                if(data.getTwoSaleCount()>10000){
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                    String countWan = df.format((double)data.getTwoSaleCount()/10000);//返回的是String类型的
                    holder.tvCount.setText(countWan+"万");
                }else {
                    holder.tvCount.setText(data.getTwoSaleCount() + "");
                }
                holder.tvCondition.setText("近2小时疯抢");
                break;
            case 2:
                if(data.getDailySaleCount()>10000){
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                    String countWan = df.format((double)data.getDailySaleCount()/10000);//返回的是String类型的
                    holder.tvCount.setText(countWan+"万");
                }else {
                    holder.tvCount.setText(data.getDailySaleCount() + "");
                }
                holder.tvCondition.setText("近24小时疯抢");
                break;
            case 3:
                holder.tvCondition.setText("热度");
                holder.tvCount.setText(data.getHotPush() + "");
                // Only the heat tab clears the piece label text.
                holder.tvPiece.setText("");
                break;
            case 4:
                if(data.getMonthSales()>10000){
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                    String countWan = df.format((double)data.getMonthSales()/10000);//返回的是String类型的
                    holder.tvCount.setText(countWan+"万");
                }else {
                    holder.tvCount.setText(data.getMonthSales() + "");
                }

                holder.tvCondition.setText("近30天销售");
                break;
        }

        // The first three positions get dedicated badge images. From position 3 on, the label is
        // position plus one (position 3 shows "NO.4") with the shared rank_no4 image.
        if (position == 0) {
            holder.tv_rank_no.setText("NO.1");
            holder.iv_rank_no.setImageResource(R.mipmap.rank_no1);
        }else if (position == 1) {
            holder.tv_rank_no.setText("NO.2");
            holder.iv_rank_no.setImageResource(R.mipmap.rank_no2);
        }else if (position == 2) {
            holder.tv_rank_no.setText("NO.3");
            holder.iv_rank_no.setImageResource(R.mipmap.rank_no3);
        }else {
            holder.tv_rank_no.setText("NO." + (position + 1));
            holder.iv_rank_no.setImageResource(R.mipmap.rank_no4);
        }

        // The list price gets a fixed label prefix, while the last price is shown bare.
        holder.tvPrice.setText("天猫价：¥"+data.getGoodsPrice());
        holder.tvLastPrice.setText(data.getLastPrice() + "");
        return convertView;
    }


    class ViewHolder {
        ImageView iv;
        TextView tvTitle;
        TextView tvCondition;
        TextView tvCount;
        TextView tvPrice;
        TextView tvBuy;
        TextView tvLastPrice;
        ImageView iv_rank_no;
        TextView tv_rank_no;
        TextView tvPiece;
    }
}
