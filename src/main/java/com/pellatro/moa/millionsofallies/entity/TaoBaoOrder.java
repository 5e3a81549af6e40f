package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：淘宝订单
 */
public class TaoBaoOrder {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 订单
     */
    public static class DataBean {
        private String TradeId;
        private String Name;
        private String ItemImg;
        private String PaidTime;
        private String StatusStr;
        private String UserAmount;

        public String getTradeId() {
            return TradeId;
        }

        public String getName() {
            return Name;
        }

        public String getItemImg() {
            return ItemImg;
        }

        public String getPaidTime() {
            return PaidTime;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public String getUserAmount() {
            return UserAmount;
        }
    }
}
