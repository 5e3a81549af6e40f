/*
 * Shows the detail screen for one game. It reads a game id and a fallback title from the launching
 * intent, requests the game's details, and fills the header, a rounded image, an HTML explanation
 * in a WebView, up to three award tabs, a game-data summary and an optional ranking entry.
 * changeView sets the highlighted state of the tab strip, while onClick points the reward list at
 * the matching entry of mAwardBean. Tapping play requests a game link, opens it, and then posts a
 * participation record using the game and cateid kept from the last successful details load.
 * Tapping refresh reloads the details, and so does an OK result with request code 555 from the
 * ranking screen.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.GameDetailsHorizontalAdapter;
import com.pellatro.moa.millionsofallies.adapter.GameDetailsRewardAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.GameDetailsInfo;
import com.pellatro.moa.millionsofallies.entity.LinkInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.HorizontalListView;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description: 游戏详情
 */
public class GameDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView tvTitle;
    private ImageView ivIcon, ivLogo;
    private TextView tvGold, tvTopGold;
    private TextView tvNum, tvGameData;
    private TextView tvNumber;
    private View alNumber;
    private WebView mWebView;
    private TextView tvGameTitle;
    private HorizontalListView mHorizontalListView;
    private GameDetailsHorizontalAdapter mHorizontalAdapter;
    /**
     * The horizontal adapter holds this exact list, so each load clears it and refills it in place
     * instead of replacing it.
     */
    private ArrayList<GameDetailsInfo.DataBeanX.GameDataBean> mHorizontalData;
    private MyListView mListViewReward;
    /**
     * Holds the data list of whichever award group is selected. It is reassigned by reference on
     * each tab switch, and a new reward adapter is built on it each time.
     */
    private ArrayList<GameDetailsInfo.DataBeanX.AwardBean.DataBean> mRewardData;
    private GameDetailsRewardAdapter mRewardAdapter;
    /**
     * Award groups from the last successful load. Indexes 0, 1 and 2 belong to the task, recharge
     * and number tabs, and onClick checks the size before using an index.
     */
    private ArrayList<GameDetailsInfo.DataBeanX.AwardBean> mAwardBean;
    /**
     * Rank section from the last load, passed to the ranking screen as the "bean" extra. When it
     * is null or has no rankset, the ranking tab is hidden.
     */
    private GameDetailsInfo.DataBeanX.RankBean awardRule;

    private View alHaveData, alNoHaveData, alNoData;
    private TextView tvMsg, tvId;
    //奖励
    private TextView tvTask, tvRecharge, tvTieShi, tvJiangli, tvReward, tvType;
    private View alTask, alRecharge;
    private View alRanking, alRankingDetails;
    private View lineTask, lineRecharge, lineRanking, lineNumber;
    private TextView tvRanking, tvRankingTitle;


    /**
     * Created by the first request. show is called on it only by later requests.
     */
    private DialogUtil loadDialog;
    /**
     * Game id from the intent extras. It is sent as "gameid" to both requests and as "task_id" in
     * the participation record. It stays 0 when no extras are present.
     */
    private int id;
    private Context mContext;
    /**
     * data and game come from the last successful details load. saveData reads game for its logo
     * picture.
     */
    private GameDetailsInfo.DataBeanX data;
    private GameDetailsInfo.DataBeanX.GameBean game;
    private ScrollView mScrollView;
    /**
     * Used only when the details request ends in onException, as the title shown over the error
     * panel.
     */
    private String title;
    /**
     * Copied from the loaded game and sent with the participation record.
     */
    private String cateid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_details;
    }

    @Override
    public void init() {
        // mContext is set first because initData uses it for the adapter and the device code.
        // Views must be bound before initData writes into them and starts the request, and
        // listeners are attached last.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivIcon = findViewById(R.id.iv_icon);
        ivLogo = findViewById(R.id.iv_logo);
        tvId = findViewById(R.id.tv_id);
        tvGold = findViewById(R.id.tv_gold);
        tvTieShi = findViewById(R.id.tv_tieshi);
        mScrollView = findViewById(R.id.scrollView);
        alNoData = findViewById(R.id.al_no_data);
        mHorizontalListView = findViewById(R.id.horizontal_listview);
        tvGameTitle = findViewById(R.id.tv_game_title);
        tvTopGold = findViewById(R.id.tv_top_gold);
        tvNum = findViewById(R.id.tv_num);
        tvGameData = findViewById(R.id.tv_game_data);

        alHaveData = findViewById(R.id.al_have_data);
        alNoHaveData = findViewById(R.id.al_no_have_date);
        mListViewReward = findViewById(R.id.lv_Reward);
        tvMsg = findViewById(R.id.tv_msg);

        tvTask = findViewById(R.id.tv_task);
        tvRecharge = findViewById(R.id.tv_recharge);
        alTask = findViewById(R.id.al_task);
        alRecharge = findViewById(R.id.al_recharge);
        lineTask = findViewById(R.id.line_task);
        lineRecharge = findViewById(R.id.line_recharge);
        mWebView = findViewById(R.id.webview);
        alRanking = findViewById(R.id.al_ranking);
        lineRanking = findViewById(R.id.line_ranking);
        tvRanking = findViewById(R.id.tv_ranking);
        tvJiangli = findViewById(R.id.tv_jiangli);
        tvType = findViewById(R.id.tv_type);
        tvRankingTitle = findViewById(R.id.tv_ranking_title);
        tvReward = findViewById(R.id.tv_reward);
        alRankingDetails = findViewById(R.id.al_ranking_details);
        alNumber = findViewById(R.id.al_number);
        tvNumber = findViewById(R.id.tv_number);
        lineNumber = findViewById(R.id.line_number);

        // Pads the head area for a transparent status bar. On API 23 and above the layout also
        // extends under the status bar and asks for dark status bar icons.
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * 初始化
     */
    private void initData() {
        //取出数据
        Bundle mBundle = getIntent().getExtras();
        // Without extras, id keeps its default of 0 and title stays null.
        if (mBundle != null) {
            id = mBundle.getInt("id");
            title = mBundle.getString("title");
        }
        initWebView();

        // Android 10 and above shows the value from getIdfa, while older versions show getIMEI.
        // onLongClick uses the same split, so the copied code matches the displayed one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvId.setText("设备码: " + DevicesUtil.getIdfa(mContext));
        } else {
            tvId.setText("设备码: " + DevicesUtil.getIMEI(mContext));
        }
        //横向listView
        initHorizontalListView();
        //奖励
        initMyRewardListView();
        // Called last because onSuccess clears mRewardData and mHorizontalData, which must already
        // exist.
        getDetailsData();
    }

    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        // JavaScript is on. All zoom is off, which matches user-scalable=no in getHtmlData.
        mWebSettings.setJavaScriptEnabled(true);
        // 设置是否支持缩放
        mWebSettings.setSupportZoom(false);
        // 设置内置的缩放控件。
        mWebSettings.setBuiltInZoomControls(false);
        // 设置是否显示缩放控件
        mWebSettings.setDisplayZoomControls(false);
    }

    /**
     * @description: 宽度自适应
     */
    private String getHtmlData(String bodyHTML) {
        // Wraps a server HTML fragment in a full page. The viewport fits the device width, images
        // are stretched to full width with proportional height, and all margins are zeroed. For
        // example, "<p>x</p>" becomes head + "<p>x</p>" + "</body></html>".
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        return head + bodyHTML + "</body></html>";
    }

    /**
     * 奖励
     */
    private void initMyRewardListView() {
        // Only allocates the list. The reward adapter is built later, on each load and each tab
        // switch.
        mRewardData = new ArrayList<>();
    }

    /**
     * 横向listview
     */
    private void initHorizontalListView() {
        //横向ListView
        mHorizontalData = new ArrayList<>();
        // The adapter keeps a reference to mHorizontalData, so clear, addAll and
        // notifyDataSetChanged are enough to update it.
        mHorizontalAdapter = new GameDetailsHorizontalAdapter(mContext, mHorizontalData);
        mHorizontalListView.setAdapter(mHorizontalAdapter);
    }


    /**
     * @description: 游戏详情
     */
    public void getDetailsData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        // The game id is sent as a string, for example 42 becomes "42".
        HashMap params = OkGoUtil.getMap();
        params.put("gameid", "" + id);

        OkGoUtil.get(mContext, CommonWeb.GET_GAME_DETAIL, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String responseStr, Call call, Response response) {
                // Every successful load resets the tabs to the first one, including a reload
                // triggered by the ranking screen, because the reward list below is also reset to
                // group 0.
                changeView(R.id.al_task);
                if (loadDialog.isShow()) loadDialog.dismiss();
                alHaveData.setVisibility(View.VISIBLE);
                alNoHaveData.setVisibility(View.GONE);
                // Both lists are emptied before any parsing. If the response has no data, the
                // panels stay switched to the data view with empty lists.
                mRewardData.clear();
                mHorizontalData.clear();

                Gson gson = new Gson();
                GameDetailsInfo info = gson.fromJson(responseStr, GameDetailsInfo.class);
                // Everything below runs only when the response contains a data object.
                if (null != info.getData()) {
                    data = info.getData();
                    game = data.getGame();
                    tvNum.setText(game.getPeople() + " 人");
                    tvGameTitle.setText(game.getTitle());
                    tvTopGold.setText(game.getTotalgold());
                    tvTitle.setText(game.getTitle());
                    cateid = game.getCateid();

                    // Loads the wrapped explanation as UTF-8 HTML with a fixed base URL and no
                    // history URL.
                    mWebView.loadDataWithBaseURL("http://avatar.csdn.net", getHtmlData(game.getExplain()), "text/html", "UTF-8", null);

                    // The background picture is loaded into ivIcon through GlideRoundTransform,
                    // with 20 passed as its argument.
                    Glide.with(mContext).load(game.getBackpic()).transform(new GlideRoundTransform(mContext, 20)).into(ivIcon);
                    tvGold.setText(game.getTotalgold());

                    //切换选项
                    ArrayList<GameDetailsInfo.DataBeanX.AwardBean> award = data.getAward();
                    // Tab visibility follows the number of award groups: 1 shows only the task
                    // tab, 2 adds recharge, and 3 adds number. An empty or null list, or more than
                    // 3 groups, leaves tab visibility as it was.
                    if (null != award && award.size() > 0) {
                        if (award.size() == 1) {
                            alRecharge.setVisibility(View.GONE);
                            alNumber.setVisibility(View.GONE);

                            tvTask.setText(award.get(0).getTitle());
                        } else if (award.size() == 2) {
                            alRecharge.setVisibility(View.VISIBLE);
                            alNumber.setVisibility(View.GONE);

                            tvTask.setText(award.get(0).getTitle());
                            tvRecharge.setText(award.get(1).getTitle());
                        } else if (award.size() == 3) {
                            alRecharge.setVisibility(View.VISIBLE);
                            alNumber.setVisibility(View.VISIBLE);

                            tvTask.setText(award.get(0).getTitle());
                            tvRecharge.setText(award.get(1).getTitle());
                            tvNumber.setText(award.get(2).getTitle());
                        }
                    }


                    //奖励
                    mAwardBean = data.getAward();
                    // The reward list defaults to the first group. With no groups, mRewardData is
                    // still the list cleared above, so the adapter shows nothing.
                    if (null != mAwardBean && mAwardBean.size() > 0) {
                        mRewardData = mAwardBean.get(0).getData();
                    }
                    // A new adapter is built rather than notifying the old one, because
                    // mRewardData may now refer to a different list object.
                    mRewardAdapter = new GameDetailsRewardAdapter(mContext, mRewardData);
                    mListViewReward.setAdapter(mRewardAdapter);
                    mRewardAdapter.notifyDataSetChanged();

                    ArrayList<GameDetailsInfo.DataBeanX.GameDataBean> gameData = data.getGameData();
                    // The horizontal list stays hidden in both branches, and a text summary is
                    // shown instead. mHorizontalData is still filled for its adapter.
                    if (null != gameData && gameData.size() > 0) {
                        mHorizontalListView.setVisibility(View.GONE);
                        tvGameData.setVisibility(View.VISIBLE);
                        alNoData.setVisibility(View.GONE);
                        mHorizontalData.addAll(gameData);
                        mHorizontalAdapter.notifyDataSetChanged();

                        // Builds one "name：value" line per entry. Every entry except the one named
                        // 累计充值 gets a trailing newline. For example, [A=1, 累计充值=5] gives
                        // "A：1\n累计充值：5" with no trailing line break.
                        String datas = "";
                        for (int i = 0; i < gameData.size(); i++) {
                            if (gameData.get(i).getName().equals("累计充值")) {
                                datas = datas + gameData.get(i).getName() + "：" + gameData.get(i).getValue();
                            } else {
                                datas = datas + gameData.get(i).getName() + "：" + gameData.get(i).getValue() + "\n";
                            }
                        }
                        tvGameData.setText(datas);
                    } else {
                        mHorizontalListView.setVisibility(View.GONE);
                        alNoData.setVisibility(View.VISIBLE);
                        tvGameData.setVisibility(View.GONE);
                    }

                    awardRule = data.getRank();
                    // The ranking tab is shown only when the rank section and its rankset both
                    // exist. Its title then labels the tab.
                    if (null == awardRule || awardRule.getRankset() == null) {
                        alRanking.setVisibility(View.GONE);
                    } else {
                        alRanking.setVisibility(View.VISIBLE);
                        tvRankingTitle.setText(awardRule.getTitle());
                    }

                    // Content above has just been replaced, so the view is scrolled back to the
                    // top.
                    mScrollView.smoothScrollTo(0, 0);

                }
            }

            // A network error only closes the dialog. Whatever content was showing stays on
            // screen.
            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) loadDialog.dismiss();

            }

            @Override
            public void onException(String responseStr) {
                // Shows the intent title and the server text in the no-data panel. The al_refresh
                // view inside that screen calls getDetailsData again.
                if (loadDialog.isShow()) loadDialog.dismiss();
                tvTitle.setText(title);
                alHaveData.setVisibility(View.GONE);
                alNoHaveData.setVisibility(View.VISIBLE);
                tvMsg.setText(responseStr);
            }
        });
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(this);
        findViewById(R.id.al_refresh).setOnClickListener(this);
        // Long-pressing al_long copies the device code. Clicking tv_reward opens the ranking
        // screen.
        findViewById(R.id.al_long).setOnLongClickListener(this);
        alTask.setOnClickListener(this);
        alRecharge.setOnClickListener(this);

        //排名
        alRanking.setOnClickListener(this);
        alNumber.setOnClickListener(this);
        findViewById(R.id.tv_reward).setOnClickListener(this);
    }

    /**
     * 让用户选择浏览器打开链接
     */
    public void openBrowser(Context context, String url) {
        // Builds an ACTION_VIEW intent for the URL and shows it through a chooser, so the user
        // picks the app.
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        // resolveActivity returns null when no installed app can handle the URL. In that case only
        // a toast is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "Please select browser"));
        } else {
            Toast toast = Toast.makeText(context.getApplicationContext(), "Please download the browser", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * @description: 获取链接
     */
    private void getGameAddress() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        // Besides the game id, the request sends both the IMEI and the OAID values on every
        // Android version, plus the app version.
        HashMap params = OkGoUtil.getMap();
        params.put("gameid", "" + id);
        params.put("phonetype", "android");
        params.put("imei", DevicesUtil.getIMEI(mContext));
        params.put("oaid", DevicesUtil.getIdfa(mContext));
        params.put("version", "" + DevicesUtil.getVersion());
        OkGoUtil.get(mContext, CommonWeb.GET_GAME_LINK, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String responseStr, Call call, Response response) {
                if (loadDialog.isShow()) loadDialog.dismiss();
                Gson gson = new Gson();
                LinkInfo info = gson.fromJson(responseStr, LinkInfo.class);
                // The link text is classified in order. Text containing ".apk" goes to the browser
                // chooser, otherwise text containing "http" is opened directly, and anything else
                // is shown as a toast message. A link containing both ".apk" and "http" takes the
                // first branch.
                if (info != null) {
                    String link = info.getLink();
                    if (link.contains(".apk")) {
                        openBrowser(mContext, link);
                        // A participation record is posted only when a link was opened, not in the
                        // toast case.
                        saveData();
                    } else if (link.contains("http")) {
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        saveData();
                    } else {
                        ShowToast(mContext, link);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) loadDialog.dismiss();
            }

            @Override
            public void onException(String responseStr) {
                if (loadDialog.isShow()) loadDialog.dismiss();
            }
        });
    }

    /**
     * @description: 切换view
     */
    private void changeView(int id) {
        // Each case sets the state of all four tabs, including the underline, text colour and
        // label, so the result does not depend on which tab was active before. Only the ranking
        // case hides the reward list and tvType and shows the ranking details.
        switch (id) {
            case R.id.al_task:
                mListViewReward.setVisibility(View.VISIBLE);
                alRankingDetails.setVisibility(View.GONE);
                lineTask.setVisibility(View.VISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                lineNumber.setVisibility(View.INVISIBLE);
                tvType.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                tvTask.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_recharge:
                mListViewReward.setVisibility(View.VISIBLE);
                alRankingDetails.setVisibility(View.GONE);
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.VISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                lineNumber.setVisibility(View.INVISIBLE);
                tvType.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_ranking:
                mListViewReward.setVisibility(View.GONE);
                alRankingDetails.setVisibility(View.VISIBLE);
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.VISIBLE);
                lineNumber.setVisibility(View.INVISIBLE);
                tvType.setVisibility(View.GONE);
                tvJiangli.setText("排名");
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.main_text_color));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_number:
                mListViewReward.setVisibility(View.VISIBLE);
                alRankingDetails.setVisibility(View.GONE);
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                lineNumber.setVisibility(View.VISIBLE);
                tvType.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each award tab checks that mAwardBean has a group at its index before switching, so a
        // click on a tab with no group does nothing. The ranking tab has no check because it only
        // switches views.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_play:
                getGameAddress();
                break;
            case R.id.al_task:
                if (null == mAwardBean || mAwardBean.size() < 1) return;
                changeView(R.id.al_task);
                // Points the reward list at the chosen group's data and rebuilds the adapter on
                // it, the same pattern used after a load.
                mRewardData = mAwardBean.get(0).getData();
                mRewardAdapter = new GameDetailsRewardAdapter(mContext, mRewardData);
                mListViewReward.setAdapter(mRewardAdapter);
                mRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_recharge:
                if (null == mAwardBean || mAwardBean.size() < 2) return;
                changeView(R.id.al_recharge);
                mRewardData = mAwardBean.get(1).getData();
                mRewardAdapter = new GameDetailsRewardAdapter(mContext, mRewardData);
                mListViewReward.setAdapter(mRewardAdapter);
                mRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_ranking:
                changeView(R.id.al_ranking);
                break;
            case R.id.al_number:
                if (null == mAwardBean || mAwardBean.size() < 3) return;
                changeView(R.id.al_number);
                mRewardData = mAwardBean.get(2).getData();
                mRewardAdapter = new GameDetailsRewardAdapter(mContext, mRewardData);
                mListViewReward.setAdapter(mRewardAdapter);
                mRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_reward:
                // Opens the ranking screen with the rank section and the id as a string. Request
                // code 555 is what onActivityResult waits for to reload.
                Intent intent = new Intent(mContext, CompetitiveRankingActivity2.class);
                intent.putExtra("bean", awardRule);
                intent.putExtra("id", id + "");
                startActivityForResult(intent, 555);
                break;
            //重试
            case R.id.al_refresh:
                getDetailsData();
                break;
        }
    }

    /**
     * Copies the same device code that tvId displays. It returns false, so the long click is not
     * reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cm.setText(DevicesUtil.getIdfa(mContext));
        } else {
            cm.setText(DevicesUtil.getIMEI(mContext));
        }
        ShowToast(mContext, "BM复制成功");
        return false;
    }

    private void saveData() {
        HashMap params = OkGoUtil.getMap();
        // Records that the user joined this game. task_name is taken from tvTitle, which holds the
        // game title after a successful load.
        params.put("task_id", id + "");
        params.put("task_name", tvTitle.getText().toString());
        params.put("business_type", "1");
        params.put("device_type", "1");
        // The logo picture and cateid come from the last successful details load.
        params.put("img", game.getLogopic());
        params.put("cateid", cateid);
        // All three callbacks are empty, so the result of this post is ignored.
        OkGoUtil.post(mContext, WebSite.SAVE_PARTAKE_LOG, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String responseStr, Call call, Response response) {
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String responseStr) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 555 with RESULT_OK, so new ranking or award data shows up
        // when the user returns.
        if (resultCode == RESULT_OK && requestCode == 555) {
            getDetailsData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
