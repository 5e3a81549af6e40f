/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.pellatro.moa.millionsofallies.entity;

public class CloseEvent {
	/**
	 * 关闭当前界面
	 */
	public CloseEvent(){
	};
}
