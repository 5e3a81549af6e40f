package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;

/**
 * 功能：奖励设置（AwardRule的元素，随intent传递）
 */
public class AwardSet implements Serializable {
}
