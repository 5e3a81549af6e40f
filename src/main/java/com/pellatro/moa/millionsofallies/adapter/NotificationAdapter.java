package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.NotificationInfo;
import com.pellatro.moa.millionsofallies.util.TimeUtil;

import java.util.ArrayList;

/**
 * 消息列表：未读消息带红点，点击的消息展开全文
 */
public class NotificationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference. The page can flip isClick or isread on an entry and call
     * notifyDataSetChanged to redraw it.
     */
    private ArrayList<NotificationInfo.NotificationData> mData;

    public NotificationAdapter(Context mContext, ArrayList<NotificationInfo.NotificationData> mData) {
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
        // The holder is cached in the tag of each newly inflated row and reused afterwards.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_notification, null);
            viewHolder = new ViewHolder();
            viewHolder.viewDot = convertView.findViewById(R.id.view_dot);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvContent = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NotificationInfo.NotificationData data = mData.get(position);
        viewHolder.tvTitle.setText(data.getTitle());
        viewHolder.tvTime.setText(TimeUtil.stampToDate(data.getAddtime()));
        viewHolder.tvContent.setText(data.getContent());
        // Only isread 0 counts as unread; every other value hides the dot. INVISIBLE keeps the
        // dot's space, so the row layout does not shift.
        if (data.getIsread() == 0) {
            viewHolder.viewDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewDot.setVisibility(View.INVISIBLE);
        }
        // A clicked message shows up to 30 lines, any other message one line. Both branches are
        // needed because rows are reused.
        if (data.isClick()) {
            viewHolder.tvContent.setMaxLines(30);
        } else {
            viewHolder.tvContent.setMaxLines(1);
        }
        return convertView;
    }

    class ViewHolder {
        View viewDot;
        TextView tvTitle, tvTime, tvContent;
    }
}
