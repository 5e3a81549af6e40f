/*
 * Shows trial-play rewards for a game from a JxwGameDetailsReceiveShiWan list and lets the user
 * claim one. Each row shows the task note, the reward converted to gold, and a button styled by
 * status 1, 2 or 3. Tapping the button sends a one_key_prize GET to WebSite.JXW_DETAILS with the
 * task's ad and task ids, the user token from SpConfig, and an MD5 signature. A code 1 reply shows
 * a success message, redraws the list and asks the hosting GameDetailsActivity2 to reload its game
 * data; other replies and network errors only show a message.
 */
package com.pellatro.moa.millionsofallies.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.entity.JxwBaseInfo;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsReceiveShiWan;
import com.pellatro.moa.millionsofallies.util.MD5Utils;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class JxwShiWanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, stored by reference and read by position both when drawing and when
     * claiming.
     */
    ArrayList<JxwGameDetailsReceiveShiWan> mShiWanData;


    /**
     * The context must be a GameDetailsActivity2, because a successful claim casts it to call
     * getMyGameData.
     */
    public JxwShiWanAdapter(Context mContext, ArrayList<JxwGameDetailsReceiveShiWan> mShiWanData) {
        this.mContext = mContext;
        this.mShiWanData = mShiWanData;
    }

    @Override
    public int getCount() {
        return mShiWanData.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Reuses the reward row layout; the views are looked up once per inflated view and
            // cached in its tag.
            convertView = View.inflate(mContext, R.layout.item_game_details_reward, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
            viewHolder.tvReward = convertView.findViewById(R.id.tv_reward);
            viewHolder.tvReceive = convertView.findViewById(R.id.tv_receive);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JxwGameDetailsReceiveShiWan shiWan = mShiWanData.get(position);
        viewHolder.tvTitle.setText(shiWan.getNote());

        //额外赏金  *1000 = 金币
        float task_prize_coin = shiWan.getTask_prize_coin();
        // The cast truncates toward zero, e.g. a reward of 0.5 gives 500, and one of 1.2345 gives
        // 1234.5 and so 1234.
        int gold = (int) (task_prize_coin * 1000);
        viewHolder.tvReward.setText(gold + "金币");
        int status = shiWan.getStatus();
        // Status codes here mean 1 claimed, 2 claimable and 3 not reached, an order unlike the
        // award states in GameDetailsRewardAdapter; a status outside 1 to 3 leaves the recycled
        // row's values.
        if (status == 1) {
            viewHolder.tvReceive.setText("已领取");
            viewHolder.tvReceive.setEnabled(false);
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.button_uncheck));
            viewHolder.tvReceive.setBackgroundResource(R.drawable.no_lingqu_bg);
        } else if (status == 2) {
            viewHolder.tvReceive.setText("领取");
            viewHolder.tvReceive.setEnabled(true);
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
            viewHolder.tvReceive.setBackgroundResource(R.drawable.login_bg);
        } else if (status == 3) {
            viewHolder.tvReceive.setText("未达到");
            viewHolder.tvReceive.setEnabled(false);
            viewHolder.tvReceive.setTextColor(mContext.getResources().getColor(R.color.color_ff4949));
            viewHolder.tvReceive.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Only the position is captured, so Receive reads whatever entry sits at that index when
        // the tap happens.
        viewHolder.tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Receive(position);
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
     * Builds the claim parameters from OkGoUtil's base map plus fixed action, source and version
     * values and the tapped entry's ids.
     */
    private void Receive(int position) {

        HashMap<String, String> map = OkGoUtil.getMap();

        map.put("act", "one_key_prize");
        map.put("ad_id", mShiWanData.get(position).getAd_id());
        map.put("mid", "338");
        map.put("from", "h5android");
        map.put("version", "2.0");
        map.put("task_id", mShiWanData.get(position).getTask_id());

        // The token is sent only when SpConfig holds user info.
        if (SpConfig.getInstance(mContext).getUserInfo() != null) {
            map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        }
        // The signature is the MD5 of "338" followed by the token, e.g. a token "abc" signs
        // "338abc"; without user info or token, "338" alone is hashed.
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5("338" + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5("338"));
        }

        // Every map entry is copied into the GET request as a query parameter.
        GetRequest request = OkGo.get(WebSite.JXW_DETAILS);
        if (map != null) {
            for (String key : map.keySet()) {
                request.params(key, map.get(key));
            }
        }
        // With REQUEST_FAILED_READ_CACHE, a failed request can fall back to a cached response.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // code 1 means the prize was paid; any other answer is a refusal.
                JxwBaseInfo jxwBaseInfo = new Gson().fromJson(s, JxwBaseInfo.class);
                // Gson returns null for an empty body, so that case is also treated as a failed
                // claim.
                if (jxwBaseInfo == null || jxwBaseInfo.getCode() != 1) {
                    Toast.makeText(mContext, "领取失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(mContext, "领取成功！", Toast.LENGTH_SHORT).show();
                // This redraws from mShiWanData as it stands, so the claimed row changes only once
                // that list's entry is updated.
                notifyDataSetChanged();
                ((GameDetailsActivity2) mContext).getMyGameData();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network errors show the get_message_fail string and leave the rows unchanged.
                Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();

            }
        });
    }

}
