package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：淘宝商品分类
 */
public class RebateTabInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一级分类
     */
    public static class DataBean {
        /**
         * The capitalized names must match the JSON keys exactly, because fields are filled by
         * name.
         */
        private int Cid;
        private String Cname;
        private String Cpic;
        private List<SubcategoriesBean> Subcategories;

        public int getCid() {
            return Cid;
        }

        public String getCname() {
            return Cname;
        }

        /**
         * Only the name and picture of a top-level category can be changed after parsing.
         */
        public void setCname(String cname) {
            Cname = cname;
        }

        public String getCpic() {
            return Cpic;
        }

        public void setCpic(String cpic) {
            Cpic = cpic;
        }

        public List<SubcategoriesBean> getSubcategories() {
            return Subcategories;
        }

        /**
         * 二级分类
         */
        public static class SubcategoriesBean implements Serializable {
            /**
             * Serializable, so a subcategory can be put into an Intent or Bundle as a whole. The
             * enclosing DataBean cannot.
             */
            private int Subcid;
            private String Subcname;
            private String Scpic;

            public int getSubcid() {
                return Subcid;
            }

            public String getSubcname() {
                return Subcname;
            }

            public String getScpic() {
                return Scpic;
            }
        }
    }
}
