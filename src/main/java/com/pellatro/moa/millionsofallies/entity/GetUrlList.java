/*
 * Holds one entry of seven String fields, PicName, Data, Type, OrderBy, Status, Id and Url, each
 * with a plain getter and setter and no conversion.
 */
package com.pellatro.moa.millionsofallies.entity;

/*************************************************
 * 功能：使用泛型解析 包含图片地址,跳转url
 *************************************************/

public class GetUrlList {

	/**
	 * PicName :
	 * Data : 1231231
	 * Type : 3
	 * OrderBy : 452
	 * Id : 08FDD64D95C402A74BBB498
	 */

	private String PicName;
	private String Data;
	/**
	 * Type and OrderBy are strings, so sorting by OrderBy as text puts "10" before "9".
	 */
	private String Type;
	private String OrderBy;
	/**
	 * Status is text, so checks must compare strings such as "1", not ints.
	 */
	private String Status;//状态  1：开启，2：关闭

	private String Id;
	private String Url;

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getPicName() {
		return PicName;
	}

	public void setPicName(String PicName) {
		this.PicName = PicName;
	}

	public String getData() {
		return Data;
	}

	public void setData(String Data) {
		this.Data = Data;
	}

	public String getOrderBy() {
		return OrderBy;
	}

	public void setOrderBy(String OrderBy) {
		this.OrderBy = OrderBy;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}
}
