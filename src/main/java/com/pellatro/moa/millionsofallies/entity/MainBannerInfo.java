/*
 * Extends BaseInfo with an int Total and an ArrayList of GetUrlList entries; Total is set on its
 * own and is never checked against the list's size.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class MainBannerInfo extends BaseInfo {
    private int Total;
    private ArrayList<GetUrlList> Data;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public ArrayList<GetUrlList> getData() {
        return Data;
    }

    public void setData(ArrayList<GetUrlList> data) {
        Data = data;
    }
}
