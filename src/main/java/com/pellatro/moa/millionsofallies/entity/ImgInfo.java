package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：任务截图上传结果
 */
public class ImgInfo extends BaseInfo {
    /**
     * Null if the upload response lacks data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 图片地址
     */
    public static class DataBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
