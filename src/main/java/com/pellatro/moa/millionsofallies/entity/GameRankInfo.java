/*
 * Holds rank data as a Serializable record: two int award flags, an id, title and brief as
 * strings, and start and end values as long. All fields are primitives or String, so the whole
 * object serializes without needing any other types.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.io.Serializable;

public class GameRankInfo implements Serializable {

	/**
	 * Both are primitive ints that read 0 until set, and nothing ties one to the other.
	 */
	private int hasArard;
	private int isAward;

	public int getHasArard() {
		return hasArard;
	}

	public void setHasArard(int hasArard) {
		this.hasArard = hasArard;
	}

	public int getIsAward() {
		return isAward;
	}

	public void setIsAward(int isAward) {
		this.isAward = isAward;
	}

	/**
	 * id : 1071
	 * ranktitle : 接口测试新增
	 * rankbrief : 21
	 * rankstarttime : 1472026200
	 * rankendtime : 1472026600
	 */

	private String id;
	private String ranktitle;
	private String rankbrief;
	/**
	 * Start and end are set independently, and nothing here keeps end at or after start.
	 */
	private long rankstarttime;
	private long rankendtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRanktitle() {
		return ranktitle;
	}

	public void setRanktitle(String ranktitle) {
		this.ranktitle = ranktitle;
	}

	public String getRankbrief() {
		return rankbrief;
	}

	public void setRankbrief(String rankbrief) {
		this.rankbrief = rankbrief;
	}

	public long getRankstarttime() {
		return rankstarttime;
	}

	public void setRankstarttime(long rankstarttime) {
		this.rankstarttime = rankstarttime;
	}

	public long getRankendtime() {
		return rankendtime;
	}

	public void setRankendtime(long rankendtime) {
		this.rankendtime = rankendtime;
	}
}
