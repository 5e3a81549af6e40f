/*
 * Shows a ranking entirely from data passed in the intent, with no network calls. The serializable
 * "rankbean" entry supplies the ranking name, the user's own index and the list of users who
 * completed it. The "rankDescription" string supplies the rules text. The adapter is built
 * directly on the bean's done-user list.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingDetailsAdapter1;
import com.pellatro.moa.millionsofallies.entity.TaojinGamedetails;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.List;

public class CompetitiveRankingActivity1 extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private TextView tvTitle;
    private TextView tvRankTitle;
    private TextView tvRankRule;
    private TextView tvType;

    private MyListView mListView;
    private RankingDetailsAdapter1 adapter;
    private List<TaojinGamedetails.DataBean.RankingListBean.ListBean.DoneUserListBean> mData;
    private TaojinGamedetails.DataBean.RankingListBean.ListBean awardRule;
    private String rankDescription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_competitive_ranking1;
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
        tvRankRule = findViewById(R.id.tv_rank_rule);
        tvType = findViewById(R.id.tv_type);
        mListView = findViewById(R.id.lv);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Requires extras containing "rankbean". Without them awardRule stays null, and the getName
     * call throws a NullPointerException.
     */
    private void initData() {
        tvTitle.setText("竞技排名");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            awardRule = (TaojinGamedetails.DataBean.RankingListBean.ListBean) bundle.getSerializable("rankbean");
            rankDescription = bundle.getString("rankDescription");
        }
        tvRankTitle.setText(awardRule.getName());
        tvRankRule.setText("活动规则：" + rankDescription);
        // A selfIndex of 1 shows "on the list". Any other value leaves tvType with the text from
        // the layout.
        if (awardRule.getSelfIndex() == 1) {
            tvType.setText("已上榜");
        }
        initRankingListView();
    }

    private void initRankingListView() {
        mData = new ArrayList<>();
        // The adapter is given awardRule's done-user list, not mData, so changes to mData do not
        // reach the list view.
        adapter = new RankingDetailsAdapter1(mContext, awardRule.getDoneUserList());
        mListView.setAdapter(adapter);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
