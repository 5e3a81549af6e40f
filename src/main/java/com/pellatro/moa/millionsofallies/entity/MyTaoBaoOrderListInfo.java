/*
 * Holds a paged order list response: an error code, a message, an int total and a list of DataBean
 * orders. Each DataBean keeps one order's name, image link, ids, amounts, times and status codes
 * exactly as set, with no validation or conversion. The total is set separately from the list, and
 * nothing here keeps it equal to data.size().
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

public class MyTaoBaoOrderListInfo {
    private int errorCode;
    private String msg;
    private int total;
    /**
     * Null until setData runs; getData returns the same list object, not a copy.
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it is created without an enclosing MyTaoBaoOrderListInfo.
     */
    public static class DataBean {
        private String PreAmount;
        private String Name;
        private String ItemImg;
        private String TradeId;
        /**
         * The only floating-point money field; PreAmount, Amount and UserAmount are strings, so
         * summing them needs parsing first, and the double can show binary rounding, e.g. 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double AlipayTotalPrice;
        /**
         * Status and TkStatus are separate int codes. StatusStr carries the display text, so no
         * mapping between them is kept here.
         */
        private int Status;
        private String Amount;
        /**
         * Defaults to 0, like Status, when never set.
         */
        private int TkStatus;
        /**
         * PaidTime and SyncDateTime are kept as strings, so any date comparison depends on their
         * text format, which nothing here checks.
         */
        private String PaidTime;
        private String StatusStr;
        private String UserAmount;
        private String SyncDateTime;
        /**
         * An int id, unlike TradeId which is a string; the two are stored separately and never
         * compared here.
         */
        private int Id;

        public String getPreAmount() {
            return PreAmount;
        }

        public void setPreAmount(String PreAmount) {
            this.PreAmount = PreAmount;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getItemImg() {
            return ItemImg;
        }

        public void setItemImg(String ItemImg) {
            this.ItemImg = ItemImg;
        }

        public String getTradeId() {
            return TradeId;
        }

        public void setTradeId(String TradeId) {
            this.TradeId = TradeId;
        }

        public double getAlipayTotalPrice() {
            return AlipayTotalPrice;
        }

        public void setAlipayTotalPrice(double AlipayTotalPrice) {
            this.AlipayTotalPrice = AlipayTotalPrice;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public int getTkStatus() {
            return TkStatus;
        }

        public void setTkStatus(int TkStatus) {
            this.TkStatus = TkStatus;
        }

        public String getPaidTime() {
            return PaidTime;
        }

        public void setPaidTime(String PaidTime) {
            this.PaidTime = PaidTime;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String StatusStr) {
            this.StatusStr = StatusStr;
        }

        public String getUserAmount() {
            return UserAmount;
        }

        public void setUserAmount(String UserAmount) {
            this.UserAmount = UserAmount;
        }

        public String getSyncDateTime() {
            return SyncDateTime;
        }

        public void setSyncDateTime(String SyncDateTime) {
            this.SyncDateTime = SyncDateTime;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }
    }
}
