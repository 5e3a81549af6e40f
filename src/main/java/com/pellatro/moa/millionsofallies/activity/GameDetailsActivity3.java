/*
 * Shows the details of one game task: it reads a task id from the launching intent, requests the
 * task details along with device identifiers, and fills in the header, the tips text, the player's
 * account data and up to four tabs. init runs initView, initData and initListener in that order,
 * so views are bound before the request's callback writes to them. The parsed response is kept in
 * the data field, and onClick reads it later for the play button, tab switching and the
 * participation log sent by saveData. changeView keeps the look of the tab strip, and the reward
 * list's adapter is rebuilt each time a sub-task tab is picked.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingAdapter1;
import com.pellatro.moa.millionsofallies.adapter.TaojinGameDetailsRewardAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.TaojinGamedetails;
import com.pellatro.moa.millionsofallies.util.AppUtils;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideUtils;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is its own click listener, so every view registered in initListener is handled by
 * the single switch in onClick.
 */
public class GameDetailsActivity3 extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private DialogUtil loadDialog;
    private ImageView ivIcon, ivArrowRight;
    private TextView tvId, tvTitle, tvTieShiLine1, tvTieShi, tvZk;
    private View alNoData;
    private TextView tvGameTitle, tvTopGold, tvDay, tvPlay, tvGameData, tvTask, tvRecharge, tvRanking, tvJiangli, tvZhuangtai, tvNumber;
    private MyListView lvReward, lvRanking;
    private View lineTask, lineRecharge, lineRanking, lineNumber;
    private View alRecharge, alRanking, alNumber;
    private ImageView ivZk;
    private TextView tvYaoqiu;
    /**
     * Task id from the "taojin_id" extra. It stays 0 when the intent carries no extras, and it is
     * sent as "id" in the details request and as "task_id" in the participation log.
     */
    private int ad_id;
    private List<String> tieshi;
    /**
     * True while the tips text is expanded to 100 lines. It starts true because initTieShi sets
     * 100 lines, and the al_zk click applies the opposite state before flipping it.
     */
    private boolean isZk = true;
    private ScrollView mScrollView;
    /**
     * Null until the first successful response with data. The tv_play click returns early while it
     * is null, and saveData reads the name and logo from it.
     */
    private TaojinGamedetails.DataBean data;
    /**
     * Number of tabs shown: the sub-task count, plus one when the ranking list has rows. For
     * example, 3 sub-tasks and a ranking give 4, which is above 3, so the right arrow is shown.
     */
    private int tabNum;
    private List<TaojinGamedetails.DataBean.AccountInfoBean> accountInfo;
    private List<TaojinGamedetails.DataBean.SubTaskListBean> subTaskListBean;
    /**
     * Taken from the details response and sent back unchanged by saveData.
     */
    private String cateid;

    private List<TaojinGamedetails.DataBean.RankingListBean.ListBean> rankingListBeans;
    private TaojinGameDetailsRewardAdapter taojinGameDetailsRewardAdapter;
    private RankingAdapter1 rankingAdapter1;
    private List<TaojinGamedetails.DataBean.RankingListBean.ListBean> mRankingData;
    private String rankDescription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_details3;
    }

    @Override
    public void init() {
        mContext = this;

        // Views must be bound before initData starts the request, because the callback writes into
        // them; listeners are attached last.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivIcon = findViewById(R.id.iv_icon);
        tvId = findViewById(R.id.tv_id);
        tvTieShi = findViewById(R.id.tv_tieshi);
        tvTieShiLine1 = findViewById(R.id.tv_tieshi_line1);
        mScrollView = findViewById(R.id.scrollView);
        alNoData = findViewById(R.id.al_no_data);
        tvGameTitle = findViewById(R.id.tv_game_title);
        tvTopGold = findViewById(R.id.tv_top_gold);
        tvDay = findViewById(R.id.tv_day);
        tvPlay = findViewById(R.id.tv_play);
        tvGameData = findViewById(R.id.tv_game_data);
        lvReward = findViewById(R.id.lv_reward);
        lineTask = findViewById(R.id.line_task);
        lineRecharge = findViewById(R.id.line_recharge);
        lineRanking = findViewById(R.id.line_ranking);
        tvTask = findViewById(R.id.tv_task);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvRanking = findViewById(R.id.tv_ranking);
        alRecharge = findViewById(R.id.al_recharge);
        tvZk = findViewById(R.id.tv_zk);
        ivZk = findViewById(R.id.iv_zk);
        alRanking = findViewById(R.id.al_ranking);
        tvYaoqiu = findViewById(R.id.tv_yaoqiu);
        tvJiangli = findViewById(R.id.tv_jiangli);
        tvZhuangtai = findViewById(R.id.tv_zhuangtai);
        alNumber = findViewById(R.id.al_number);
        tvNumber = findViewById(R.id.tv_number);
        lineNumber = findViewById(R.id.line_number);
        lvRanking = findViewById(R.id.lv_ranking);
        ivArrowRight = findViewById(R.id.iv_arrow_right);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // The layout-fullscreen and light-status-bar flags need API 23, so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏的文字颜色
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, or no "taojin_id" key, ad_id is 0 and that value is requested.
            ad_id = bundle.getInt("taojin_id", 0);
        }
        getDetailsData();
    }

    public void getDetailsData() {
        // The first call only constructs the dialog, and later calls such as al_refresh show it
        // again. Each of the three callbacks dismisses it when the dialog exists.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap map = OkGoUtil.getMap();
        map.put("id", ad_id + "");
        // The request sends a fixed type "3", the IMEI as "device", the DevicesUtil.getIdfa value
        // as "oaid", and the app version, OS release and model.
        map.put("type", "3");
        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion() + "");
        map.put("sysver", Build.VERSION.RELEASE + "");
        map.put("model", Build.MODEL + "");
        OkGoUtil.get(mContext, CommonWeb.GET_TAOJIN_DETAIL, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (loadDialog != null) loadDialog.dismiss();
                // Resets the strip to the first tab before filling. A refresh started from another
                // tab then matches the reward list, which is rebuilt below from sub-task 0.
                changeView(R.id.al_task);
                TaojinGamedetails entity = new Gson().fromJson(body, TaojinGamedetails.class);
                if (entity != null) {
                    if (entity.getData() != null) {
                        data = entity.getData();
                        GlideUtils.loadImageView(mContext, data.getLogo(), ivIcon);
                        tvGameTitle.setText(data.getAppName());
                        tvDay.setText("任务剩余" + data.getDays() + "天");
                        tvTitle.setText(data.getAppName());
                        tvTopGold.setText(data.getGoldSum() + "金币");
                        // On Android 10 and later the label shows the getIdfa value, and earlier
                        // versions show the IMEI. The tv_copy click makes the same choice.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            tvId.setText("设备码：" + DevicesUtil.getIdfa(mContext));
                        } else {
                            tvId.setText("设备码：" + DevicesUtil.getIMEI(mContext));
                        }

                        cateid = data.getCateid();
                        // Both calls read the data field, so they must run after it is assigned
                        // above.
                        initTieShi();
                        getMyGameData();

                        subTaskListBean = data.getSubTaskList();
                        // Tab visibility follows the sub-task count: 1 hides the recharge and
                        // number tabs, 2 shows recharge only, and 3 shows both. Any larger count
                        // leaves visibility unchanged but still sets tabNum.
                        if (subTaskListBean != null && subTaskListBean.size() > 0) {
                            tabNum = subTaskListBean.size();
                            if (subTaskListBean.size() == 1) {
                                alRecharge.setVisibility(View.GONE);
                                alNumber.setVisibility(View.GONE);
                                tvTask.setText(subTaskListBean.get(0).getTitle());
                            } else if (subTaskListBean.size() == 2) {
                                alRecharge.setVisibility(View.VISIBLE);
                                alNumber.setVisibility(View.GONE);
                                tvTask.setText(subTaskListBean.get(0).getTitle());
                                tvRecharge.setText(subTaskListBean.get(1).getTitle());
                            } else if (subTaskListBean.size() == 3) {
                                alRecharge.setVisibility(View.VISIBLE);
                                alNumber.setVisibility(View.VISIBLE);
                                tvTask.setText(subTaskListBean.get(0).getTitle());
                                tvRecharge.setText(subTaskListBean.get(1).getTitle());
                                tvNumber.setText(subTaskListBean.get(2).getTitle());
                            }
                        }

                        if (subTaskListBean != null && subTaskListBean.size() > 0) {
                            // The reward list starts with the rows of sub-task 0, matching the
                            // al_task selection made by changeView above.
                            taojinGameDetailsRewardAdapter = new TaojinGameDetailsRewardAdapter(mContext, subTaskListBean.get(0).getList());
                            lvReward.setAdapter(taojinGameDetailsRewardAdapter);
                            taojinGameDetailsRewardAdapter.notifyDataSetChanged();
                        }

                        // Rows in the ranking list decide whether the fourth tab appears. The name
                        // labels the tab, and the description goes to RankingAdapter1.
                        rankingListBeans = data.getRankingList().getList();
                        if (rankingListBeans != null && rankingListBeans.size() > 0) {
                            tabNum = tabNum + 1;
                            alRanking.setVisibility(View.VISIBLE);
                            tvRanking.setText(data.getRankingList().getRankingName());
                            rankDescription = data.getRankingList().getRankingDesc();
                            mRankingData = data.getRankingList().getList();
                            // The ranking adapter is only created on this branch. The ranking tab
                            // is hidden whenever there are no rows.
                            rankingAdapter1 = new RankingAdapter1(mContext, mRankingData, rankDescription);
                            lvRanking.setAdapter(rankingAdapter1);

                        } else {
                            alRanking.setVisibility(View.GONE);
                        }

                        // The arrow is shown only when more than three tabs are present, for
                        // example 2 sub-tasks plus a ranking gives 3 and keeps it hidden.
                        if (tabNum > 3) {
                            ivArrowRight.setVisibility(View.VISIBLE);
                        } else {
                            ivArrowRight.setVisibility(View.GONE);
                        }
                        // Returns the scroll view to the top once the new content is in place.
                        mScrollView.smoothScrollTo(0, 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures only dismiss the dialog, so whatever content was shown before stays on
                // screen.
                if (loadDialog != null) loadDialog.dismiss();
            }

            @Override
            public void onException(String message) {
                if (loadDialog != null) loadDialog.dismiss();
            }
        });
    }

    private void initTieShi() {
        // Tip lines containing the substring "QQ" are dropped, and the rest keep their order.
        tieshi = data.getContent();
        List<String> shownTieshi = new ArrayList<>();
        for (int i = 0; i < tieshi.size(); i++) {
            if (!tieshi.get(i).contains("QQ")) {
                shownTieshi.add(tieshi.get(i));
            }
        }
        if (shownTieshi.size() > 0) {
            // Example: remaining lines ["a", "b", "c"] put "a" in the first-line view and "b\nc\n"
            // in tvTieShi. With a single line, tvTieShi is left unchanged.
            tvTieShiLine1.setText(shownTieshi.get(0));
            String str = "";
            for (int i = 1; i < shownTieshi.size(); i++) {
                str = str + shownTieshi.get(i) + "\n";
            }
            tvTieShi.setText(str);
            // 100 lines is the expanded state, which agrees with isZk starting as true.
            tvTieShi.setMaxLines(100);
        }
    }


    private void initListener() {
        // These ids are the cases onClick handles; any other id falls through to the default
        // branch.
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(this);
        findViewById(R.id.al_refresh).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.al_task).setOnClickListener(this);
        findViewById(R.id.al_recharge).setOnClickListener(this);
        findViewById(R.id.al_number).setOnClickListener(this);
        findViewById(R.id.al_ranking).setOnClickListener(this);
        findViewById(R.id.al_zk).setOnClickListener(this);
    }

    public void getMyGameData() {
        // When account entries exist, they replace the no-data view; otherwise the no-data view is
        // shown and the text is hidden.
        accountInfo = data.getAccountInfo();
        if (accountInfo != null && accountInfo.size() > 0) {
            alNoData.setVisibility(View.GONE);
            tvGameData.setVisibility(View.VISIBLE);
            String str = "";
            for (int i = 0; i < accountInfo.size(); i++) {
                // Each entry becomes "key:val" plus a newline, so {a,1} and {b,2} give
                // "a:1\nb:2\n".
                str = str + accountInfo.get(i).getKey() + ":" + accountInfo.get(i).getVal() + "\n";
            }
            tvGameData.setText(str);
        } else {
            alNoData.setVisibility(View.VISIBLE);
            tvGameData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_copy:
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the click returns before copying, so no toast appears.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Copies the same identifier shown in tvId: the getIdfa value on Android 10 and
                // later, the IMEI before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    copy.setText("设备码：" + DevicesUtil.getIdfa(mContext));
                } else {
                    copy.setText("设备码：" + DevicesUtil.getIMEI(mContext));
                }

                ShowToast(mContext, "设备码复制成功");
                break;
            case R.id.tv_play:
                if (null == data) return;
                // Only a canPlay value of 1 lets the user play. Any other value disables the
                // button for this screen and shows a message.
                if (data.getCanPlay() == 1) {
                    // The participation log is posted before the app or browser is opened, and its
                    // result is not awaited.
                    saveData();
                    // An installed app is opened directly using the credential id. Otherwise the
                    // download URL opens in a browser and the button label changes.
                    if (AppUtils.isInstallApp(mContext, data.getCredentialID())) {
                        AppUtils.openApp(mContext, data.getCredentialID());
                    } else {
                        AppUtils.openBrowser(mContext, data.getUrlDownload());
                        tvPlay.setText("立即下载");
                    }
                } else {
                    tvPlay.setBackgroundResource(R.drawable.unlogin_bg);
                    tvPlay.setEnabled(false);
                    ShowToast(mContext, "该游戏已下架或该账号已在其他设备体验过");
                }
                break;
            case R.id.al_refresh:
                // Reloads everything, including resetting to the first tab in onSuccess.
                getDetailsData();
                break;
            case R.id.al_zk:
                // Applies the state opposite to the current flag, then flips it. The first tap
                // collapses the tips to 4 lines and shows the expand label.
                if (isZk) {
                    tvZk.setText("展开");
                    ivZk.setImageResource(R.mipmap.unfold);
                    tvTieShi.setMaxLines(4);
                } else {
                    tvZk.setText("收起");
                    ivZk.setImageResource(R.mipmap.packup);
                    tvTieShi.setMaxLines(100);
                }
                isZk = !isZk;
                break;
            case R.id.al_task:
                // Tabs map to sub-task indices 0, 1 and 2. Each guard requires the list to be long
                // enough for its index, and each tap builds a fresh adapter for that sub-task's
                // rows.
                if (null == subTaskListBean || subTaskListBean.size() < 1) return;
                changeView(R.id.al_task);
                taojinGameDetailsRewardAdapter = new TaojinGameDetailsRewardAdapter(mContext, subTaskListBean.get(0).getList());
                lvReward.setAdapter(taojinGameDetailsRewardAdapter);
                taojinGameDetailsRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_recharge:
                if (null == subTaskListBean || subTaskListBean.size() < 2) return;
                changeView(R.id.al_recharge);
                taojinGameDetailsRewardAdapter = new TaojinGameDetailsRewardAdapter(mContext, subTaskListBean.get(1).getList());
                lvReward.setAdapter(taojinGameDetailsRewardAdapter);
                taojinGameDetailsRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_number:
                if (null == subTaskListBean || subTaskListBean.size() < 3) return;
                changeView(R.id.al_number);
                taojinGameDetailsRewardAdapter = new TaojinGameDetailsRewardAdapter(mContext, subTaskListBean.get(2).getList());
                lvReward.setAdapter(taojinGameDetailsRewardAdapter);
                taojinGameDetailsRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_ranking:
                // The adapter exists only when ranking rows were loaded. Switching to this tab
                // just swaps which list is visible and redraws it.
                if (null == rankingAdapter1) return;
                changeView(R.id.al_ranking);
                rankingAdapter1.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the selected tab and shows the list that belongs to it.
     *
     * @param selViewId id of the selected tab
     */
    private void changeView(int selViewId) {
        // Exactly one indicator line is visible and one tab label uses the main color. Other lines
        // are INVISIBLE rather than GONE, so the strip keeps its layout.
        switch (selViewId) {
            case R.id.al_task:
                lvRanking.setVisibility(View.GONE);
                lvReward.setVisibility(View.VISIBLE);
                lineTask.setVisibility(View.VISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                lineNumber.setVisibility(View.INVISIBLE);

                tvZhuangtai.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                tvTask.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));

                break;
            case R.id.al_recharge:
                lvRanking.setVisibility(View.GONE);
                lvReward.setVisibility(View.VISIBLE);
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.VISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                lineNumber.setVisibility(View.INVISIBLE);

                tvZhuangtai.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));

                break;
            case R.id.al_number:
                lvRanking.setVisibility(View.GONE);
                lvReward.setVisibility(View.VISIBLE);
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                lineNumber.setVisibility(View.VISIBLE);

                tvZhuangtai.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.al_ranking:
                lvRanking.setVisibility(View.VISIBLE);
                lvReward.setVisibility(View.GONE);
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.VISIBLE);
                lineNumber.setVisibility(View.INVISIBLE);

                // The ranking tab hides the status column and relabels the header column for rank
                // order. The sub-task tabs restore both.
                tvZhuangtai.setVisibility(View.GONE);
                tvJiangli.setText("排名");
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.main_text_color));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            default:
                break;
        }

    }

    /**
     * Posts a participation record for this task when the user starts playing. It relies on data
     * and cateid from the latest details response.
     */
    private void saveData() {
        HashMap map = OkGoUtil.getMap();
        map.put("task_id", ad_id + "");
        map.put("task_name", data.getAppName());
        // business_type "8" and device_type "1" are fixed values sent with every record.
        map.put("business_type", "8");
        map.put("device_type", "1");
        map.put("img", data.getLogo());
        map.put("cateid", cateid);
        // All three callbacks are empty, so the result or failure of the post changes nothing on
        // screen.
        OkGoUtil.post(mContext, WebSite.SAVE_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
            }

            @Override
            public void onException(String message) {
            }
        });
    }
}
