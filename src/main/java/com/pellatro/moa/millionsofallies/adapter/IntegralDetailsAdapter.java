/*
 * Lists extra tasks from an AppExtraTaskObjectList, one row per task with a shown number, the ad
 * text, a status label and a points badge. The task's status code, 0 to 3, picks the label, the
 * badge text, the colors and the backgrounds. Only status 0 shows the point value; the other
 * states show a state word in the badge instead.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;

import ebz.lsds.qamj.os.df.AppExtraTaskObject;
import ebz.lsds.qamj.os.df.AppExtraTaskObjectList;

public class IntegralDetailsAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Read by position; getCount uses its size, so it must not be null.
     */
    private AppExtraTaskObjectList mListData;

    public IntegralDetailsAdapter(Context mContext, AppExtraTaskObjectList mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    @Override
    public int getCount() {
        return mListData.size();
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
        // Rows are recycled: the four TextViews are looked up once per inflated view and cached in
        // its tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_integral_details, null);
            viewHolder.tvPosition = convertView.findViewById(R.id.tv_position);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvPoints = convertView.findViewById(R.id.tv_points);
            viewHolder.tvType = convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AppExtraTaskObject appExtraTaskObject = mListData.get(position);
        // The shown number is the position plus three, so the first row shows 3 and the second
        // shows 4.
        viewHolder.tvPosition.setText("" + (position + 3));
        viewHolder.tvTitle.setText(appExtraTaskObject.getAdText());
        // Every branch sets the type text, badge text, badge background, badge color and number
        // background, so a recycled row keeps nothing stale; a status outside 0 to 3 leaves the
        // recycled values in place.
        if (appExtraTaskObject.getStatus() == 0) {//0 = 未开始
            viewHolder.tvType.setText("任务未开始");
            // Points get a "+" prefix, e.g. 50 shows "+50".
            viewHolder.tvPoints.setText("+" + appExtraTaskObject.getPoints());
            viewHolder.tvPoints.setBackgroundResource(R.drawable.weikaishi_bg);
            viewHolder.tvPoints.setTextColor(mContext.getResources().getColor(R.color.hint_text_color2));
            viewHolder.tvPosition.setBackgroundResource(R.drawable.unlogin_bg);
        } else if (appExtraTaskObject.getStatus() == 1) {//1 = 进行中；2 = 已完成；3 = 已过期
            viewHolder.tvType.setText("任务进行中");
            viewHolder.tvPoints.setText("进行中");
            viewHolder.tvPoints.setBackgroundResource(R.drawable.jinxingzhong_bg);
            viewHolder.tvPoints.setTextColor(mContext.getResources().getColor(R.color.color_27baff));
            viewHolder.tvPosition.setBackgroundResource(R.drawable.unlogin_bg);
        } else if (appExtraTaskObject.getStatus() == 2) {//1 = 进行中；2 = 已完成；3 = 已过期
            viewHolder.tvType.setText("任务已完成");
            viewHolder.tvPoints.setText("完成");
            viewHolder.tvPoints.setBackgroundResource(R.drawable.login_bg);
            viewHolder.tvPoints.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
            // Only completed tasks give the number the login_bg background; the other states use
            // unlogin_bg.
            viewHolder.tvPosition.setBackgroundResource(R.drawable.login_bg);
        } else if (appExtraTaskObject.getStatus() == 3) {//1 = 进行中；2 = 已完成；3 = 已过期
            viewHolder.tvType.setText("任务已过期");
            viewHolder.tvPoints.setText("过期");
            viewHolder.tvPoints.setBackgroundResource(R.drawable.guoqi_bg);
            viewHolder.tvPoints.setTextColor(mContext.getResources().getColor(R.color.hint_text_color2));
            viewHolder.tvPosition.setBackgroundResource(R.drawable.unlogin_bg);
        }

        return convertView;
    }

    class ViewHolder {

        TextView tvPosition;
        TextView tvTitle;
        TextView tvPoints;
        TextView tvType;
    }
}
