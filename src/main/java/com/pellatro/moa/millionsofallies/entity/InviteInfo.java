/*
 * Adds one InviteData payload to what BaseInfo holds; the payload stays null until setData is
 * called.
 */
package com.pellatro.moa.millionsofallies.entity;

/*************************************************
 * 功能：邀请好友
 *************************************************/
public class InviteInfo extends BaseInfo {
	private InviteData data;

	public InviteData getData() {
		return data;
	}

	public void setData(InviteData data) {
		this.data = data;
	}
}
