/*
 * Holds a paged list result of goods: a top-level error code, message and total count wrap a list
 * of DataBean items, each carrying one item's id, name, image URL, price fields, sale count and
 * two further amounts. Every setter is a plain assignment with no checks, so unset int and long
 * fields read 0 and unset references read null.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

public class TaobaoData {

    private int errorCode;
    private String msg;
    /**
     * totalNum is set independently of data, so nothing keeps it equal to data.size(); a result
     * could report totalNum 120 while holding 20 items.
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the returned
     * list changes this object's contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so items can be created without an outer TaobaoData; prices and amounts are
     * Strings, so any arithmetic needs parsing first, while SaleCount is a long.
     */
    public static class DataBean {

        private String GoodsId;
        private String GoodsName;
        private String ImgUrl;
        private String GoodsPrice;
        private String LastPrice;
        private long SaleCount;
        private String ActMoney;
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
