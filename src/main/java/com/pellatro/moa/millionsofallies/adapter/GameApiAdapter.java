package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;

import com.pellatro.moa.millionsofallies.entity.GameListData;

import java.util.ArrayList;

/**
 * 第三方游戏平台的游戏列表（聚享玩、PC蛋蛋），条目与游戏列表相同
 */
public class GameApiAdapter extends GameAdapter {

    /**
     * Adds nothing, so rows render exactly as in GameAdapter.
     */
    public GameApiAdapter(Context mContext, ArrayList<GameListData.DataBean> mData) {
        super(mContext, mData);
    }
}
