package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.TaskCommitBean;

import java.util.ArrayList;

/**
 * 提交任务的填写项：每项一个输入框（R.id.et），提交时由页面逐行读取
 */
public class TaskCommitAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * There is one entry per field the task asks for; the key is both the label and part of the
     * hint.
     */
    private ArrayList<TaskCommitBean> mData;

    public TaskCommitAdapter(Context mContext, ArrayList<TaskCommitBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated only when there is none to reuse. The page reads each row's
            // EditText by its id et.
            convertView = View.inflate(mContext, R.layout.item_task_commit, null);
            viewHolder = new ViewHolder();
            viewHolder.tvKey = convertView.findViewById(R.id.tv_key);
            viewHolder.et = convertView.findViewById(R.id.et);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaskCommitBean bean = mData.get(position);
        viewHolder.tvKey.setText(bean.getKey());
        // The hint is built from the key: a key of 手机号 gives "请输入手机号".
        viewHolder.et.setHint("请输入" + bean.getKey());
        return convertView;
    }

    class ViewHolder {
        TextView tvKey;
        EditText et;
    }
}
