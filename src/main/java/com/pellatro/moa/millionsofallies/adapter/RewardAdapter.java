/*
 * Lists the user's reward task records. Each row shows the task name, the update time, an optional
 * category label and a button whose text depends on the record's state. Tapping the button opens a
 * detail screen chosen by the record's business type, passing extras built from the task id, name,
 * remark, image or category id, with key names and value types that differ between screens. Rows
 * are recycled through a ViewHolder in the view tag, and the click listener is replaced on every
 * getView so it matches the position being shown.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.DuoyuWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity3;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity4;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity5;
import com.pellatro.moa.millionsofallies.activity.PCDDTaskWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDWebActivity;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsActivity;
import com.pellatro.moa.millionsofallies.entity.RewardInfo;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RewardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Package-private list held by reference; both getView and the click listener read records
     * from it.
     */
    ArrayList<RewardInfo.RewardData> mData;

    /**
     * The context inflates rows and also starts activities. It should be an Activity, because
     * startActivity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK fails.
     */
    public RewardAdapter(Context context, ArrayList<RewardInfo.RewardData> data) {

        this.mContext = context;
        this.mData = data;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        // Records are read directly from mData in getView and the listener, not through this
        // method.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_reward, null);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.tvGo = view.findViewById(R.id.tv_go);
            holder.line=view.findViewById(R.id.line);
            holder.tvCate=view.findViewById(R.id.tv_cate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RewardInfo.RewardData data = mData.get(i);
        holder.tvTitle.setText(data.getTask_name());
        // A new formatter is built per bind and uses the device's default time zone and locale.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The update time is in seconds. Multiplying by 1000L in long arithmetic gives the
        // milliseconds Date expects; for example, 1500 becomes 1500000.
        long times= data.getUpdate_time()*1000L;
        Date date = new Date(times);
        holder.tvTime.setText(sf.format(date));
        // State 1 shows the continue-playing text, and every other state shows stopped.
        if (data.getState() == 1) {
            holder.tvGo.setText("继续试玩");
        } else {
            holder.tvGo.setText("已停止");
        }
        // Both branches set visibility because a recycled row may still have the label state from
        // an earlier record. GONE removes the label's space when there is no category.
        if(!StringUtil.isEmpty(data.getCate_name())) {
            holder.tvCate.setText(data.getCate_name());
            holder.tvCate.setVisibility(View.VISIBLE);
        }else{
            holder.tvCate.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind, so a recycled row never opens the
        // record it showed before. The record is looked up at click time, so it reflects whatever
        // sits at position i then.
        holder.tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Business types without a case here, such as 3 or 6, make the tap do nothing.
                switch (mData.get(i).getBusiness_type()) {
                    case 1:
                        Intent intent = new Intent(mContext, GameDetailsActivity.class);
                        intent.putExtra("title", mData.get(i).getTask_name());
                        // The task id is a String parsed to int for this screen; a non-numeric id
                        // makes parseInt throw NumberFormatException.
                        intent.putExtra("id", Integer.parseInt(mData.get(i).getTask_id()));
                        mContext.startActivity(intent);

                        break;
                    case 2:
                        //跳转到通用任务详情页面
                        if (!StringUtil.isEmpty(mData.get(i).getRemark())) {
                            Intent intent2 = new Intent(mContext, TaskDetailsActivity.class);
                            // This screen takes id as a String, while type 1 sends it as an int
                            // under the same key.
                            intent2.putExtra("id", "" + mData.get(i).getTask_id());
                            intent2.putExtra("cate", Integer.parseInt(mData.get(i).getRemark()));
                            intent2.putExtra("position", i);
                            mContext.startActivity(intent2);
                        }
                        break;
                    case 4:
                        Intent workIntent = new Intent(mContext, PCDDWebActivity.class);
                        // For type 4 the remark carries the URL to open, and the id goes as a
                        // String under thirdid.
                        workIntent.putExtra("url", mData.get(i).getRemark());
                        workIntent.putExtra("thirdid", "" + mData.get(i).getTask_id());
                        workIntent.putExtra("title", mData.get(i).getTask_name());
                        workIntent.putExtra("logopic", mData.get(i).getImg());
                        mContext.startActivity(workIntent);
                        break;
                    case 5:
                        Intent game2 = new Intent(mContext, GameDetailsActivity2.class);
                        game2.putExtra("ad_id", mData.get(i).getTask_id());
                        mContext.startActivity(game2);
                        break;
                    case 7:
                        // Opens the same TaskDetailsActivity with the same three extras as type 2.
                        Intent intent3 = new Intent(mContext, TaskDetailsActivity.class);
                        intent3.putExtra("id", "" + mData.get(i).getTask_id());
                        intent3.putExtra("cate", Integer.parseInt(mData.get(i).getRemark()));
                        intent3.putExtra("position", i);
                        mContext.startActivity(intent3);
                        break;
                    case 8://淘金游戏
                        Intent game3 = new Intent(mContext, GameDetailsActivity3.class);
                        // Type 8 sends the parsed id under the key taojin_id.
                        game3.putExtra("taojin_id", Integer.parseInt(mData.get(i).getTask_id()));
                        mContext.startActivity(game3);
                        break;

                    case 9:
                        Intent intentPCDD = new Intent(mContext, PCDDTaskWebViewActivity.class);
                        // Type 9 also uses the remark as the URL. Its image extra key is logpic,
                        // which differs from logopic in type 4, so each screen must read its own
                        // key.
                        intentPCDD.putExtra("url", mData.get(i).getRemark() );
                        intentPCDD.putExtra("id", Integer.parseInt(mData.get(i).getTask_id()));
                        intentPCDD.putExtra("title", mData.get(i).getTask_name());
                        intentPCDD.putExtra("logpic", mData.get(i).getImg());
                        intentPCDD.putExtra("cateid", mData.get(i).getCateid());
                      mContext.startActivity(intentPCDD);
                        break;

                    case 10:
                        // Types 10 and 11 send identical extras, the parsed id under thirdid and
                        // the title, but open different screens.
                        Intent game4 = new Intent(mContext, GameDetailsActivity4.class);
                        game4.putExtra("thirdid", Integer.parseInt(mData.get(i).getTask_id()));
                        game4.putExtra("title", mData.get(i).getTask_name());
                        mContext.startActivity(game4);
                        break;
                    case 11:
                        Intent game5 = new Intent(mContext, GameDetailsActivity5.class);
                        game5.putExtra("thirdid", Integer.parseInt(mData.get(i).getTask_id()));
                        game5.putExtra("title", mData.get(i).getTask_name());
                        mContext.startActivity(game5);
                        break;

                    case 12://多娱游戏
                        // Type 12 passes the parsed id, title, image and category id.
                        Intent duoyu = new Intent(mContext, DuoyuWebViewActivity.class);
                        duoyu.putExtra("id", Integer.parseInt(mData.get(i).getTask_id()));
                        duoyu.putExtra("title", mData.get(i).getTask_name());
                        duoyu.putExtra("img", mData.get(i).getImg());
                        duoyu.putExtra("cateid", mData.get(i).getCateid());
                        mContext.startActivity(duoyu);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Per-row view cache stored in the row's tag.
     */
    class ViewHolder {
        TextView tvTitle, tvTime, tvGo,tvCate;
        View line;
    }
}
