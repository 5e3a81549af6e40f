/*
 * Shows a ranking campaign for the rank_id and ad_id passed as intent extras. getDetailsData sends
 * a GET request, parses the JSON into ComRankingBean rows in mData, and refreshes the adapter that
 * shares that list. It also sets the title, time range, rules and the user's claim status. The
 * claim button calls Receive, which sends a prize claim with ad_id and then reloads the details
 * whatever the outcome. Both requests build the same signed parameter set against
 * WebSite.JXW_DETAILS.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingDetailsAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.ComRankingBean;
import com.pellatro.moa.millionsofallies.entity.JxwBaseInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.MD5Utils;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompetitiveRankingActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private DialogUtil loadDialog;
    /**
     * Read from the intent extras and left null when the intent has no extras; rank_id + "" then
     * sends the text "null".
     */
    private String rank_id, ad_id;

    private TextView tvTitle;
    private TextView tvRankTitle;
    private TextView tvRankTime;
    private TextView tvRankRule;
    private TextView tvType;

    /**
     * The list that backs the adapter; requests clear it and refill it in place, so the adapter
     * keeps its reference.
     */
    private MyListView mListView;
    private RankingDetailsAdapter adapter;
    private ArrayList<ComRankingBean> mData;

    /**
     * Container of the claim-prize button; its visibility follows the user's status in the
     * response.
     */
    private View alLingjiang;

    @Override
    public int getLayoutId() {
        return R.layout.activity_competitive_ranking;
    }

    @Override
    public void init() {
        mContext = this;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvRankTitle = findViewById(R.id.tv_rank_title);
        tvRankTime = findViewById(R.id.tv_rank_time);
        tvRankRule = findViewById(R.id.tv_rank_rule);
        tvType = findViewById(R.id.tv_type);
        mListView = findViewById(R.id.lv);
        alLingjiang = findViewById(R.id.al_lingjiang);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("竞技排名");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rank_id = bundle.getString("rank_id");
            ad_id = bundle.getString("ad_id");
        }
        initRankingListView();
        getDetailsData();
    }

    private void initRankingListView() {
        mData = new ArrayList<>();
        adapter = new RankingDetailsAdapter(mContext, mData);
        mListView.setAdapter(adapter);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_lingjiang).setOnClickListener(this);
    }

    public void getDetailsData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        // Each request identifies itself with mid 338, the source "h5android" and version "2.0",
        // together with the user token.
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("act", "rank_detail");
        map.put("rank_id", rank_id + "");
        map.put("mid", "338");
        map.put("from", "h5android");
        map.put("version", "2.0");
        map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        // The sign is the MD5 of the text "338" followed by the token, for example "338abc" for
        // token "abc". When no token is stored, it is the MD5 of "338" alone.
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5(338 + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5(338 + ""));
        }
        GetRequest request = OkGo.get(WebSite.JXW_DETAILS);
        // Copies every map entry into the GET request as a query parameter.
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                request.params(key, map.get(key));
            }
        }
        // With REQUEST_FAILED_READ_CACHE, OkGo falls back to a cached response when the network
        // request fails.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }

                        // mData is cleared before parsing. If a JSONException is thrown, it is
                        // printed and notifyDataSetChanged is never reached for this response.
                        mData.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The "data" field is read as a string and parsed again, so it works
                            // whether the server sends it as an object or as JSON text.
                            String dataJson = jsonObject.optString("data");
                            JSONObject data = new JSONObject(dataJson);
                            // An empty array for "user" means the user is not on the ranking: the
                            // claim button is hidden and the status reads "not ranked".
                            if (data.optString("user").equals("[]")) {
                                alLingjiang.setVisibility(View.GONE);
                                tvType.setText("未上榜");
                            } else {
                                alLingjiang.setVisibility(View.VISIBLE);
                                JSONObject user = new JSONObject(data.optString("user"));
                                // Status "1" means the prize was claimed, so the button is hidden.
                                // Status "2" means it was not claimed, so the button is shown. For
                                // any other status the button stays visible and the status text is
                                // left as it was.
                                if (user.optString("status").equals("1")) {
                                    alLingjiang.setVisibility(View.GONE);
                                    tvType.setText("已领奖");
                                } else if (user.optString("status").equals("2")) {
                                    alLingjiang.setVisibility(View.VISIBLE);
                                    tvType.setText("未领奖");
                                }

                            }
                            tvRankTitle.setText(data.optString("title"));
                            // stime and etime arrive in seconds and are multiplied by 1000 to get
                            // the milliseconds Date expects; for example, 1000 becomes 1,000,000.
                            // They are formatted as month and day in the device time zone.
                            Date stime = new Date(data.optLong("stime") * 1000);
                            Date etime = new Date(data.optLong("etime") * 1000);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
                            tvRankTime.setText("活动时间：" + simpleDateFormat.format(stime) + " - " + simpleDateFormat.format(etime));
                            tvRankRule.setText("活动规则：" + data.optString("note"));
                            JSONArray jsonArray = new JSONArray(data.optString("list"));
                            ArrayList<ComRankingBean> arrayList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into text and parsed as an object.
                                // Missing fields take the optString, optInt and optLong defaults:
                                // an empty string, 0 and 0.
                                JSONObject item = new JSONObject(jsonArray.get(i).toString());
                                ComRankingBean jxwRankingListBean = new ComRankingBean();
                                jxwRankingListBean.setRank_start(item.optString("rank_start"));
                                jxwRankingListBean.setRank_total(item.optString("rank_total"));
                                jxwRankingListBean.setTask_prize(item.optString("task_prize"));
                                jxwRankingListBean.setDeal_prize(item.optString("deal_prize"));
                                jxwRankingListBean.setNote(item.optString("note"));
                                jxwRankingListBean.setType(item.optInt("type"));
                                jxwRankingListBean.setTask_prize_coin(item.optString("task_prize_coin"));
                                jxwRankingListBean.setUid(item.optString("uid"));
                                jxwRankingListBean.setUname(item.optString("uname"));
                                jxwRankingListBean.setStatus(item.optInt("status"));
                                jxwRankingListBean.setCdate(item.optLong("cdate"));
                                arrayList.add(jxwRankingListBean);
                            }
                            mData.addAll(arrayList);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }

                        // On a network error the list keeps its previous contents and a generic
                        // fetch-failure toast is shown.
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the one-key prize claim for ad_id using the same signed parameters and URL as
     * getDetailsData, with act set to "one_key_prize".
     */
    private void Receive() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("act", "one_key_prize");
        map.put("ad_id", ad_id);
        map.put("mid", "338");
        map.put("from", "h5android");
        map.put("version", "2.0");
        map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5(338 + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5(338 + ""));
        }
        GetRequest request = OkGo.get(WebSite.JXW_DETAILS);
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                request.params(key, map.get(key));
            }
        }
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }


                        Gson gson = new Gson();
                        // An empty or non-JSON body counts as a failed claim; code 1 means success.
                        JxwBaseInfo jxwBaseInfo = null;
                        try {
                            jxwBaseInfo = gson.fromJson(s, JxwBaseInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Both branches call getDetailsData, so the claim status and button
                        // visibility are refreshed from the server after every attempt.
                        if (jxwBaseInfo != null && jxwBaseInfo.getCode() == 1) {
                            Toast.makeText(mContext, "领取成功！", Toast.LENGTH_SHORT).show();
                            getDetailsData();
                        } else {
                            Toast.makeText(mContext, "领取失败！", Toast.LENGTH_SHORT).show();
                            getDetailsData();
                        }

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }

                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_lingjiang:
                Receive();
                break;
        }
    }
}
