/*
 * Holds a statistics response: an error code, a message and one DataBean that groups four period
 * beans for today, yesterday, this month and last month. Each period bean carries the same four
 * strings for settlement and payment income and counts, and every accessor simply stores or
 * returns one value. Because the four period classes are distinct types with identical fields,
 * code that treats them alike must handle each type separately, and nothing here converts the
 * strings to numbers.
 */
package com.pellatro.moa.millionsofallies.entity;

public class StatisticInfo {
    private int errorCode;
    private String msg;
    /**
     * A single object, not a list; null until setData runs, so callers reading
     * getData().getToday() must check for null first.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, as are the four period classes inside it, so any of them can be created
     * without an outer instance.
     */
    public static class DataBean {
        /**
         * Each period field is independent; any may be null when never set, and nothing here
         * checks that totals across periods agree.
         */
        private TodayBean today;
        private YesterdayBean yesterday;
        /**
         * thisMonth and lastMonth hold separate objects; setting one leaves the other unchanged.
         */
        private ThisMonthBean thisMonth;
        private LastMonthBean lastMonth;

        public TodayBean getToday() {
            return today;
        }

        public void setToday(TodayBean today) {
            this.today = today;
        }

        public YesterdayBean getYesterday() {
            return yesterday;
        }

        public void setYesterday(YesterdayBean yesterday) {
            this.yesterday = yesterday;
        }

        public ThisMonthBean getThisMonth() {
            return thisMonth;
        }

        public void setThisMonth(ThisMonthBean thisMonth) {
            this.thisMonth = thisMonth;
        }

        public LastMonthBean getLastMonth() {
            return lastMonth;
        }

        public void setLastMonth(LastMonthBean lastMonth) {
            this.lastMonth = lastMonth;
        }

        /**
         * Counts are strings like the incomes, so "12" plus "3" concatenates to "123" unless both
         * are parsed to numbers first.
         */
        public static class TodayBean {
            private String SettlementIncome;
            /**
             * Settlement and payment incomes are stored separately; no code here derives one from
             * the other.
             */
            private String PaymentIncome;
            private String SettlementCount;
            private String PaymentCount;

            public String getSettlementIncome() {
                return SettlementIncome;
            }

            public void setSettlementIncome(String SettlementIncome) {
                this.SettlementIncome = SettlementIncome;
            }

            public String getPaymentIncome() {
                return PaymentIncome;
            }

            public void setPaymentIncome(String PaymentIncome) {
                this.PaymentIncome = PaymentIncome;
            }

            public String getSettlementCount() {
                return SettlementCount;
            }

            public void setSettlementCount(String SettlementCount) {
                this.SettlementCount = SettlementCount;
            }

            public String getPaymentCount() {
                return PaymentCount;
            }

            public void setPaymentCount(String PaymentCount) {
                this.PaymentCount = PaymentCount;
            }
        }

        /**
         * Same four fields as TodayBean but a separate type, so a TodayBean cannot be assigned
         * where a YesterdayBean is expected.
         */
        public static class YesterdayBean {
            private String SettlementIncome;
            private String PaymentIncome;
            private String SettlementCount;
            /**
             * Null until set, so display code must handle a missing count for this period.
             */
            private String PaymentCount;

            public String getSettlementIncome() {
                return SettlementIncome;
            }

            public void setSettlementIncome(String SettlementIncome) {
                this.SettlementIncome = SettlementIncome;
            }

            public String getPaymentIncome() {
                return PaymentIncome;
            }

            public void setPaymentIncome(String PaymentIncome) {
                this.PaymentIncome = PaymentIncome;
            }

            public String getSettlementCount() {
                return SettlementCount;
            }

            public void setSettlementCount(String SettlementCount) {
                this.SettlementCount = SettlementCount;
            }

            public String getPaymentCount() {
                return PaymentCount;
            }

            public void setPaymentCount(String PaymentCount) {
                this.PaymentCount = PaymentCount;
            }
        }

        /**
         * Month totals are stored as given; nothing here sums TodayBean or YesterdayBean values
         * into them.
         */
        public static class ThisMonthBean {
            private String SettlementIncome;
            private String PaymentIncome;
            /**
             * A string, so comparing month counts as text orders "100" before "99".
             */
            private String SettlementCount;
            private String PaymentCount;

            public String getSettlementIncome() {
                return SettlementIncome;
            }

            public void setSettlementIncome(String SettlementIncome) {
                this.SettlementIncome = SettlementIncome;
            }

            public String getPaymentIncome() {
                return PaymentIncome;
            }

            public void setPaymentIncome(String PaymentIncome) {
                this.PaymentIncome = PaymentIncome;
            }

            public String getSettlementCount() {
                return SettlementCount;
            }

            public void setSettlementCount(String SettlementCount) {
                this.SettlementCount = SettlementCount;
            }

            public String getPaymentCount() {
                return PaymentCount;
            }

            public void setPaymentCount(String PaymentCount) {
                this.PaymentCount = PaymentCount;
            }
        }

        /**
         * Fourth copy of the same field layout; a helper taking these beans would need an overload
         * for each of the four types.
         */
        public static class LastMonthBean {
            private String SettlementIncome;
            private String PaymentIncome;
            private String SettlementCount;
            /**
             * Defaults to null, not "0", when the value was never set.
             */
            private String PaymentCount;

            public String getSettlementIncome() {
                return SettlementIncome;
            }

            public void setSettlementIncome(String SettlementIncome) {
                this.SettlementIncome = SettlementIncome;
            }

            public String getPaymentIncome() {
                return PaymentIncome;
            }

            public void setPaymentIncome(String PaymentIncome) {
                this.PaymentIncome = PaymentIncome;
            }

            public String getSettlementCount() {
                return SettlementCount;
            }

            public void setSettlementCount(String SettlementCount) {
                this.SettlementCount = SettlementCount;
            }

            public String getPaymentCount() {
                return PaymentCount;
            }

            public void setPaymentCount(String PaymentCount) {
                this.PaymentCount = PaymentCount;
            }
        }
    }
}
