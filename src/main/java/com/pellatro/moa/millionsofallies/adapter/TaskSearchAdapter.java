package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;

import com.pellatro.moa.millionsofallies.entity.SearchDetailsInfo1;

import java.util.ArrayList;

/**
 * 搜索结果的任务列表，条目与任务列表相同
 */
public class TaskSearchAdapter extends TaskAdapter {

    /**
     * This works because SearchDetailsInfo1.DataBean.TaskBean extends GameListInfo.GameListData.
     */
    public TaskSearchAdapter(Context mContext, ArrayList<SearchDetailsInfo1.DataBean.TaskBean> mData, int type) {
        super(mContext, mData, type);
    }
}
