/*
 * Holds a list reply with an int Code, a Message, an int Total and a list of GameApiData entries,
 * each a flat record of twelve strings and two ints. Total is set on its own and is not computed
 * from Data, so the two can disagree. Nothing is validated, so null lists and zero numbers pass
 * through unchanged.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/*************************************************
 * 功能：游戏api 最新\最热 实体
 *************************************************/
public class GameApiInfo {

	private int Total;

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		// The parameter and the field differ only by case, and Java is case-sensitive, so this
		// assigns the field; renaming the parameter to Total would make it assign to itself.
		Total = total;
	}

	private int Code;
	private String Message;
	private ArrayList<GameApiData> Data;

	public void setCode(int Code) {
		this.Code = Code;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public void setData(ArrayList<GameApiData> Data) {
		this.Data = Data;
	}

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this reply.
	 */
	public ArrayList<GameApiData> getData() {
		return Data;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing GameApiInfo, e.g. info.new
	 * GameApiData().
	 */
	public class GameApiData {
		private String CreDate;
		private String Desc;
		private String Id;
		private String Name;
		private String OrderBy;
		private String Pic;
		/**
		 * Prize and PrizeStr are separate strings; setting one leaves the other as it was.
		 */
		private String Prize;
		private String PrizeStr;
		/**
		 * Type and ThirdType are primitive ints that read 0 until set.
		 */
		private int Type;
		private int ThirdType;
		private String ThirdDetailUrl;
		private String ThirdId;
		private String ThirdMark;
		private String ThirdName;

		public String getThirdDetailUrl() {
			return ThirdDetailUrl;
		}

		public void setThirdDetailUrl(String thirdDetailUrl) {
			ThirdDetailUrl = thirdDetailUrl;
		}

		public String getThirdId() {
			return ThirdId;
		}

		public void setThirdId(String thirdId) {
			ThirdId = thirdId;
		}

		public String getThirdMark() {
			return ThirdMark;
		}

		public void setThirdMark(String thirdMark) {
			ThirdMark = thirdMark;
		}

		public String getThirdName() {
			return ThirdName;
		}

		public void setThirdName(String thirdName) {
			ThirdName = thirdName;
		}

		public int getType() {
			return Type;
		}

		public void setType(int type) {
			Type = type;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			this.Name = name;
		}

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			this.Id = id;
		}

		public String getPic() {
			return Pic;
		}

		public void setPic(String pic) {
			this.Pic = pic;
		}

		public int getThirdType() {
			return ThirdType;
		}

		public void setThirdType(int thirdType) {
			ThirdType = thirdType;
		}

		public String getPrize() {
			return Prize;
		}

		public void setPrize(String prize) {
			this.Prize = prize;
		}

		public String getDesc() {
			return Desc;
		}

		public void setDesc(String desc) {
			this.Desc = desc;
		}

		public String getPrizeStr() {
			return PrizeStr;
		}

		public void setPrizeStr(String prizeStr) {
			this.PrizeStr = prizeStr;
		}

		public String getCreDate() {
			return CreDate;
		}

		public void setCreDate(String creDate) {
			this.CreDate = creDate;
		}

		public String getOrderBy() {
			return OrderBy;
		}

		public void setOrderBy(String orderBy) {
			this.OrderBy = orderBy;
		}
	}
}
