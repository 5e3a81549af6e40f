package com.pellatro.moa.millionsofallies.entity;

import java.util.List;

/**
 * 功能：淘宝品牌列表
 */
public class BrandInfo {
    /**
     * Has no code or msg, because this type does not extend BaseInfo.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 品牌
     */
    public static class DataBean {
        /**
         * The capitalized names must match the JSON keys, since Gson maps by field name; renaming
         * them breaks parsing.
         */
        private long BrandId;
        private String BrandName;
        private String BrandLogo;
        private String Label;

        public long getBrandId() {
            return BrandId;
        }

        public String getBrandName() {
            return BrandName;
        }

        public String getBrandLogo() {
            return BrandLogo;
        }

        public String getLabel() {
            return Label;
        }
    }
}
