package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.CashDetailsInfo;
import com.pellatro.moa.millionsofallies.util.TimeUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

/**
 * 提现明细。status 0 审核中，1 提现成功，2 提现失败（点击可查看失败原因 al_content2）
 */
public class CashDetailsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CashDetailsInfo.CashDetailsData.TiXian> mData;

    /**
     * The list is kept by reference. After changing it, the caller must call notifyDataSetChanged.
     */
    public CashDetailsAdapter(Context mContext, ArrayList<CashDetailsInfo.CashDetailsData.TiXian> mData) {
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
            convertView = View.inflate(mContext, R.layout.item_cash_details, null);
            viewHolder = new ViewHolder();
            viewHolder.alContent = convertView.findViewById(R.id.al_content);
            viewHolder.alContent2 = convertView.findViewById(R.id.al_content2);
            viewHolder.tvMoney = convertView.findViewById(R.id.tv_money);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_status);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CashDetailsInfo.CashDetailsData.TiXian tiXian = mData.get(position);
        // The amount is shown as given, between 提现 and 元. For example, 10 reads 提现10元.
        viewHolder.tvMoney.setText("提现" + tiXian.getMoney() + "元");
        viewHolder.tvTime.setText(TimeUtil.stampToDate(tiXian.getAddtime()));
        // Status 0 and 1 share the blue style. Any other status, not only 2, is shown as failed in
        // red.
        if (tiXian.getStatus() == 0) {
            viewHolder.tvStatus.setText("审核中");
            viewHolder.tvStatus.setBackgroundResource(R.drawable.cash_details_bg);
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.type_blue));
        } else if (tiXian.getStatus() == 1) {
            viewHolder.tvStatus.setText("提现成功");
            viewHolder.tvStatus.setBackgroundResource(R.drawable.cash_details_bg);
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.type_blue));
        } else {
            viewHolder.tvStatus.setText("提现失败");
            viewHolder.tvStatus.setBackgroundResource(R.drawable.cash_details_bg2);
            viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.type_red));
        }
        // The reason text is set on every row, whatever the status.
        viewHolder.tvContent.setText("失败原因：" + tiXian.getContent());
        // Visibility is set again on each bind, so a recycled row never keeps another row's state.
        viewHolder.alContent.setVisibility(View.VISIBLE);
        viewHolder.alContent2.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        AutoLinearLayout alContent, alContent2;
        TextView tvMoney, tvTime, tvStatus, tvContent;
    }
}
