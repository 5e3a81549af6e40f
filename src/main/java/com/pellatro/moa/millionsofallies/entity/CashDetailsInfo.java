package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 功能：提现明细
 */
public class CashDetailsInfo extends BaseInfo {
    private CashDetailsData data;

    public CashDetailsData getData() {
        return data;
    }

    /**
     * 提现记录
     */
    public static class CashDetailsData {
        private ArrayList<TiXian> tixian;

        public ArrayList<TiXian> getTixian() {
            return tixian;
        }

        /**
         * status 0审核中 1成功 2失败，失败时content为原因
         */
        public static class TiXian {
            /**
             * The amount is kept as the server's string, unparsed.
             */
            private String money;
            /**
             * Only 2 carries a reason in content. A missing status also parses as 0, so an absent
             * value reads as under review.
             */
            private int status;
            private long addtime;
            private String content;

            public String getMoney() {
                return money;
            }

            public int getStatus() {
                return status;
            }

            public long getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
