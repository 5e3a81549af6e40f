/*
 * Holds a product list response with an error code, a message, an int totalNum and a list of
 * DataBean products, each with an id, name, image link, price strings, a long sale count and money
 * strings. Accessors read and write single fields with no checks or conversion.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

public class RebateNormalInfo {
    private int errorCode;
    private String msg;
    /**
     * Set separately from data, so it need not equal data.size().
     */
    private int totalNum;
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

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested; its fields match the items in NineListData except SaleCount, which is a long
     * here and an int there, so values cannot move from here to there without a narrowing cast.
     */
    public static class DataBean {
        private String GoodsId;
        private String GoodsName;
        private String ImgUrl;
        private String GoodsPrice;
        private String LastPrice;
        private long SaleCount;
        /**
         * Money values stay strings, so an empty or malformed value only shows up when a caller
         * parses it.
         */
        private String ActMoney;
        /**
         * A string here, while RebateSearchData stores ReturnAmount as a double.
         */
        private String ReturnAmount;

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
