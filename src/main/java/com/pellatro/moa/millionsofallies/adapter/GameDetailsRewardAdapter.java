/*
 * Shows a game's reward tiers as a list, with one row per award entry: its condition, its gold
 * amount, and a receive button styled by the entry's state. Tapping the button sends the entry's
 * id to the prize endpoint through OkGoUtil while a loading dialog is used. On success it shows
 * the server's message and asks the hosting GameDetailsActivity to reload its details, which is
 * how new states reach the rows. The constructor stores the caller's list reference, so rows
 * always reflect that shared list.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity;
import com.pellatro.moa.millionsofallies.entity.GameDetailsInfo;
import com.pellatro.moa.millionsofallies.entity.PrizeInfo;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class GameDetailsRewardAdapter extends BaseAdapter {

    /**
     * Award entries, read by position; getCount uses its size, so it must not be null.
     */
    private ArrayList<GameDetailsInfo.DataBeanX.AwardBean.DataBean> mData;

    private Context mContext;

    /**
     * Created lazily by sendData and reused for later claims; each callback dismisses it only when
     * isShow reports it visible.
     */
    private DialogUtil loadDialog;

    /**
     * The context must be a GameDetailsActivity, because the success callback casts it to call
     * getDetailsData.
     */
    public GameDetailsRewardAdapter(Context mContext, ArrayList<GameDetailsInfo.DataBeanX.AwardBean.DataBean> mData) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: the layout is inflated and the three TextViews cached in a tag only
        // when convertView is null, so findViewById runs once per row view.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_game_details_reward, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvReward = convertView.findViewById(R.id.tv_reward);
            viewHolder.tvReceive = convertView.findViewById(R.id.tv_receive);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below captures this row's entry.
        final GameDetailsInfo.DataBeanX.AwardBean.DataBean dataBean = mData.get(position);
        viewHolder.tvTitle.setText(dataBean.getCondition());
        // The amount is followed by the localized gold label, e.g. a downgold of 500 shows "500"
        // plus that label.
        viewHolder.tvReward.setText(dataBean.getDowngold() + mContext.getResources().getString(R.string.gold));

        //0未达到 1已达到  2已领取
        int state = dataBean.getState();
        // Each branch sets text, enabled flag, text color and background, because a recycled view
        // still holds the previous row's values; a state other than 0, 1 or 2 changes none of
        // them.
        if (state == 0) {
            viewHolder.tvReceive.setText("未达到");
            // A disabled TextView gets no clicks, so only state 1 rows can reach sendData.
            viewHolder.tvReceive.setEnabled(false);
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.color_ff4949));
            viewHolder.tvReceive.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else if (state == 1) {
            viewHolder.tvReceive.setText("领取");
            viewHolder.tvReceive.setEnabled(true);
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
            viewHolder.tvReceive.setBackgroundResource(R.drawable.login_bg);
        } else if (state == 2) {
            viewHolder.tvReceive.setText("已领取");
            viewHolder.tvReceive.setEnabled(false);
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.button_uncheck));
            viewHolder.tvReceive.setBackgroundResource(R.drawable.no_lingqu_bg);
        }

        // The listener is replaced on every bind so a recycled view sends the id of the entry it
        // now shows; the id becomes text through concatenation.
        viewHolder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData(dataBean.getId()+"");
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView tvTitle;
        TextView tvReward;
        TextView tvReceive;
    }


    /**
     * Adds awardid to OkGoUtil's base parameter map and requests CommonWeb.GET_PRIZE.
     */
    private void sendData(String awardId) {

        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();

        map.put("awardid", awardId);

        OkGoUtil.get(mContext, CommonWeb.GET_PRIZE, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response2) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }

                // The reply is shown whatever its content; string concatenation prints a null
                // message as "null".
                PrizeInfo prizeInfo = new Gson().fromJson(response, PrizeInfo.class);
                Toast.makeText(mContext, "" + prizeInfo.getMsg(), Toast.LENGTH_SHORT).show();
                ((GameDetailsActivity) mContext).getDetailsData();
            }

            @Override
            public void onException(String errorInfo) {
                // Failures only close the dialog, so rows keep their current state and no message
                // appears.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {

                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }


}
