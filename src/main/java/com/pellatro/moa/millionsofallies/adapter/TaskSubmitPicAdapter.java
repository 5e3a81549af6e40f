package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsCommitActivity;

/**
 * 提交任务的截图：共 picCount 张，点击一行由页面选择该位置的图片，选好后 setBitmap 显示
 */
public class TaskSubmitPicAdapter extends BaseAdapter {

    private Context mContext;
    private Bitmap[] mBitmaps;

    /**
     * The context must be a TaskDetailsCommitActivity, because a click casts it to one. Slots
     * start as null, and their number is fixed here.
     */
    public TaskSubmitPicAdapter(Context mContext, int picCount) {
        this.mContext = mContext;
        this.mBitmaps = new Bitmap[picCount];
    }

    /**
     * position must lie in 0..picCount-1 or the array access throws. Passing null restores the add
     * placeholder.
     */
    public void setBitmap(int position, Bitmap bitmap) {
        mBitmaps[position] = bitmap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBitmaps.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position is final so the click listener, replaced on every bind, always refers to this row's
     * slot.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_task_submit_pic, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.ivPic = convertView.findViewById(R.id.iv_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Titles are 1-based: position 0 shows "截图1".
        viewHolder.tvTitle.setText("截图" + (position + 1));
        // An empty slot shows the ph_add placeholder. Both branches set the image because rows are
        // reused.
        if (mBitmaps[position] != null) {
            viewHolder.ivPic.setImageBitmap(mBitmaps[position]);
        } else {
            viewHolder.ivPic.setImageResource(R.mipmap.ph_add);
        }
        //点击选择图片
        viewHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TaskDetailsCommitActivity) mContext).choosePic(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView ivPic;
    }
}
