package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：轮播图url里的json（taskType 0任务 1游戏 3文章）
 */
public class BannerUrlInfo {
    /**
     * A field missing from the JSON stays 0, which reads as a task.
     */
    private int taskType;
    private int thirdType;
    private int id;
    private int cate;

    public int getTaskType() {
        return taskType;
    }

    public int getThirdType() {
        return thirdType;
    }

    public int getId() {
        return id;
    }

    public int getCate() {
        return cate;
    }
}
