/*
 * Renders a ranking activity handed over as a serialized bean in the launching intent: its name,
 * end time and award record rows. init calls initView, initData and initListener in order, so
 * views are found before initData writes to them. No request is made; all content comes from the
 * bean, and the back button is the only click target, finishing the screen.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingDetailsAdapter5;
import com.pellatro.moa.millionsofallies.entity.XiquGameDetail;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CompetitiveRankingActivity5 extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TextView tvTitle;
    private TextView tvRankTitle, tvRankTime, tvRankRule,tvType;
    private MyListView mListView;
    private List<XiquGameDetail.DataBean.ActivityListBean.AwardrecordBean> mData;
    private RankingDetailsAdapter5 adapter;
    /**
     * Activity bean from the "bean" extra; initData uses it without checking, so the caller must
     * put it in the intent.
     */
    private XiquGameDetail.DataBean.ActivityListBean awardRule;
    private DialogUtil loadDialog;
    private String id;


    @Override
    public int getLayoutId() {
        return R.layout.activity_competitive_ranking5;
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
        tvType=findViewById(R.id.tv_type);
        mListView = findViewById(R.id.lv);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // From API 23, asks for dark status-bar icons and lets content draw under the status bar;
        // earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initData() {
        tvTitle.setText("竞技排名");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            awardRule = (XiquGameDetail.DataBean.ActivityListBean) extras.getSerializable("bean");
            id = extras.getString("id");
        }
        tvRankTitle.setText(awardRule.getAname());
        // Shows just the end time after the time label; the bean's start time is not used here.
        tvRankTime.setText("活动时间："+awardRule.getEtime());
        initRankingListView();
    }
    private void initRankingListView() {
        mData=new ArrayList<>();
        // Rows come straight from the bean's award record list, so no fetch or transformation
        // happens before display.
        adapter = new RankingDetailsAdapter5(mContext, awardRule.getAwardrecord());
        mListView.setAdapter(adapter);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a listener, so any click ends the screen.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
