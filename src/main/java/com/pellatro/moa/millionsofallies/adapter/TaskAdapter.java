package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.GameListInfo;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;

import java.util.ArrayList;

/**
 * 任务列表（首页、任务页）：图标、标题、简介和奖励
 */
public class TaskAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The wildcard lets TaskSearchAdapter pass its own subtype list. The list is read here, never
     * written.
     */
    private ArrayList<? extends GameListInfo.GameListData> mData;
    private int type;

    public TaskAdapter(Context mContext, ArrayList<? extends GameListInfo.GameListData> mData, int type) {
        this.mContext = mContext;
        this.mData = mData;
        this.type = type;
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
            // A new row is inflated only when there is none to reuse; the holder rides in the tag.
            convertView = View.inflate(mContext, R.layout.item_task, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = convertView.findViewById(R.id.iv_icon);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvMessage = convertView.findViewById(R.id.tv_message);
            viewHolder.tvGold = convertView.findViewById(R.id.tv_gold);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GameListInfo.GameListData data = mData.get(position);
        // The icon loads asynchronously with radius 10 corners. A failed load shows
        // sy_icon_invitation.
        Glide.with(mContext)
                .load(data.getLogopic())
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.mipmap.sy_icon_invitation)
                .into(viewHolder.ivIcon);
        viewHolder.tvTitle.setText(data.getTitle());
        viewHolder.tvMessage.setText(data.getDescribe());
        // Note the space before 金币, unlike the other lists: 30 shows "+30 金币".
        viewHolder.tvGold.setText("+" + data.getDowngold() + " 金币");
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvMessage, tvGold;
    }
}
