package com.pellatro.moa.millionsofallies.entity;

/**
 * 功能：领取游戏奖励结果
 */
public class PrizeInfo extends BaseInfo {
}
