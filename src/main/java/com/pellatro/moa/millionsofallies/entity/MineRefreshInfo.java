package com.pellatro.moa.millionsofallies.entity;

/**
 * mine刷新数据
 */
public class MineRefreshInfo {
}
