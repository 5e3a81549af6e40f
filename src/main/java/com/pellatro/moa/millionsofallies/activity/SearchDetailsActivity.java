/*
 * Shows a search result screen built from a JSON string passed in the launching Intent under
 * "data2", which Gson parses into SearchDetailsInfo1. The parsed task and game lists fill two list
 * sections, and an empty-result view appears when both lists are missing or empty. Tapping an item
 * first checks for a stored login token and sends the user to LoginActivity when there is none.
 * Task taps open a detail screen directly, while game taps first post a token check and only route
 * to a game screen, chosen by the game's thirdType, when that request succeeds. The activity
 * registers with EventBus in init and unregisters in onDestroy, and each ObtainedEvent rebuilds
 * the lists from the same Intent data.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.SearchGameAdapter;
import com.pellatro.moa.millionsofallies.adapter.TaskSearchAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.ObtainedEvent;
import com.pellatro.moa.millionsofallies.entity.SearchDetailsInfo1;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchDetailsActivity extends BaseActivity implements View.OnClickListener {

    private MyListView mListViewTask;
    /**
     * Holds the task list behind the task adapter, so a click position indexes the same item the
     * row shows; it stays null when the result has no tasks.
     */
    private ArrayList<SearchDetailsInfo1.DataBean.TaskBean> task;
    /**
     * Holds the game list behind the game adapter; checkToken reads it by click position after the
     * network reply arrives.
     */
    private ArrayList<SearchDetailsInfo1.DataBean.GameBean> game;
    private MyListView mListViewGame;
    /**
     * Set to the activity itself so anonymous listeners and callbacks can pass it where a Context
     * is needed.
     */
    private Context mContext;
    private View alTask;
    private View alGame;
    private TextView tvTitle;
    private ScrollView mScrollView;
    /**
     * Built lazily on the first game tap and reused by later taps.
     */
    private DialogUtil loadDialog;
    private View alNoData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_details;
    }

    @Override
    public void init() {
        // Views are looked up before initData fills them, and listeners are attached last because
        // they need mListViewTask and mListViewGame to exist.
        mContext = this;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        initListener();

    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mListViewTask = findViewById(R.id.lv_task);
        alTask = findViewById(R.id.al_task);
        mListViewGame = findViewById(R.id.lv_game);
        alGame = findViewById(R.id.al_game);
        mScrollView = findViewById(R.id.scrollView);
        alNoData = findViewById(R.id.al_no_data);


        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        // The light status bar flag exists only from API 23, so older devices skip it; combined
        // with LAYOUT_FULLSCREEN, the layout draws under the status bar with dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initData() {
        tvTitle.setText("搜索结果");
        //接收数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String data = bundle.getString("data2");
            SearchDetailsInfo1 searchDetailsInfo1 = new Gson().fromJson(data, SearchDetailsInfo1.class);
            // The three visibility decisions are independent: for example, two tasks and zero
            // games show the task section, hide the game section and hide the empty view.
            if (searchDetailsInfo1.getData() != null) {

                if ((searchDetailsInfo1.getData().getTask() == null || searchDetailsInfo1.getData().getTask().size() == 0)
                        && (searchDetailsInfo1.getData().getGame() == null || searchDetailsInfo1.getData().getGame().size() == 0)) {
                    alNoData.setVisibility(View.VISIBLE);
                } else {
                    alNoData.setVisibility(View.GONE);
                }

                if (searchDetailsInfo1.getData().getTask() != null && searchDetailsInfo1.getData().getTask().size() > 0) {
                    alTask.setVisibility(View.VISIBLE);
                    // The list object from the parsed result is used directly as adapter data, so
                    // the adapter and click handlers share one list.
                    this.task = searchDetailsInfo1.getData().getTask();
                    TaskSearchAdapter taskSearchAdapter = new TaskSearchAdapter(mContext, task, 0);
                    mListViewTask.setAdapter(taskSearchAdapter);
                } else {
                    alTask.setVisibility(View.GONE);
                }
                if (searchDetailsInfo1.getData().getGame() != null && searchDetailsInfo1.getData().getGame().size() > 0) {
                    this.game = searchDetailsInfo1.getData().getGame();
                    alGame.setVisibility(View.VISIBLE);
                    SearchGameAdapter searchGameAdapter = new SearchGameAdapter(mContext, game);
                    mListViewGame.setAdapter(searchGameAdapter);
                } else {
                    alGame.setVisibility(View.GONE);
                }
            }
        }
        //禁止scrollView 自动滚动
        mScrollView.smoothScrollTo(0, 0);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        mListViewTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user counts as logged in only when stored user info exists and its token is
                // neither null nor the empty string.
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // Type 3 tasks go to a web view with the task URL and extra fields; every
                    // other type opens the native task detail screen.
                    if (task.get(position).getType() != 3) {
                        Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                        // The native detail screen gets the id as a String through concatenation,
                        // while the web view branch below passes the raw id value.
                        intent.putExtra("id", "" + task.get(position).getId());
                        intent.putExtra("cate", task.get(position).getCate());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PCDDTaskWebViewActivity.class);
                        intent.putExtra("url", task.get(position).getUrl());//任务链接
                        intent.putExtra("id", task.get(position).getId());//任务id
                        intent.putExtra("title", task.get(position).getTitle());//标题
                        intent.putExtra("logpic", task.get(position).getLogopic());//图片
                        intent.putExtra("cate", task.get(position).getCate());//任务名称
                        intent.putExtra("cateid", task.get(position).getCateid());//任务组别
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }


            }
        });
        mListViewGame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Game taps use the same login test as task taps, but a logged-in user still
                // passes the server token check in checkToken before any screen opens.
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    checkToken(position);
                } else {
                    /**跳转到登录页*/
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }


            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, and initData touches views,
     * so ObtainedEvent must be posted from the main thread. Each event re-parses the Intent data
     * and sets fresh adapters.
     */
    @Subscribe
    public void onEvent(ObtainedEvent obtainedEvent) {
        initData();
    }

    /**
     * Posts the common parameter map to the token check endpoint and, on success, opens the screen
     * for the game at position. On failure or exception it only closes the loading dialog, so
     * nothing opens.
     */
    public void checkToken(final int position) {
        // On the first call only the dialog object is built; later calls show the existing one
        // again.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                // Every callback dismisses the dialog only if it is showing, so a reply that
                // arrives when it is already closed does nothing to it.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Each thirdType value maps to one destination and its own extras: 0 native
                // details, 2 a web page with URL, 1 an ad id as a String, 4, 5 and 6 numbered
                // detail screens, and 3 a web view. Any other value opens nothing.
                if (game.get(position).getThirdType() == 0) {
                    Intent intent = new Intent(mContext, GameDetailsActivity.class);//游戏详情
                    intent.putExtra("id", game.get(position).getId());
                    intent.putExtra("title", game.get(position).getTitle());
                    startActivity(intent);
                } else if (game.get(position).getThirdType() == 2) {

                    Intent intent = new Intent(mContext, PCDDWebActivity.class);
                    intent.putExtra("url", game.get(position).getUrl());
                    intent.putExtra("thirdid", "" + game.get(position).getThirdId());//游戏id
                    intent.putExtra("title", game.get(position).getTitle());//游戏名字
                    intent.putExtra("logopic", game.get(position).getLogopic());//游戏图标
                    startActivity(intent);

                } else if (game.get(position).getThirdType() == 1) {

                    Intent intent = new Intent(mContext, GameDetailsActivity2.class);
                    intent.putExtra("ad_id", "" + game.get(position).getThirdId());
                    startActivity(intent);
                } else if (game.get(position).getThirdType() == 4) {
                    Intent intent = new Intent(mContext, GameDetailsActivity3.class);
                    // Integer.parseInt needs thirdId to be a plain decimal string; "123" becomes
                    // the int 123, and a non-numeric value throws NumberFormatException here.
                    intent.putExtra("taojin_id", Integer.parseInt(game.get(position).getThirdId()));
                    startActivity(intent);
                } else if (game.get(position).getThirdType() == 5) {
                    Intent intent = new Intent(mContext, GameDetailsActivity4.class);
                    intent.putExtra("thirdid", Integer.parseInt(game.get(position).getThirdId()));
                    intent.putExtra("title", game.get(position).getTitle());
                    startActivity(intent);
                } else if (game.get(position).getThirdType() == 6) {
                    Intent intent = new Intent(mContext, GameDetailsActivity5.class);
                    intent.putExtra("thirdid", Integer.parseInt(game.get(position).getThirdId()));
                    intent.putExtra("title", game.get(position).getTitle());
                    startActivity(intent);
                } else if (game.get(position).getThirdType() == 3) {
                    /**多娱*/
                    Intent intent = new Intent(mContext, DuoyuWebViewActivity.class);//多娱游戏详情
                    // The web view receives the id as a parsed int along with the title, logo and
                    // category id of the game.
                    intent.putExtra("id", Integer.parseInt(game.get(position).getThirdId()));//id
                    intent.putExtra("title", game.get(position).getTitle());//名字
                    intent.putExtra("img", game.get(position).getLogopic());//logo
                    intent.putExtra("cateid", game.get(position).getCateid());
                    startActivity(intent);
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


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
