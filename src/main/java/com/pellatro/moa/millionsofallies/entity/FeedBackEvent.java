/*
 * Holds no state; the empty constructor only creates an instance.
 */
package com.pellatro.moa.millionsofallies.entity;

/*************************************************
 * 功能：反馈提交成功
 *************************************************/
public class FeedBackEvent {

	public FeedBackEvent(){
	}

}
