/*
 * Extends BaseInfo with a list of BannerData entries, each holding three strings: androidpic,
 * bannerpic and url.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/*************************************************
 * 功能：轮播图实体
 *************************************************/
public class BannerInfo extends BaseInfo {

	private ArrayList<BannerData> data;

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<BannerData> getData() {
		return data;
	}

	public void setData(ArrayList<BannerData> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing BannerInfo instance, as in
	 * info.new BannerData().
	 */
	public class BannerData {

		private String androidpic;
		private String bannerpic;
		private String url;

		public String getAndroidpic() {
			return androidpic;
		}

		public void setAndroidpic(String androidpic) {
			this.androidpic = androidpic;
		}

		public String getBannerpic() {
			return bannerpic;
		}

		public void setBannerpic(String bannerpic) {
			this.bannerpic = bannerpic;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
