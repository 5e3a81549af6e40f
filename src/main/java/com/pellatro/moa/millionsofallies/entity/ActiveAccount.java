/*
 * Holds one account string and an int active_id; until their setters run they read null and 0.
 */
package com.pellatro.moa.millionsofallies.entity;

public class ActiveAccount {

	private String account;
	private int active_id;

	public int getActive_id() {
		return active_id;
	}

	public void setActive_id(int active_id) {
		this.active_id = active_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
