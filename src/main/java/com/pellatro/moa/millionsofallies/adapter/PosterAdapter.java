package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.PosterUserGoldLog;

import java.util.ArrayList;

/**
 * 海报页的金币记录：用户名和获得的金币
 */
public class PosterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is kept by reference. A null list makes getCount throw.
     */
    private ArrayList<PosterUserGoldLog> mData;

    public PosterAdapter(Context mContext, ArrayList<PosterUserGoldLog> mData) {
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
        // Inflate only when there is nothing to reuse; the holder is kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_poster_gold, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvGold = convertView.findViewById(R.id.tv_gold);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PosterUserGoldLog log = mData.get(position);
        viewHolder.tvName.setText(log.getUsername());
        // The gold amount is wrapped in fixed text: 5 shows "获得5金币". Both fields are set every
        // time because rows are reused.
        viewHolder.tvGold.setText("获得" + log.getGold() + "金币");
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvGold;
    }
}
