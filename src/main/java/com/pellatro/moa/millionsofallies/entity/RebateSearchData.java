/*
 * Holds a search result response: an error code, a message and a list of DataBean products, with
 * no total count field. Accessors store and return values as given.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

public class RebateSearchData {
    private int errorCode;
    private String msg;
    /**
     * Null until set; getData returns the same list, not a copy.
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
     * Static nested class, so it is built without an outer RebateSearchData.
     */
    public static class DataBean {
        private String GoodsId;
        private String GoodsName;
        private String ImgUrl;
        private String GoodsPrice;
        private String LastPrice;
        /**
         * An int, so counts above 2,147,483,647 do not fit.
         */
        private int SaleCount;
        /**
         * ActMoney stays a string while ReturnAmount is numeric, so the two cannot be added
         * without parsing.
         */
        private String ActMoney;
        /**
         * A double, unlike the string ReturnAmount in the other product beans, so it defaults to
         * 0.0 rather than null when unset, and decimal values can round since 0.1 has no exact
         * binary form.
         */
        private double ReturnAmount;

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

        public int getSaleCount() {
            return SaleCount;
        }

        public void setSaleCount(int SaleCount) {
            this.SaleCount = SaleCount;
        }

        public String getActMoney() {
            return ActMoney;
        }

        public void setActMoney(String ActMoney) {
            this.ActMoney = ActMoney;
        }

        public double getReturnAmount() {
            return ReturnAmount;
        }

        public void setReturnAmount(double ReturnAmount) {
            this.ReturnAmount = ReturnAmount;
        }
    }
}
