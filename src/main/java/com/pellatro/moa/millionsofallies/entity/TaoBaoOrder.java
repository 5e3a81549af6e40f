package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：淘宝订单
 */
public class TaoBaoOrder {
    /**
     * Unlike most entities here, this does not extend BaseInfo, so only data is read.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 订单，字段与我的淘宝订单相同
     */
    public static class DataBean extends MyTaoBaoOrderListInfo.DataBean {
    }
}
