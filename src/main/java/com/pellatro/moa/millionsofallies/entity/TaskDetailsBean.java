package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：任务
 */
public class TaskDetailsBean {
}
