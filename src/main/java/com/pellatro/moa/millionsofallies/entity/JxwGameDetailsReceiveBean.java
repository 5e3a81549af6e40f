/*
 * Groups three reward lists: jingji of JxwGameDetailsReceiveJingJi entries, and shiwan and charge,
 * which both use JxwGameDetailsReceiveShiWan. Each getter returns the stored list itself, and each
 * list is null until set.
 */
package com.pellatro.moa.millionsofallies.entity;

import java.util.ArrayList;

/**
 * 领取奖励
 */

public class JxwGameDetailsReceiveBean {
    private ArrayList<JxwGameDetailsReceiveJingJi> jingji;
    private ArrayList<JxwGameDetailsReceiveShiWan> shiwan;
    /**
     * charge reuses the JxwGameDetailsReceiveShiWan type, so its entries carry the same fields as
     * those in shiwan.
     */
    private ArrayList<JxwGameDetailsReceiveShiWan> charge;

    public ArrayList<JxwGameDetailsReceiveJingJi> getJingji() {
        return jingji;
    }

    public void setJingji(ArrayList<JxwGameDetailsReceiveJingJi> jingji) {
        this.jingji = jingji;
    }

    public ArrayList<JxwGameDetailsReceiveShiWan> getShiwan() {
        return shiwan;
    }

    public void setShiwan(ArrayList<JxwGameDetailsReceiveShiWan> shiwan) {
        this.shiwan = shiwan;
    }

    public ArrayList<JxwGameDetailsReceiveShiWan> getCharge() {
        return charge;
    }

    public void setCharge(ArrayList<JxwGameDetailsReceiveShiWan> charge) {
        this.charge = charge;
    }

}
