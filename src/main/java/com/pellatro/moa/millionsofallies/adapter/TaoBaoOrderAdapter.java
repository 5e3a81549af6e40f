package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;

import com.pellatro.moa.millionsofallies.entity.TaoBaoOrder;

import java.util.ArrayList;

/**
 * 淘宝订单，条目与我的淘宝订单相同
 */
public class TaoBaoOrderAdapter extends TaoBaoOrderListAdapter {

    /**
     * This compiles only because TaoBaoOrder.DataBean extends MyTaoBaoOrderListInfo.DataBean.
     */
    public TaoBaoOrderAdapter(Context mContext, ArrayList<TaoBaoOrder.DataBean> mData) {
        super(mContext, mData);
    }
}
