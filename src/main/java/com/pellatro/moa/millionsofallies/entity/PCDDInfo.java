/*
 * Wraps one PCDDData that holds an ArrayList of PCDDBean items. PCDDData is an inner, non-static
 * class, so constructing one directly needs an enclosing PCDDInfo instance.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

public class PCDDInfo {

    private PCDDData data;


    public PCDDData getData() {
        return data;
    }

    public void setData(PCDDData data) {
        this.data = data;
    }

    public class PCDDData {

        private ArrayList<PCDDBean> items;


        public ArrayList<PCDDBean> getItems() {
            return items;
        }

        public void setItems(ArrayList<PCDDBean> items) {
            this.items = items;
        }
    }
}
