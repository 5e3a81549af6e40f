/*
 * Shows one game's ranking event, taken from a serialized rank bean in the launching intent, lists
 * its reward tiers and lets the user claim an award. init calls initView, initData and
 * initListener in that order, so views are looked up before initData fills them and before
 * listeners attach. initData renders the bean's title, rule and dates, starts a request for the
 * user's award state that styles the claim button, then binds the bean's rank set to the list.
 * Tapping the claim button calls Receive, which posts the claim for the same game id and sets
 * RESULT_OK for the caller.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingDetailsAdapter2;
import com.pellatro.moa.millionsofallies.entity.BaseInfo;
import com.pellatro.moa.millionsofallies.entity.ComRankingBean;
import com.pellatro.moa.millionsofallies.entity.GameDetailsInfo;
import com.pellatro.moa.millionsofallies.entity.RankAwardInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CompetitiveRankingActivity2 extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle, tv_lingjiang;
    private TextView tvRankTitle, tvRankTime, tvRankRule,tvType;
    private MyListView mListView;
    private ArrayList<ComRankingBean> mData;
    private RankingDetailsAdapter2 adapter;
    /**
     * Ranking event read from the "bean" extra; initData and initRankingListView dereference it
     * without a check, so the launching intent must carry it.
     */
    private GameDetailsInfo.DataBeanX.RankBean awardRule;
    private String ad_id;
    private DialogUtil loadDialog;
    private View alLingjiang;
    /**
     * Game id from the "id" extra, sent as the gameid parameter by both the award-state query and
     * the claim request.
     */
    private String id;
    private String rank_id;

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
        tvType=findViewById(R.id.tv_type);
        mListView = findViewById(R.id.lv);
        alLingjiang = findViewById(R.id.al_lingjiang);
        tv_lingjiang = findViewById(R.id.tv_lingjiang);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // On API 23 and later, asks for dark status-bar icons and lets the layout draw behind the
        // status bar; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initData() {
        tvTitle.setText("竞技排名");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            awardRule = (GameDetailsInfo.DataBeanX.RankBean) extras.getSerializable("bean");
            id = extras.getString("id");
        }
        tvRankTitle.setText(awardRule.getTitle());
        tvRankRule.setText("活动规则：" + awardRule.getRankbrief());
        tvRankTime.setText("活动时间：" + awardRule.getStart() + " - " + awardRule.getEnd());
        // The award-state request is asynchronous and its callback only touches tvType and
        // tv_lingjiang, so the list can be bound right after it without waiting.
        getRankAward();
        initRankingListView();
    }

    private void initRankingListView() {
        mData = new ArrayList<>();
        adapter = new RankingDetailsAdapter2(mContext, awardRule.getRankset());
        mListView.setAdapter(adapter);
    }

    private void getRankAward() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("gameid", id);
        OkGoUtil.get(mContext, CommonWeb.GET_RANK_AWARD_INFO, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                Gson gson = new Gson();
                RankAwardInfo awardInfo = gson.fromJson(result, RankAwardInfo.class);
                // State codes set the button: 1 means ranked and claimable (enabled, award
                // colour), 0 means not ranked and 2 means already claimed (both disabled, grey
                // colour). Any other value leaves the layout's default text and enablement.
                int state = awardInfo.getData().getState();
                if (state == 1) {
                    tv_lingjiang.setEnabled(true);
                    tvType.setText("已上榜");
                    tv_lingjiang.setBackgroundResource(R.color.color_award);
                    tv_lingjiang.setText("领奖");
                } else if (state == 0) {
                    tv_lingjiang.setEnabled(false);
                    tv_lingjiang.setBackgroundResource(R.color.color_no_award);
                    tvType.setText("未上榜");
                    tv_lingjiang.setText("未上榜");
                } else if (state == 2) {
                    tv_lingjiang.setEnabled(false);
                    tv_lingjiang.setBackgroundResource(R.color.color_no_award);
                    tvType.setText("已领奖");
                    tv_lingjiang.setText("已领奖");
                }
            }

            // Failures change nothing, so tvType and the button keep whatever the layout defines.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String message) {

            }
        });
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        tv_lingjiang.setOnClickListener(this);
    }

    /**
     * Posts the award claim for the current game id. The loading dialog is created on the first
     * call and shown on later ones; every callback dismisses it only if it is showing.
     */
    private void Receive() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("gameid", id);
        OkGoUtil.get(mContext, CommonWeb.GET_RANK_AWARD, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                BaseInfo info = gson.fromJson(result, BaseInfo.class);
                ShowToast(mContext, info.getMsg());
                // Only code 1 hides the claim area, but RESULT_OK is set after any parsed
                // response, whether or not the claim succeeded.
                if (info.getCode() == 1) {
                    alLingjiang.setVisibility(View.GONE);
                }
                setResult(RESULT_OK);
            }

            @Override
            public void onException(String message) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the back button finishes the screen and the claim button starts
        // Receive.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_lingjiang:
                Receive();
                break;
        }
    }
}
