/*
 * Shows leaderboards under four tabs: total, daily task, daily game and monthly. Each tab maps to
 * a type code posted to the server, and the starting code 3 loads the daily game board. Every
 * successful fetch replaces the cached current and previous period lists and the award list, fills
 * the adapter with the current period, and sets the claim button and tab visibility from flags in
 * the response. The current/previous toggle swaps the cached lists without a new request, and the
 * claim button posts the current type to a reward endpoint. ranktype picks which info dialog the
 * icon opens.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingListAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.RankingListInfo;
import com.pellatro.moa.millionsofallies.entity.WeekBean;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.TimeUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 排行榜
 */

public class RankingListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvZong;
    private TextView tvTask;
    private TextView tvGame;
    private TextView tvMonth;
    private View lineZong;
    private View lineTask;
    private View lineGame;
    private View lineMonth;
    private MyListView mListView;
    //周榜or日榜数据
    private ArrayList<WeekBean> mData;
    /**
     * Award rows, shared with the adapter in the same way as mData.
     */
    private ArrayList<RankingListInfo.RankingListData.WeekBean2> mMoneyData;
    private RankingListAdapter adapter;
    private Context mContext;
    // type类型（0-总榜，3-游戏日榜，4-任务日榜，5-月榜）
    private int type = 3;
    private TextView tvBenZhou;
    private TextView tvShangZhou;
    private DialogUtil loadDialog;
    private TextView tvMoney;
    private TextView tvLq;
    private ScrollView mScrollView;
    private TextView tvTitle;
    /**
     * Current-period rows from the last successful response. It stays null until then, so the
     * toggle click returns early.
     */
    private ArrayList<WeekBean> thisWeekGold;
    /**
     * Previous-period rows, cached the same way for the toggle.
     */
    private ArrayList<WeekBean> lastWeekGold;
    private View alTask;
    private View alGame;
    private TextView tvIncome;
    /**
     * A value of 0 hides the money text and makes the task and game tabs INVISIBLE, so they keep
     * their layout space. A value of 1 shows them, and any other value leaves them as they are.
     */
    private int haveGold;
    /**
     * 1 selects the game dialog, 2 the task dialog and 3 the monthly dialog. The total tab leaves
     * it unchanged.
     */
    private int ranktype=1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ranking_list;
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
        mListView = findViewById(R.id.lv);
        tvZong = findViewById(R.id.tv_zong);
        tvTask = findViewById(R.id.tv_task);
        tvGame = findViewById(R.id.tv_game);
        lineZong = findViewById(R.id.line_zong);
        lineTask = findViewById(R.id.line_task);
        lineGame = findViewById(R.id.line_game);
        tvBenZhou = findViewById(R.id.tv_benzhou);
        tvShangZhou = findViewById(R.id.tv_shangzhou);
        tvMoney = findViewById(R.id.tv_money);
        tvMonth = findViewById(R.id.tv_month);
        lineMonth = findViewById(R.id.line_month);
        mScrollView = findViewById(R.id.scrollView);
        tvLq = findViewById(R.id.tv_lq);
        alTask = findViewById(R.id.al_task);
        alGame = findViewById(R.id.al_game);
        tvIncome = findViewById(R.id.tv_income);
        //背景图充满屏幕，顶部
        View headTop = findViewById(R.id.head_top);

        // A transparent head area lets the background image run up behind the status bar.
        BaseUtil.setHeadTop(this, headTop, R.color.transparent);

        // 改变系统状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上系统
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initData() {
        tvTitle.setText("排行榜");
        mData = new ArrayList<>();
        mMoneyData = new ArrayList<>();
        // The adapter holds the two list instances for the life of the activity, and the first
        // fetch fills them.
        adapter = new RankingListAdapter(mContext, mData, mMoneyData);
        mListView.setAdapter(adapter);
        getData(type);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.al_zong).setOnClickListener(this);
        findViewById(R.id.al_task).setOnClickListener(this);
        findViewById(R.id.al_game).setOnClickListener(this);
        findViewById(R.id.al_month).setOnClickListener(this);
        tvBenZhou.setOnClickListener(this);
        tvShangZhou.setOnClickListener(this);
        tvLq.setOnClickListener(this);

        findViewById(R.id.iv_icon).setOnClickListener(this);
    }

    /**
     * @param type 类型（0-总榜，3-游戏日榜，4-任务日榜，5-月榜）
     */
    private void getData(int type) {

        HashMap<String, String> map = OkGoUtil.getMap();
        // The type goes as a decimal string, for example "3" for the daily game board.
        map.put("type", type + "");
        OkGoUtil.post(mContext, WebSite.GET_TOP, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Both lists are cleared before the response is checked, so a response with no
                // data leaves them empty.
                mData.clear();
                mMoneyData.clear();
                Gson gson = new Gson();
                RankingListInfo rankingListInfo = gson.fromJson(s, RankingListInfo.class);
                if (rankingListInfo.getData() != null) {
                    RankingListInfo.RankingListData data = rankingListInfo.getData();
                    thisWeekGold = data.getThisWeekGold();
                    lastWeekGold = data.getLastWeekGold();
                    // Award rows go to the separate mMoneyData list, apart from the ranking rows.
                    ArrayList<RankingListInfo.RankingListData.WeekBean2> topAward = data.getTopAward();

                    haveGold = data.getHaveGold();
                    // The adapter receives the flag before notifyDataSetChanged, so rebuilt rows
                    // see the new value.
                    adapter.setHaveGold(haveGold);
                    if (haveGold == 0) {
                        tvMoney.setVisibility(View.GONE);
                        alTask.setVisibility(View.INVISIBLE);
                        alGame.setVisibility(View.INVISIBLE);
                    } else if (haveGold == 1) {
                        tvMoney.setVisibility(View.VISIBLE);
                        alTask.setVisibility(View.VISIBLE);
                        alGame.setVisibility(View.VISIBLE);
                    }
                    mMoneyData.addAll(topAward);
                    // After every fetch the list shows the current period, which matches the
                    // toggle state that returnLastWeek sets before the request.
                    mData.addAll(thisWeekGold);
                    adapter.notifyDataSetChanged();

                    // A value of 0 greys out and disables the claim button, and 1 makes it yellow
                    // and enabled. Any other value keeps the previous state.
                    int topGold = data.getTopGold();
                    if (topGold == 0) {
                        tvLq.setBackgroundColor(getResources().getColor(R.color.line_color));
                        tvLq.setTextColor(getResources().getColor(R.color.button_uncheck));
                        tvLq.setEnabled(false);
                    } else if (topGold == 1) {
                        tvLq.setBackgroundColor(getResources().getColor(R.color.yellow_color));
                        tvLq.setTextColor(getResources().getColor(R.color.main_text_color));
                        tvLq.setEnabled(true);
                    }
                    // Scrolls back to the top so the new board starts at its first rows.
                    mScrollView.smoothScrollTo(0, 0);
                }
            }

            // On exception or error the lists and views keep whatever the last success or clear
            // left in them.
            @Override
            public void onException(String s) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * Greys every tab label and hides every underline, so changeView only has to highlight one
     * tab.
     */
    private void setDefaultView() {
        tvZong.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineZong.setVisibility(View.INVISIBLE);

        tvTask.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineTask.setVisibility(View.INVISIBLE);

        tvGame.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineGame.setVisibility(View.INVISIBLE);

        tvMonth.setTextColor(getResources().getColor(R.color.button_uncheck));
        lineMonth.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the chosen tab and relabels the toggle and column header. The total tab uses this
     * week/last week with gold income. The task tab uses today/yesterday with success count, the
     * game tab uses today/yesterday with gold income, and the monthly tab uses this month/last
     * month with number of people.
     */
    private void changeView(int id) {
        setDefaultView();
        if (id == R.id.al_zong) {
            tvZong.setTextColor(getResources().getColor(R.color.text_color_black));
            lineZong.setVisibility(View.VISIBLE);
            tvBenZhou.setText("本周");
            tvShangZhou.setText("上周");
            tvIncome.setText("金币收入");

        } else if (id == R.id.al_task) {
            tvTask.setTextColor(getResources().getColor(R.color.text_color_black));
            lineTask.setVisibility(View.VISIBLE);
            tvBenZhou.setText("今日");
            tvShangZhou.setText("昨日");
            tvIncome.setText("成功次数");
        } else if (id == R.id.al_game) {
            tvGame.setTextColor(getResources().getColor(R.color.text_color_black));
            lineGame.setVisibility(View.VISIBLE);
            tvBenZhou.setText("今日");
            tvShangZhou.setText("昨日");
            tvIncome.setText("金币收入");

        } else if (id == R.id.al_month) {
            tvMonth.setTextColor(getResources().getColor(R.color.text_color_black));
            lineMonth.setVisibility(View.VISIBLE);
            tvIncome.setText("人数");
            tvBenZhou.setText("本月");
            tvShangZhou.setText("上月");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back://返回
                finish();
                break;
            case R.id.al_zong://总榜
                // The view and toggle are reset before type changes, and type is set before
                // getData so the request carries the new board.
                if (type != 0) {
                    changeView(R.id.al_zong);
                    returnLastWeek();
                    type = 0;
                    getData(type);
                }
                break;
            case R.id.al_task://任务日榜
                if (type != 4) {
                    changeView(R.id.al_task);
                    returnLastWeek();
                    type = 4;
                    // Besides type, each tab except total also sets ranktype, which the info icon
                    // reads.
                    ranktype=2;
                    getData(type);
                }
                break;
            case R.id.al_game://游戏日榜
                if (type != 3) {
                    changeView(R.id.al_game);
                    returnLastWeek();
                    type = 3;
                    ranktype=1;
                    getData(type);

                }
                break;
            case R.id.al_month://月榜
                if (type != 5) {
                    changeView(R.id.al_month);
                    returnLastWeek();
                    type = 5;
                    ranktype=3;
                    getData(type);
                }
                break;
            case R.id.tv_benzhou:
                // Does nothing until a fetch has succeeded.
                if (null == thisWeekGold) return;
                tvBenZhou.setTextColor(getResources().getColor(R.color.text_color_black));
                tvShangZhou.setTextColor(getResources().getColor(R.color.button_uncheck));

                tvBenZhou.setBackgroundResource(R.drawable.ranging_check_left);
                tvShangZhou.setBackgroundResource(R.drawable.ranging_normal_right);
                mData.clear();
                // Swaps the list between cached periods without a request.
                mData.addAll(thisWeekGold);
                adapter.notifyDataSetChanged();
                break;

            case R.id.tv_shangzhou:
                // The mirror of the current-period case: it highlights the right half and shows
                // the cached previous-period rows.
                if (null == lastWeekGold) return;
                tvBenZhou.setTextColor(getResources().getColor(R.color.button_uncheck));
                tvShangZhou.setTextColor(getResources().getColor(R.color.text_color_black));

                tvBenZhou.setBackgroundResource(R.drawable.ranging_normal_left);
                tvShangZhou.setBackgroundResource(R.drawable.ranging_check_right);
                mData.clear();
                mData.addAll(lastWeekGold);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_lq://领取
                getReward();
                break;
            case R.id.iv_icon:
                // The starting value 1 means the game dialog opens before any tab is clicked.
                if (ranktype==1){
                    showDialogSuccess(mContext);
                }else if (ranktype==2){
                    showDialogSuccess1(mContext);
                }else if(ranktype==3){
                    showDialogSuccess2(mContext);
                }
                break;
        }
    }
    /**
     * The dialog cannot be cancelled with back or an outside touch, so only the close icon
     * dismisses it. The time line runs from TimeUtil's today value to its tomorrow value.
     */
    public void showDialogSuccess(Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_ribang, null);
        TextView tvTime=view.findViewById(R.id.tv_time);
        tvTime.setText(TimeUtil.getToday()+" 到 "+ TimeUtil.getTomorrow()+" （今日）");
        view.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        // Full width and content height, centred on a transparent window, so only the inflated
        // layout is visible.
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置window背景
        dialog.show();
    }
    /**
     * Same construction as the game dialog but with the task layout and the same today-to-tomorrow
     * range.
     */
    public void showDialogSuccess1(Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhoubang, null);
        TextView tvTime=view.findViewById(R.id.tv_time);
        tvTime.setText(TimeUtil.getToday()+" 到 "+ TimeUtil.getTomorrow()+" （今日）");
        view.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置window背景
        dialog.show();
    }
    /**
     * Same construction with the monthly layout; its range runs from the first to the last day of
     * the current month as TimeUtil formats them.
     */
    public void showDialogSuccess2(Context mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_yuebang, null);
        TextView tvTime=view.findViewById(R.id.tv_time);
        tvTime.setText(TimeUtil.getMonthFirstDay()+" 到 "+ TimeUtil.getLastDayOfMonth()+" （本月）");
        view.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置window背景
        dialog.show();
    }

    /**
     * 领取
     */
    private void getReward() {
        // Same loading-dialog pattern as elsewhere: the first call constructs it, and later calls
        // reshow it.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        // Claims for whichever board type is currently selected.
        map.put("type", type + "");
        OkGoUtil.post(mContext, WebSite.GET_TOP_AWARD, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The success toast shows for any onSuccess callback, and the claim button state
                // is not refreshed afterwards.
                ShowToast(RankingListActivity.this, "领取成功");
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String s) {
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

    /**
     * Selects the current-period half of the toggle so the labels match the list that the next
     * fetch will show.
     */
    private void returnLastWeek() {
        tvBenZhou.setTextColor(getResources().getColor(R.color.text_color_black));
        tvShangZhou.setTextColor(getResources().getColor(R.color.button_uncheck));
        tvBenZhou.setBackgroundResource(R.drawable.ranging_check_left);
        tvShangZhou.setBackgroundResource(R.drawable.ranging_normal_right);
    }
}
