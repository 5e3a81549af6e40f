package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.FeedBackDetailInfo;
import com.pellatro.moa.millionsofallies.util.GlideUtils;
import com.pellatro.moa.millionsofallies.util.ScreenUtils;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.util.TimeUtil;

import java.util.List;

/**
 * 反馈详情的问答列表：user_type 0 为用户提问，1 为客服回复
 */
public class FeedBackDetailsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FeedBackDetailInfo.DataBean> mData;

    public FeedBackDetailsListAdapter(Context mContext, List<FeedBackDetailInfo.DataBean> mData) {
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
            convertView = View.inflate(mContext, R.layout.item_feed_back_details, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            viewHolder.tvDesc = convertView.findViewById(R.id.tv_desc);
            viewHolder.llPic = convertView.findViewById(R.id.ll_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FeedBackDetailInfo.DataBean dataBean = mData.get(position);
        // Any user_type other than 0 is shown as a customer service reply.
        if (dataBean.getUser_type() == 0) {
            viewHolder.tvName.setText("我的反馈");
        } else {
            viewHolder.tvName.setText("客服回复");
        }
        viewHolder.tvTime.setText(TimeUtil.stampToDate(dataBean.getAddtime()));
        viewHolder.tvDesc.setText(dataBean.getDesc());

        //图片
        viewHolder.llPic.removeAllViews();
        // llPic was cleared just above, so a recycled row never keeps another row's images. image
        // holds urls joined by ';'.
        if (!StringUtil.isEmpty(dataBean.getImage())) {
            // Thumbnails are 60dp square with a 5dp right margin, converted to pixels for the
            // screen density.
            int size = ScreenUtils.dip2px(mContext, 60);
            // String.split drops trailing empty pieces, so "a;b;" gives two images. An empty piece
            // in the middle still adds a view.
            for (String url : dataBean.getImage().split(";")) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = ScreenUtils.dip2px(mContext, 5);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.llPic.addView(iv, params);
                GlideUtils.loadImageView(mContext, url, iv);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvTime, tvDesc;
        LinearLayout llPic;
    }
}
