/*
 * Holds a ranked product list response: an int error code, a message string and a list of DataBean
 * items, each carrying one product's id, name, image link, prices and sales figures. No method
 * computes anything; each getter returns the stored value or reference, and each setter overwrites
 * it. Prices and money amounts are strings while the counts are longs, so callers must parse the
 * strings before doing arithmetic on them.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

public class LeaderBoardInfo {
    private int errorCode;
    private String msg;
    /**
     * Stays null until setData is called; getData hands back this same list object, so changes
     * made through it are seen by every holder of the reference.
     */
    private List<DataBean> data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances can be built without an outer LeaderBoardInfo.
     */
    public static class DataBean {
        private String GoodsId;
        private String GoodsName;
        private String ImgUrl;
        private String GoodsPrice;
        private String LastPrice;
        /**
         * A long, so a count above 2,147,483,647 still fits where an int field would not.
         */
        private long SaleCount;
        private String ActMoney;
        private String ReturnAmount;
        private long MonthSales;//月销量

        public long getHotPush() {
            return HotPush;
        }

        public void setHotPush(long hotPush) {
            HotPush = hotPush;
        }

        /**
         * Defaults to 0 when never set, as do the other long counts here, so 0 cannot tell a
         * missing value from a real zero.
         */
        private long HotPush;//动销量,推广量

        public long getMonthSales() {
            return MonthSales;
        }

        public void setMonthSales(long monthSales) {
            MonthSales = monthSales;
        }

        /**
         * DailySaleCount and TwoSaleCount are stored on their own; no code here derives either
         * from SaleCount or MonthSales.
         */
        private long DailySaleCount;
        private long TwoSaleCount;
        public long getTwoSaleCount() {
            return TwoSaleCount;
        }

        public void setTwoSaleCount(long twoSaleCount) {
            TwoSaleCount = twoSaleCount;
        }

        public long getDailySaleCount() {
            return DailySaleCount;
        }

        public void setDailySaleCount(long dailySaleCount) {
            DailySaleCount = dailySaleCount;
        }

        public String getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(String GoodsId) {
            this.GoodsId = GoodsId;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getGoodsPrice() {
            return GoodsPrice;
        }

        public void setGoodsPrice(String GoodsPrice) {
            this.GoodsPrice = GoodsPrice;
        }

        public String getLastPrice() {
            return LastPrice;
        }

        public void setLastPrice(String LastPrice) {
            this.LastPrice = LastPrice;
        }

        public long getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(long SaleCount) {
            this.SaleCount = SaleCount;
        }

        public String getActMoney() {
            return ActMoney;
        }

        public void setActMoney(String ActMoney) {
            this.ActMoney = ActMoney;
        }

        public String getReturnAmount() {
            return ReturnAmount;
        }

        public void setReturnAmount(String ReturnAmount) {
            this.ReturnAmount = ReturnAmount;
        }
    }
}
