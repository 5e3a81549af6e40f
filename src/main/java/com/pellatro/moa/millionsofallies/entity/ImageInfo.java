/*
 * Holds an int errorCode and an image_url string; errorCode defaults to 0, so a code that was
 * never set cannot be told apart from an explicit 0.
 */
package com.pellatro.moa.millionsofallies.entity;

/*************************************************
 * 功能：修改个人头像返回数据
 *************************************************/
public class ImageInfo {

	/**
	 * errorCode : 0
	 */
	private int errorCode;
	private String image_url;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
