/*
 * Lists the submission log of a small task, one row per entry. Each row shows the title, a
 * review-state badge, gold, submit time and, for rejected entries, a rejection message that can be
 * expanded or collapsed. Expansion state lives on each Log entity through setCheck and isCheck, so
 * it stays with the entry rather than the recycled view. Tapping alOpen or alClose2 flips that
 * flag and calls notifyDataSetChanged, which rebinds the visible rows and applies the new line
 * limit and button visibility.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.SmallTaskInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SmallTaskDetailsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the click handlers change entries in place and then call
     * notifyDataSetChanged.
     */
    private ArrayList<SmallTaskInfo.SmallTaskData.Log> mData;

    public SmallTaskDetailsAdapter(Context context, ArrayList<SmallTaskInfo.SmallTaskData.Log> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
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
            view = View.inflate(mContext, R.layout.item_small_task_details, null);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvType = view.findViewById(R.id.tv_type);
            holder.tvGold = view.findViewById(R.id.tv_gold);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.alMessage = view.findViewById(R.id.al_message);
            holder.tvMessage = view.findViewById(R.id.tv_message);
            holder.alOpen = view.findViewById(R.id.al_open);
            holder.alClose = view.findViewById(R.id.al_close);
            holder.alClose2 = view.findViewById(R.id.al_close2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final SmallTaskInfo.SmallTaskData.Log log = mData.get(i);
        holder.tvTitle.setText(log.getTasktitle());
        // State 0 means pending review and 1 means approved; both use the blue badge and hide the
        // message. State 2 means rejected, uses the red badge and shows the log's content as the
        // message.
        long logState = log.getState();

        if (logState == 0) {
            holder.tvType.setText("待审核");
            holder.tvType.setBackgroundResource(R.drawable.cash_details_bg);
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.type_blue));
            holder.alMessage.setVisibility(View.GONE);
        } else if (logState == 1) {
            holder.tvType.setText("审核成功");
            holder.tvType.setBackgroundResource(R.drawable.cash_details_bg);
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.type_blue));
            holder.alMessage.setVisibility(View.GONE);
        } else if (logState == 2) {
            holder.tvType.setText("审核失败");
            holder.tvType.setBackgroundResource(R.drawable.cash_details_bg2);
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.type_red));
            holder.alMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setText(log.getContent());
        }

        // The listeners are rebuilt on each bind and capture this row's log, so a recycled view
        // always toggles the entry it currently shows.
        holder.alOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.setCheck(true);
                // notifyDataSetChanged makes getView run again, which is where the flag becomes
                // visible.
                notifyDataSetChanged();
            }
        });
        holder.alClose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.setCheck(false);
                notifyDataSetChanged();
            }
        });

        // An expanded entry shows alClose and lets the message wrap to 30 lines. A collapsed entry
        // shows alOpen and clips the message to one line.
        if (log.isCheck()) {
            holder.alOpen.setVisibility(View.GONE);
            holder.alClose.setVisibility(View.VISIBLE);
            holder.tvMessage.setMaxLines(30);
        } else {
            holder.alOpen.setVisibility(View.VISIBLE);
            holder.alClose.setVisibility(View.GONE);
            holder.tvMessage.setMaxLines(1);
        }

        holder.tvGold.setText(log.getGold() + "");
        // addtime is in seconds; times 1000 gives the milliseconds Date takes. For example, 1500
        // becomes 1500000.
        long addTimeMillis = log.getAddtime() * 1000;
        // Formats in the device's default time zone; a new formatter is created for each bind.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.tvTime.setText(sf.format(new Date(addTimeMillis)));
        return view;
    }

    /**
     * Row view cache. alMessage wraps the rejection message, and alOpen, alClose and alClose2 are
     * the expand and collapse controls.
     */
    class ViewHolder {
        TextView tvTitle, tvType, tvGold, tvMessage, tvTime;
        View alMessage, alOpen, alClose,alClose2;
    }

}
