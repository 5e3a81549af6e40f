/*
 * Holds an invite link, an int invitegold and five lists: game, licai and task of InviteBean
 * entries, and tixian and gold of InviteTixian entries. Getters return the stored lists
 * themselves, and a list that is never set stays null.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class InviteData {

	private String inviteUrl;
	private ArrayList<InviteBean> game;
	private ArrayList<InviteBean> licai;
	private ArrayList<InviteBean> task;
	/**
	 * tixian and gold share the InviteTixian element type, unlike the three InviteBean lists
	 * above.
	 */
	private ArrayList<InviteTixian> tixian;
	private ArrayList<InviteTixian> gold;
	/**
	 * Primitive int, so an unset value reads 0.
	 */
	private int invitegold;

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}

	public ArrayList<InviteBean> getGame() {
		return game;
	}

	public void setGame(ArrayList<InviteBean> game) {
		this.game = game;
	}

	public ArrayList<InviteBean> getLicai() {
		return licai;
	}

	public void setLicai(ArrayList<InviteBean> licai) {
		this.licai = licai;
	}

	public ArrayList<InviteBean> getTask() {
		return task;
	}

	public void setTask(ArrayList<InviteBean> task) {
		this.task = task;
	}

	public ArrayList<InviteTixian> getTixian() {
		return tixian;
	}

	public void setTixian(ArrayList<InviteTixian> tixian) {
		this.tixian = tixian;
	}

	public ArrayList<InviteTixian> getGold() {
		return gold;
	}

	public void setGold(ArrayList<InviteTixian> gold) {
		this.gold = gold;
	}

	public int getInvitegold() {
		return invitegold;
	}

	public void setInvitegold(int invitegold) {
		this.invitegold = invitegold;
	}
}
