/*
 * Shows one game's details from a remote task listing and lets the user start that game. init
 * wires the views, reads the game id and title from the launching intent, then starts two
 * independent GET requests. getData parses the detail into xiquGameDetail and rebuilds the reward
 * and ranking lists, while getDownloadUrl stores the link used when the game is not installed. The
 * stored xiquGameDetail is the shared state read by setViewData, the tab clicks and the play
 * button, and those handlers return early until it exists. Tapping play first posts a
 * participation log, then opens the installed app by package name or the download link in a
 * browser.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingAdapter5;
import com.pellatro.moa.millionsofallies.adapter.XiquGameDetailRewardAdapter;
import com.pellatro.moa.millionsofallies.adapter.XiquTopupAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.XianWanDownloadUrl;
import com.pellatro.moa.millionsofallies.entity.XiquGameDetail;
import com.pellatro.moa.millionsofallies.util.AppUtils;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 锡趣单个游戏详情页面
 **/
public class GameDetailsActivity5 extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvGameTitle;
    private TextView tvTopGold;
    private TextView tvId;
    private TextView tvGameData;
    private AutoLinearLayout alTieShi;
    private TextView tvTieshi;
    private AutoLinearLayout alTask;
    private TextView tvTask;
    private View taskLine;
    private AutoLinearLayout alRecharge;
    private TextView tvRecharge;
    private View rechargeLine;
    private MyListView mListViewTopup;
    private MyListView mListViewReward;
    private AutoLinearLayout alRanking;
    private TextView tvRanking;
    private View rankingLine;
    private TextView tvType;
    private MyListView mListViewRanking;
    private TextView tvJiangli;
    private TextView tvPlay;
    /**
     * Game id from the intent extra "thirdid". It stays 0 when there are no extras and is sent as
     * the "id" and "task_id" parameters.
     */
    private int thirdid;
    /**
     * Title from the intent extra "title", shown in the header with the "[休]" prefix. It stays
     * null when there are no extras.
     */
    private String title;
    private XiquGameDetailRewardAdapter xiquGameDetailRewardAdapter;
    private DialogUtil loadDialog;
    private XiquTopupAdapter xiquTopupAdapter;
    /**
     * The last detail that passed the null checks in getData. It is null until the first such
     * response and guards the tab and play handlers.
     */
    private XiquGameDetail xiquGameDetail;
    /**
     * Ranking rows. They are replaced by the response's activity list, or left as the cleared
     * empty list when that list is absent.
     */
    private List<XiquGameDetail.DataBean.ActivityListBean> mRankingData;
    private RankingAdapter5 rankingAdapter5;
    private List<XiquGameDetail.DataBean.ADInfoBean.AwardListBean.Award0Bean> award0Data;
    private List<XiquGameDetail.DataBean.ADInfoBean.AwardListBean.Award1Bean> award1Data;
    /**
     * Set only by a successful getDownloadUrl response and null before that.
     */
    private String downloadUrl;
    /**
     * Tab labels from the response: index 0 names the task tab and index 1 names the recharge tab.
     */
    private List<String> awardName;
    /**
     * Category id from the last detail, forwarded by saveData as "cateid".
     */
    private String cateid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_details5;
    }

    /**
     * The order matters. initView must fill the view fields before initData starts requests whose
     * callbacks write to them, and before initListener attaches handlers to them.
     */
    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = findViewById(R.id.left_back);
        tvTitle = findViewById(R.id.tv_title);
        ivIcon = findViewById(R.id.iv_icon);
        tvGameTitle = findViewById(R.id.tv_game_title);
        tvTopGold = findViewById(R.id.tv_top_gold);
        tvId = findViewById(R.id.tv_id);
        tvGameData = findViewById(R.id.tv_game_data);
        alTieShi = findViewById(R.id.al_tieshi);
        tvTieshi = findViewById(R.id.tv_tieshi);
        alTask = findViewById(R.id.al_task);
        tvTask = findViewById(R.id.tv_task);
        taskLine = findViewById(R.id.line_task);
        alRecharge = findViewById(R.id.al_recharge);
        tvRecharge = findViewById(R.id.tv_recharge);
        rechargeLine = findViewById(R.id.line_recharge);
        mListViewTopup = findViewById(R.id.lv_recharge);
        alRanking = findViewById(R.id.al_ranking);
        tvRanking = findViewById(R.id.tv_ranking);
        rankingLine = findViewById(R.id.line_ranking);
        mListViewReward = findViewById(R.id.lv_Reward);
        tvJiangli = findViewById(R.id.tv_jiangli);
        tvType = findViewById(R.id.tv_type);
        mListViewRanking = findViewById(R.id.lv_ranking);
        tvPlay = findViewById(R.id.tv_play);
    }

    private void initData() {
        //获取游戏详情
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing "thirdid" means the requests ask
        // for id 0.
        if (bundle != null) {
            thirdid = bundle.getInt("thirdid");
            title = bundle.getString("title");
        }

        // The lists are created empty so that the clear() calls in getData's success path have a
        // target on the first response.
        award0Data = new ArrayList<>();
        award1Data = new ArrayList<>();
        mRankingData = new ArrayList<>();

        // Both requests start without waiting for each other, so their callbacks may arrive in
        // either order.
        getData();

        getDownloadUrl();

    }

    private void getData() {
        // On the first call the dialog is only constructed. On later calls, such as a refresh tap,
        // the existing dialog is shown again, and each callback dismisses it only if it is
        // showing.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(this);
        } else {
            loadDialog.show();
        }

        // Starting from the base map of OkGoUtil.getMap(), this adds type "3", the IMEI as
        // "device", the game id, the OAID as "oaid" and the app version.
        HashMap map = OkGoUtil.getMap();
        map.put("type", "3");
        map.put("device", DevicesUtil.getIMEI(this));// 设备号，dev
        map.put("id", "" + thirdid);
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", "" + DevicesUtil.getVersion());
        OkGoUtil.get(GameDetailsActivity5.this, CommonWeb.GET_XIQU_DETAIL, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String resp, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                // A reply without data, ADInfo or AwardList leaves the screen as it was.
                XiquGameDetail detail = gson.fromJson(resp, XiquGameDetail.class);
                if (null == detail.getData() || null == detail.getData().getADInfo() || null == detail.getData().getADInfo().getAwardList()) {
                    return;
                }
                // The detail is stored only after the checks pass, so a reply that fails them
                // leaves the previous detail in place for the tab handlers.
                xiquGameDetail = detail;

                award0Data.clear();
                award1Data.clear();
                mRankingData.clear();

                //获取cateId
                cateid = xiquGameDetail.getData().getCateid();
                //游戏详情数据装载
                awardName = xiquGameDetail.getData().getADInfo().getAwardName();

                // The reward adapter is rebuilt around the new list on each response rather than
                // updated in place.
                award0Data = xiquGameDetail.getData().getADInfo().getAwardList().getAward0();
                xiquGameDetailRewardAdapter = new XiquGameDetailRewardAdapter(GameDetailsActivity5.this, award0Data);
                mListViewReward.setAdapter(xiquGameDetailRewardAdapter);
                xiquGameDetailRewardAdapter.notifyDataSetChanged();

                // When the response has no activity list, mRankingData remains the list that was
                // just cleared, so the ranking adapter is built on an empty list.
                if (xiquGameDetail.getData().getActivityList() != null) {
                    mRankingData = xiquGameDetail.getData().getActivityList();
                }

                rankingAdapter5 = new RankingAdapter5(GameDetailsActivity5.this, mRankingData);
                mListViewRanking.setAdapter(rankingAdapter5);
                rankingAdapter5.notifyDataSetChanged();
                // setViewData runs after awardName and the stored detail are set, because it reads
                // both. It also builds the recharge adapter.
                setViewData();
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

    private void setViewData() {
        // The header uses the intent title, while the game name row below uses the ad name from
        // the response; both get the same prefix.
        tvTitle.setText("[休]" + title);


        // The icon is loaded with rounded corners through GlideRoundTransform with the argument
        // 20.
        Glide.with(this).load(xiquGameDetail.getData().getADInfo().getBaseInfo().getImgUrl())
                .transform(new GlideRoundTransform(this, 20))
                .into(ivIcon);
        tvGameTitle.setText("[休]" + xiquGameDetail.getData().getADInfo().getBaseInfo().getAdName());
        tvTopGold.setText(xiquGameDetail.getData().getADInfo().getBaseInfo().getAppAMoney());

        // From Android 10 (API 29, Q) the OAID is shown as the device code, and older versions
        // show the IMEI. The long-press copy in initListener uses the same split, so the copied
        // value matches the shown one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvId.setText("设备码: " + DevicesUtil.getIdfa(this));
        } else {
            tvId.setText("设备码: " + DevicesUtil.getIMEI(this));
        }

        // The show message and the description come from the server as HTML and are rendered with
        // Html.fromHtml.
        tvGameData.setText(Html.fromHtml(xiquGameDetail.getData().getADInfo().getBaseInfo().getAppShowMsg()));
        //条件显示
        if (StringUtil.isEmpty(xiquGameDetail.getData().getADInfo().getBaseInfo().getAppDescription())) {
            alTieShi.setVisibility(View.GONE);
            tvTieshi.setVisibility(View.GONE);
        } else {
            alTieShi.setVisibility(View.VISIBLE);
            tvTieshi.setVisibility(View.VISIBLE);
            tvTieshi.setText(Html.fromHtml(xiquGameDetail.getData().getADInfo().getBaseInfo().getAppDescription()));
        }

        // The ranking tab appears only when the activity list has at least one entry.
        if (xiquGameDetail.getData().getActivityList() != null && xiquGameDetail.getData().getActivityList().size() > 0) {
            alRanking.setVisibility(View.VISIBLE);
            tvRanking.setText("排名");
        } else {
            alRanking.setVisibility(View.GONE);
        }

        // This labels the task tab with awardName[0] and hides recharge; the next block may show
        // recharge again. Example: awardName ["A"] with both award lists present gives only the
        // task tab, because the next block needs at least two names.
        if (xiquGameDetail.getData().getADInfo().getAwardList().getAward0() != null && !xiquGameDetail.getData().getADInfo().getAwardList().getAward0().equals("")
                && awardName.size() > 0) {
            alTask.setVisibility(View.VISIBLE);
            alRecharge.setVisibility(View.GONE);
            tvTask.setText(awardName.get(0));
        }
        // The recharge tab gets awardName[1] and an adapter built on award1, and the task tab is
        // made visible as well. Without award1 or a second name, recharge is hidden.
        if (xiquGameDetail.getData().getADInfo().getAwardList().getAward1() != null && !xiquGameDetail.getData().getADInfo().getAwardList().getAward1().equals("")
                && awardName.size() > 1) {
            award1Data = xiquGameDetail.getData().getADInfo().getAwardList().getAward1();
            alTask.setVisibility(View.VISIBLE);
            alRecharge.setVisibility(View.VISIBLE);

            tvRecharge.setText(awardName.get(1));

            xiquTopupAdapter = new XiquTopupAdapter(this, award1Data);
            mListViewTopup.setAdapter(xiquTopupAdapter);
            xiquTopupAdapter.notifyDataSetChanged();
        } else {
            alRecharge.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        alTask.setOnClickListener(this);
        alRecharge.setOnClickListener(this);
        alRanking.setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        findViewById(R.id.al_refresh).setOnClickListener(this);
        // A long press copies the device code using the same API 29 split as setViewData.
        // Returning false leaves the long click unconsumed.
        findViewById(R.id.al_long).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cmb.setText(DevicesUtil.getIdfa(GameDetailsActivity5.this));
                } else {
                    cmb.setText(DevicesUtil.getIMEI(GameDetailsActivity5.this));
                }

                BaseActivity.ShowToast(GameDetailsActivity5.this, "BM复制成功");
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            // Tapping a tab rebuilds that tab's adapter from the stored detail. A tap before the
            // first response arrives does nothing.
            case R.id.al_task:
                if (null == xiquGameDetail) return;
                changeView(R.id.al_task);


                award0Data = xiquGameDetail.getData().getADInfo().getAwardList().getAward0();
                xiquGameDetailRewardAdapter = new XiquGameDetailRewardAdapter(this, award0Data);
                mListViewReward.setAdapter(xiquGameDetailRewardAdapter);
                xiquGameDetailRewardAdapter.notifyDataSetChanged();

                mListViewReward.setVisibility(View.VISIBLE);
                mListViewRanking.setVisibility(View.GONE);
                mListViewTopup.setVisibility(View.GONE);

                tvJiangli.setVisibility(View.VISIBLE);
                // tvType heads the status column. The reward column header tvJiangli stays visible
                // for the task and recharge tabs.
                tvType.setText("状态");

                break;
            case R.id.al_recharge:
                if (null == xiquGameDetail) return;
                changeView(R.id.al_recharge);

                award1Data = xiquGameDetail.getData().getADInfo().getAwardList().getAward1();

                xiquTopupAdapter = new XiquTopupAdapter(this, award1Data);
                mListViewTopup.setAdapter(xiquTopupAdapter);
                xiquTopupAdapter.notifyDataSetChanged();

                mListViewTopup.setVisibility(View.VISIBLE);
                mListViewRanking.setVisibility(View.GONE);
                mListViewReward.setVisibility(View.GONE);

                tvJiangli.setVisibility(View.VISIBLE);
                tvType.setText("状态");
                break;
            // The ranking tab reuses the adapter built in getData and only switches which list is
            // visible. The reward column is hidden for this tab.
            case R.id.al_ranking:
                mListViewReward.setVisibility(View.GONE);
                mListViewRanking.setVisibility(View.VISIBLE);
                mListViewTopup.setVisibility(View.GONE);
                tvType.setText("排名");
                tvJiangli.setVisibility(View.GONE);
                changeView(R.id.al_ranking);
                break;
            case R.id.tv_play:
                if (null == xiquGameDetail) return;
                // The log request is sent first, and the launch below does not wait for its
                // response.
                saveData();

                // The package name in BaseInfo decides the action. If that app is installed it is
                // opened; otherwise downloadUrl is opened, and it is still null if getDownloadUrl
                // has not succeeded yet.
                if (AppUtils.checkApplication(GameDetailsActivity5.this, xiquGameDetail.getData().getADInfo().getBaseInfo().getPageName())) {
                    AppUtils.openApp(GameDetailsActivity5.this, xiquGameDetail.getData().getADInfo().getBaseInfo().getPageName());
                } else {
                    AppUtils.openBrowser(GameDetailsActivity5.this, downloadUrl);
                }

                break;
            case R.id.al_refresh:
                // Refresh repeats only the detail request; the download link is not requested
                // again.
                getData();
                break;
        }
    }

    /**
     * Moves the underline and the highlight color to the chosen tab. The chosen tab's line becomes
     * VISIBLE with main_text_color text, while the others become INVISIBLE, keeping their space,
     * with hint_text_color2 text. R.id.al_number dims all three, and any other id changes nothing.
     */
    private void changeView(int mode) {
        switch (mode) {
            case R.id.al_task:
                taskLine.setVisibility(View.VISIBLE);
                rechargeLine.setVisibility(View.INVISIBLE);
                rankingLine.setVisibility(View.INVISIBLE);

                tvTask.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_recharge:
                taskLine.setVisibility(View.INVISIBLE);
                rechargeLine.setVisibility(View.VISIBLE);
                rankingLine.setVisibility(View.INVISIBLE);

                tvRecharge.setTextColor(getResources().getColor(R.color.main_text_color));
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_ranking:
                taskLine.setVisibility(View.INVISIBLE);
                rechargeLine.setVisibility(View.INVISIBLE);
                rankingLine.setVisibility(View.VISIBLE);

                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.al_number:
                taskLine.setVisibility(View.INVISIBLE);
                rechargeLine.setVisibility(View.INVISIBLE);
                rankingLine.setVisibility(View.INVISIBLE);

                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
        }
    }

    //获取下载地址下载
    private void getDownloadUrl() {
        // This starts from a plain map instead of OkGoUtil.getMap() and sends the same five
        // parameters as getData.
        HashMap map = new HashMap<>();
        map.put("type", "3");
        map.put("device", DevicesUtil.getIMEI(this));// 设备号，dev
        map.put("id", "" + thirdid);
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", "" + DevicesUtil.getVersion());
        OkGoUtil.get(this, CommonWeb.GET_XIQU_URL, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String resp, Call call, Response response) {
                Gson gson = new Gson();
                // The failure callbacks are empty, so after an error downloadUrl keeps its earlier
                // value.
                XianWanDownloadUrl url = gson.fromJson(resp, XianWanDownloadUrl.class);
                downloadUrl = url.getData().getUrl();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String message) {

            }
        });
    }

    //保存数据
    private void saveData() {
        // Records that the user started this game. It reads xiquGameDetail, so it is only called
        // after the null check in onClick. It sends business_type "11", device_type "1" and the
        // cateid of the last detail.
        HashMap map = OkGoUtil.getMap();
        map.put("task_id", "" + thirdid);
        map.put("task_name", "" + xiquGameDetail.getData().getADInfo().getBaseInfo().getAdName());// 任务名称
        map.put("business_type", "11");
        map.put("device_type", "1");
        map.put("img", "" + xiquGameDetail.getData().getADInfo().getBaseInfo().getImgUrl());// 图片url
        map.put("cateid", cateid);

        // The response and any error are ignored, so a failed log does not affect the launch.
        OkGoUtil.post(GameDetailsActivity5.this, WebSite.SAVE_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String resp, Call call, Response response) {
            }

            @Override
            public void onException(String message) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }
}
