package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：提交任务时要填写的项
 */
public class TaskCommitBean {
    private String id;
    /**
     * Both fields are read from JSON only. There are no setters.
     */
    private String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
