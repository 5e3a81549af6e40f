/*
 * Shows the details page for one trial-play game ad, identified by the "ad_id" intent extra.
 * Loading runs as a chain of GET requests to WebSite.JXW_DETAILS, told apart by the "act"
 * parameter. "ad_info" fills the header, play button and tips. It then either asks an old user to
 * activate ("active") or to reinstall, or goes straight to "refresh". A successful "refresh"
 * triggers "ad_prize", which fills the play-data text and the reward and ranking lists. The
 * loading dialog opened at the start of the chain is closed by that last step or by any error, and
 * the fetched details plus the play mode chosen from them drive the click handling.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.GameDetailsHorizontalAdapter2;
import com.pellatro.moa.millionsofallies.adapter.JxwShiWanAdapter;
import com.pellatro.moa.millionsofallies.adapter.RankingAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.JxwGameBean;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsInfo;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsReceiveBean;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsReceiveInfo;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsReceiveJingJi;
import com.pellatro.moa.millionsofallies.entity.JxwGameDetailsReceiveShiWan;
import com.pellatro.moa.millionsofallies.util.AppUtils;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideUtils;
import com.pellatro.moa.millionsofallies.util.MD5Utils;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.HorizontalListView;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class GameDetailsActivity2 extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Play-button mode chosen in getDetailsData. 0 opens register_url in WebActivity, 1 launches
     * the installed app, and 2 opens down_url in a browser. onClick moves it from 1 to 2 when the
     * app is found missing at tap time.
     */
    private int type = 0;
    private View alNoData;
    private View alTask;
    private View alRecharge;
    private DialogUtil loadDialog;
    private HorizontalListView mHorizontalListView;
    private GameDetailsHorizontalAdapter2 mHorizontalAdapter;
    private ArrayList<JxwGameBean> mPlay_data;
    private TextView tvZk;
    private ImageView ivZk;
    /**
     * True while the tips text is expanded. It starts true because initTieShi sets 100 max lines,
     * and each al_zk click flips it.
     */
    private boolean isZk = true;
    private View alRanking;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_details2;
    }

    @Override
    public void init() {
        // Views must be bound before initData runs, because initData attaches adapters to list
        // views and starts the request chain whose callbacks write into them.
        mContext = this;

        initView();
        initData();
        initListener();
    }

    private TextView tvTitle;
    private ImageView ivIcon;
    private ImageView ivLogo;
    private TextView tvId;
    private TextView tvTieShi;
    private ScrollView mScrollView;
    private TextView tvGameTitle;
    private TextView tvTopGold;
    private TextView tvNum;
    private TextView tvPlay;
    private TextView tvRanking;
    private TextView tvRecharge;
    private TextView tvTask;
    private View lineTask;
    private View lineRecharge;
    private View lineRanking;
    private MyListView lvReward;
    private MyListView lvRanking;
    private TextView tvGameData;
    private TextView tvYaoqiu;
    private TextView tvJiangli;
    private TextView tvZhuangtai;

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivIcon = findViewById(R.id.iv_icon);
        ivLogo = findViewById(R.id.iv_logo);
        tvId = findViewById(R.id.tv_id);
        tvTieShi = findViewById(R.id.tv_tieshi);
        mScrollView = findViewById(R.id.scrollView);
        alNoData = findViewById(R.id.al_no_data);
        mHorizontalListView = findViewById(R.id.horizontal_listview);

        tvGameTitle = findViewById(R.id.tv_game_title);
        tvTopGold = findViewById(R.id.tv_top_gold);
        tvNum = findViewById(R.id.tv_num);
        tvPlay = findViewById(R.id.tv_play);
        tvGameData = findViewById(R.id.tv_game_data);
        lvReward = findViewById(R.id.lv_reward);

        lineTask = findViewById(R.id.line_task);
        lineRecharge = findViewById(R.id.line_recharge);
        lineRanking = findViewById(R.id.line_ranking);
        tvTask = findViewById(R.id.tv_task);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvRanking = findViewById(R.id.tv_ranking);
        alTask = findViewById(R.id.al_task);
        alRecharge = findViewById(R.id.al_recharge);
        tvZk = findViewById(R.id.tv_zk);
        ivZk = findViewById(R.id.iv_zk);
        alRanking = findViewById(R.id.al_ranking);

        lvRanking = findViewById(R.id.lv_ranking);
        tvYaoqiu = findViewById(R.id.tv_yaoqiu);
        tvJiangli = findViewById(R.id.tv_jiangli);
        tvZhuangtai = findViewById(R.id.tv_zhuangtai);

        // Lets the content draw under a transparent status bar. On API 23 and later the
        // light-status-bar flag, which exists only from that level, turns the status icons dark so
        // they stay visible.
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Id of the ad shown here, read once from the launching intent. If the extra is missing, the
     * field stays null and every request sends the text "null" as ad_id.
     */
    private String ad_id;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ad_id = bundle.getString("ad_id");
        }

        // The adapters are created over empty lists before the first request, so the callbacks
        // only need to fill these lists and notify.
        initHorizontalListView();
        initRewardListView();
        initRankingListView();
        getDetailsData();
    }

    private RankingAdapter mRankingAdapter;
    private ArrayList<JxwGameDetailsReceiveJingJi> mRankingData;

    /**
     * The adapter is built over mRankingData itself. getMyGameData clears and refills this same
     * list and then notifies, so the list must not be replaced by a new instance.
     */
    private void initRankingListView() {
        mRankingData = new ArrayList<>();
        mRankingAdapter = new RankingAdapter(mContext, mRankingData);
        lvRanking.setAdapter(mRankingAdapter);
    }

    private JxwShiWanAdapter mRewardAdapter;
    private ArrayList<JxwGameDetailsReceiveShiWan> mRewardData;

    /**
     * mRewardData is shared by the task and recharge tabs. onClick swaps its contents between
     * shiwan and charge instead of using a second adapter.
     */
    private void initRewardListView() {
        mRewardData = new ArrayList<>();
        mRewardAdapter = new JxwShiWanAdapter(mContext, mRewardData);
        lvReward.setAdapter(mRewardAdapter);
    }

    private void initHorizontalListView() {
        mPlay_data = new ArrayList<>();
        mHorizontalAdapter = new GameDetailsHorizontalAdapter2(mContext, mPlay_data);
        mHorizontalListView.setAdapter(mHorizontalAdapter);
    }

    /**
     * Details of the current ad, set only by a successful "ad_info" response. initTieShi, onClick
     * and saveData read it.
     */
    private JxwGameDetailsInfo.JxwGameDetailsData data;

    /**
     * Starts the load chain; the refresh control also calls it to reload everything.
     */
    public void getDetailsData() {
        // The dialog is created on the first call and only shown again on later calls. Later steps
        // call isShow and dismiss on it, so this method must run before refresh, oldUserActivation
        // or getMyGameData.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("act", "ad_info");
        map.put("ad_id", "" + getAd_id());
        map.put("mid", "YOUR_JXW_MID");
        map.put("from", "h5android");
        map.put("version", "2.0");
        map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        // The sign is the MD5 of the mid value followed by the user token, or of the mid alone
        // when no token is available. The other three requests build their sign the same way.
        if (SpConfig.getInstance(mContext).getUserInfo() != null
                && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID" + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID"));
        }
        // Each map entry becomes a query parameter of the GET request.
        GetRequest getRequest = OkGo.get(WebSite.JXW_DETAILS);
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                getRequest.params(key, map.get(key));
            }
        }
        // With this cache mode OkGo tries the network first. It falls back to a cached response
        // for the same request only when the request fails.
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        JxwGameDetailsInfo info = gson.fromJson(s, JxwGameDetailsInfo.class);
                        // Only a response that carries a data object updates anything on screen.
                        if (info != null && info.getData() != null) {
                            data = info.getData();

                            GlideUtils.loadImageView(mContext, data.getIcon(), ivIcon);
                            tvGameTitle.setText(data.getTitle());
                            tvNum.setText(data.getSlogan());
                            tvTitle.setText(data.getTitle());

                            // The top reward is max_prize multiplied by 1000 and divided by 10000,
                            // that is a tenth of it. For example, 25 gives 2.5, shown as "+2.50"
                            // before the unit text. Both patterns print two decimals, but "0.00"
                            // keeps the leading zero below 1, so 3 gives "0.30".
                            double maxPrize = data.getMax_prize() * 1000;
                            maxPrize = maxPrize / 10000;
                            DecimalFormat df;
                            if (maxPrize > 10000) {
                                df = new DecimalFormat("#.00");
                            } else {
                                df = new DecimalFormat("0.00");
                            }
                            tvTopGold.setText("+" + df.format(maxPrize) + " 万金币");
                            tvId.setText("设备码：" + SpConfig.getInstance(mContext).getUserInfo().getUtoken());

                            initTieShi();

                            // A status of "1" enables the button. Field 4 selects type 0, which
                            // opens a web page and needs no install. Otherwise, whether the
                            // package in app_mark is installed decides between launching (type 1)
                            // and downloading (type 2).
                            if (data.getStatus().equals("1")) {
                                if (data.getField() == 4) {
                                    tvPlay.setText("立即试玩");
                                    type = 0;
                                } else {
                                    String app_mark = data.getApp_mark();
                                    if (AppUtils.isInstallApp(mContext, app_mark)) {
                                        tvPlay.setText("立即试玩");
                                        type = 1;
                                    } else {
                                        tvPlay.setText("立即下载");
                                        type = 2;
                                    }
                                }
                                tvPlay.setTextColor(mContext.getResources().getColor(R.color.main_text_color));
                                tvPlay.setBackgroundColor(getResources().getColor(R.color.color_yellow));
                                tvPlay.setEnabled(true);
                            } else {
                                // Any other status shows the offline label and disables the
                                // button, so its click handler does not run.
                                tvPlay.setText("游戏已下线");
                                tvPlay.setTextColor(mContext.getResources().getColor(R.color.button_uncheck));
                                tvPlay.setBackgroundColor(getResources().getColor(R.color.f5f5f5));
                                tvPlay.setEnabled(false);
                            }

                            // The active flags choose the next step. ("1","1") asks an old user to
                            // activate with the first active_account entry. ("2","3") with the app
                            // present asks to uninstall and reinstall. Every other case goes
                            // straight to refresh, and both dialog paths also reach refresh after
                            // confirm.
                            String active = data.getActive();
                            String active_type = data.getActive_type();
                            if (active.equals("1") && active_type.equals("1")) {
                                // get(0) requires active_account to hold at least one entry
                                // whenever the server returns this flag pair.
                                int active_id = data.getActive_account().get(0).getActive_id();
                                showDialog("体验新一期的游戏，老用户需要激活", 0, active_id, "");
                            } else if (active.equals("2") && active_type.equals("3")) {
                                if (AppUtils.checkApplication(mContext, data.getApp_mark())) {
                                    showDialog("如要继续体验新一期的游戏，将卸载老版本游戏，再重新下载游戏，是否继续？", 1, -1, data.getApp_mark());
                                } else {
                                    refresh();
                                }
                            } else {
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Each error handler in the chain closes the loading dialog if it is up
                        // and shows the same generic failure toast; the chain stops there.
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public String getAd_id() {
        return ad_id;
    }

    /**
     * Sends the "active" request with the chosen active_id. The response body is not read, and
     * success simply continues the chain with refresh.
     */
    private void oldUserActivation(int activeId) {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("act", "active");
        map.put("ad_id", "" + getAd_id());
        map.put("active_id", "" + activeId);
        map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        map.put("mid", "YOUR_JXW_MID");
        map.put("from", "h5android");
        map.put("version", "2.0");
        if (SpConfig.getInstance(mContext).getUserInfo() != null
                && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID" + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID"));
        }
        GetRequest getRequest = OkGo.get(WebSite.JXW_DETAILS);
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                getRequest.params(key, map.get(key));
            }
        }
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        refresh();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private Dialog dialog;

    /**
     * Shows a non-cancelable message dialog whose cancel button is hidden, so confirm is the only
     * way out. The type parameter shadows the field of the same name. 0 runs
     * oldUserActivation(activeId), and 1 uninstalls packName and then refreshes; each of activeId
     * and packName is used only by its matching type.
     */
    public void showDialog(String message, int type, int activeId, String packName) {
        dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        Window win = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_model, null);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                switch (type) {
                    case 0:
                        oldUserActivation(activeId);
                        break;
                    case 1:
                        // refresh is called as soon as the uninstall call returns, so the prize
                        // data reloads right away.
                        AppUtils.uninstall(mContext, packName);
                        refresh();
                        break;
                }
            }
        });
        win.setGravity(Gravity.CENTER);
        win.setContentView(view);
        // The dialog takes full width with height fitted to its content, over a transparent window
        // background, so only the inflated layout's own background shows.
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Builds the numbered tips as HTML from data and puts them into tvTieShi. With a
     * chongzhi_note, item 1 is that note in red and item 2 the trial period, so note items start
     * at 3. Without one, item 1 is the trial period and note items start at 2.
     */
    private void initTieShi() {
        String note = data.getNote();
        // Server times come in seconds. The L suffix makes the product a long, so the millisecond
        // value cannot overflow int arithmetic.
        long start_time = data.getStart_time() * 1000L;
        long end_time = data.getEnd_time() * 1000L;
        Date startDate = new Date(start_time);
        Date endDate = new Date(end_time);
        // The pattern formats month, day and hour; its trailing space separates each date from the
        // "--" between start and end.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日HH点 ");
        int index = 2;
        boolean beforeHeader = true;
        String result = "";
        String chongzhi_note = data.getChongzhi_note();
        // chongzhi_note must be non-null here. An empty string means there is no extra first item.
        if (!chongzhi_note.equals("")) {
            index = 3;
            result = "<font color='red' size='24'>1." + chongzhi_note + "</font><br\\/>";
            result = result + "2、试玩时间：" + sdf.format(startDate) + "--" + sdf.format(endDate) + "<br\\/>";
        } else {
            result = "1、试玩时间：" + sdf.format(startDate) + "--" + sdf.format(endDate) + "<br\\/>";
        }
        // The note is one string whose items are separated by "||", and "#title#" inside an item
        // becomes a full-width colon. A note without a separator yields a single item.
        String[] split = note.split("\\|\\|");
        for (int i = 0; i < split.length; i++) {
            String text = split[i].replace("#title#", "：");
            // Items that contain one of these header words are left out. Once one has been seen,
            // "beforeHeader" stays false and each later item is numbered one lower, so the
            // numbering stays continuous over the skipped header.
            if (text.contains("更新时间") || text.contains("特别说明") || text.contains("游戏说明") || text.contains("温馨提醒")) {
                beforeHeader = false;
            } else {
                if (beforeHeader) {
                    // Item i is numbered index + i. For example, with index 2 and no header the
                    // first three items get 2, 3 and 4.
                    result = result + (index + i) + "、" + text + "<br\\/>";
                } else {
                    result = result + (index + i - 1) + "、" + text + "<br\\/>";
                }
            }
        }
        // The four fixed closing lines are numbered from index2 - 4 to index2 - 1, where index2 is
        // index plus the number of note items, headers included. For example, index 2 with 5 items
        // numbers them 3, 4, 5 and 6.
        int index2 = index + split.length;
        result = result + (index2 - 4) + "、如出现游戏等级无更新情况，请在游戏里试玩5~10分钟，退出游戏后再登录；<br\\/>";
        result = result + (index2 - 3) + "、安装游戏时，请允许安装的游戏获取手机设备信息和定位；<br\\/>";
        result = result + (index2 - 2) + "、如有体验问题，请到个人中心页面，点击站点客服处理。";
        result = result + "<br\\/>" + (index2 - 1) + "、" + data.getShiwan_note();
        // Html.fromHtml renders the font tag and the line breaks. The 100-line limit matches the
        // expanded state that isZk starts in.
        tvTieShi.setText(Html.fromHtml(result));
        tvTieShi.setMaxLines(100);
    }

    /**
     * Parses a year-month-day string in the pattern shown and returns its epoch milliseconds in
     * the default time zone as a decimal string. It returns null when parsing fails.
     */
    public static String getTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String millis = null;
        try {
            Date date = sdf.parse(time);
            long l = date.getTime();
            millis = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    private void initListener() {
        // Every click is routed to onClick in this class, which tells the views apart by id.
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_play).setOnClickListener(this);
        findViewById(R.id.al_refresh).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.al_task).setOnClickListener(this);
        findViewById(R.id.al_recharge).setOnClickListener(this);
        findViewById(R.id.al_ranking).setOnClickListener(this);
        findViewById(R.id.al_zk).setOnClickListener(this);
    }

    /**
     * Prize lists from the last "ad_prize" response. They stay null until that response arrives,
     * which is why the task and recharge clicks return early on null.
     */
    private ArrayList<JxwGameDetailsReceiveJingJi> jingji;
    private ArrayList<JxwGameDetailsReceiveShiWan> shiwan;
    private ArrayList<JxwGameDetailsReceiveShiWan> charge;

    /**
     * Last step of the load chain. It sends "ad_prize", fills the play-data text and the reward
     * and ranking lists, and then scrolls back to the top.
     */
    public void getMyGameData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("act", "ad_prize");
        map.put("ad_id", "" + getAd_id());
        map.put("mid", "YOUR_JXW_MID");
        map.put("from", "h5android");
        map.put("version", "2.0");
        map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        if (SpConfig.getInstance(mContext).getUserInfo() != null
                && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID" + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID"));
        }
        GetRequest getRequest = OkGo.get(WebSite.JXW_DETAILS);
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                getRequest.params(key, map.get(key));
            }
        }
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        // All three adapter lists are emptied first, so a repeated load replaces
                        // their contents rather than appending to them.
                        mPlay_data.clear();
                        mRewardData.clear();
                        mRankingData.clear();

                        Gson gson = new Gson();
                        JxwGameDetailsReceiveInfo info = gson.fromJson(s, JxwGameDetailsReceiveInfo.class);

                        // The response must carry data with a task_prize object; only play_data
                        // may be missing or empty.
                        JxwGameDetailsReceiveBean taskPrize = info.getData().getTask_prize();
                        ArrayList<JxwGameBean> playData = info.getData().getPlay_data();
                        // With play data, the text summary is shown and the no-data view hidden;
                        // with none, the no-data view is shown instead. The horizontal list is set
                        // GONE in both branches, although its adapter is still filled.
                        if (playData != null && playData.size() > 0) {
                            alNoData.setVisibility(View.GONE);
                            mHorizontalListView.setVisibility(View.GONE);

                            mPlay_data.addAll(playData);
                            mHorizontalAdapter.notifyDataSetChanged();

                            tvGameData.setVisibility(View.VISIBLE);
                            String value = "";
                            // Each entry becomes one "name：value" line, and entries named "累计充值"
                            // get the 元 suffix. The refresh time, sent in seconds, is appended as
                            // the last line.
                            for (int i = 0; i < playData.size(); i++) {
                                if (playData.get(i).getField_name().equals("累计充值")) {
                                    value = value + playData.get(i).getField_name() + "：" + playData.get(i).getPlay_val() + "元\n";
                                } else {
                                    value = value + playData.get(i).getField_name() + "：" + playData.get(i).getPlay_val() + "\n";
                                }
                            }
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                            long refreshTime = info.getData().getRefresh_time() * 1000L;
                            value += "刷新时间：" + simpleDateFormat.format(new Date(refreshTime));
                            tvGameData.setText(value);
                        } else {
                            alNoData.setVisibility(View.VISIBLE);
                            mHorizontalListView.setVisibility(View.GONE);
                            tvGameData.setVisibility(View.GONE);
                        }

                        shiwan = taskPrize.getShiwan();
                        charge = taskPrize.getCharge();
                        // The reward list shows the trial tasks when there are any, otherwise the
                        // recharge tasks. The task tab is visible only when trial tasks exist.
                        if (shiwan != null && shiwan.size() > 0) {
                            alTask.setVisibility(View.VISIBLE);
                            mRewardData.addAll(shiwan);
                        } else {
                            alTask.setVisibility(View.GONE);
                            if (charge != null) {
                                mRewardData.addAll(charge);
                            }
                        }

                        jingji = taskPrize.getJingji();
                        if (jingji != null && jingji.size() > 0) {
                            alRanking.setVisibility(View.VISIBLE);
                        } else {
                            alRanking.setVisibility(View.GONE);
                        }
                        if (jingji != null) {
                            mRankingData.addAll(jingji);
                        }
                        mRankingAdapter.notifyDataSetChanged();

                        // Tab visibility follows list sizes, but the selected tab and its
                        // underline are not changed here; changeView runs only on a tab click.
                        if (charge != null && charge.size() > 0) {
                            alRecharge.setVisibility(View.VISIBLE);
                        } else {
                            alRecharge.setVisibility(View.GONE);
                        }
                        mRewardAdapter.notifyDataSetChanged();

                        // Returns the page to the top after the lists have changed height.
                        mScrollView.smoothScrollTo(0, 0);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the "refresh" request. Its body is ignored and success always moves on to
     * getMyGameData, so the prize lists are read only after this call has gone through.
     */
    public void refresh() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("act", "refresh");
        map.put("ad_id", "" + getAd_id());
        map.put("mid", "YOUR_JXW_MID");
        map.put("from", "h5android");
        map.put("version", "2.0");
        map.put("utoken", SpConfig.getInstance(mContext).getUserInfo().getUtoken());
        if (SpConfig.getInstance(mContext).getUserInfo() != null
                && SpConfig.getInstance(mContext).getUserInfo().getUtoken() != null) {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID" + SpConfig.getInstance(mContext).getUserInfo().getUtoken()));
        } else {
            map.put("sign", MD5Utils.string2MD5("YOUR_JXW_MID"));
        }
        GetRequest getRequest = OkGo.get(WebSite.JXW_DETAILS);
        if (map != null) {
            Set<String> set = map.keySet();
            for (String key : set) {
                getRequest.params(key, map.get(key));
            }
        }
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        getMyGameData();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_play:
                // data is set only after a successful details load, so tapping play before that
                // point does nothing.
                if (null == data) return;
                // canplay is a flag separate from status. When it is not "1", nothing opens and no
                // participation log is saved.
                if (data.getCanplay().equals("1")) {
                    if (type == 0) {
                        //打开H5 游戏
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", data.getRegister_url());
                        startActivity(intent);
                    } else if (type == 1) {
                        //打开应用
                        if (AppUtils.isInstallApp(mContext, data.getApp_mark())) {
                            AppUtils.openApp(mContext, data.getApp_mark());
                        } else {
                            type = 2;
                            tvPlay.setText("立即下载");
                            ShowToast(mContext, "应用已被卸载！请重新下载");
                        }
                    } else if (type == 2) {
                        //浏览器 下载
                        AppUtils.openBrowser(mContext, data.getDown_url());
                    }
                    // Every tap with canplay "1" posts the participation log, including the case
                    // where type 1 found the app missing and only switched modes.
                    saveData();
                } else {
                    ShowToast(mContext, "不可参与");
                }
                break;
            case R.id.al_refresh:
                // Reruns the whole chain from "ad_info", including any activation or reinstall
                // prompt.
                getDetailsData();
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // From Android 10 ordinary apps can no longer read the IMEI, so the Idfa value
                // from DevicesUtil is copied instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    cm.setText("Utoken：" + SpConfig.getInstance(mContext).getUserInfo().getUtoken() + "\n设备码：" + DevicesUtil.getIdfa(mContext));
                } else {
                    cm.setText("Utoken：" + SpConfig.getInstance(mContext).getUserInfo().getUtoken() + "\n设备码：" + DevicesUtil.getIMEI(mContext));
                }
                ShowToast(mContext, "设备码复制成功");
                break;
            case R.id.al_ranking:
                // Ranking rows live in their own list, so only the view is switched; the reward
                // adapter is notified without any data change.
                changeView(R.id.al_ranking);
                mRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_task:
                // Returns before switching tabs when no prize response has arrived yet.
                if (null == shiwan) return;
                changeView(R.id.al_task);
                mRewardData.clear();
                mRewardData.addAll(shiwan);
                mRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_recharge:
                if (null == charge) return;
                changeView(R.id.al_recharge);
                mRewardData.clear();
                mRewardData.addAll(charge);
                mRewardAdapter.notifyDataSetChanged();
                break;
            case R.id.al_zk:
                // Collapses the tips to 4 lines when expanded and restores 100 when collapsed. The
                // label and arrow show the action the next tap will take.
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
        }
    }

    /**
     * Marks one of the three tabs as selected: its underline shows and its text uses the main
     * color, while the other two are dimmed. Task and recharge share lvReward and the status
     * column. Ranking swaps in lvRanking, hides the status column and relabels the header from
     * reward to rank.
     */
    private void changeView(int id) {
        switch (id) {
            case R.id.al_task:
                lineTask.setVisibility(View.VISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                tvTask.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));

                lvReward.setVisibility(View.VISIBLE);
                lvRanking.setVisibility(View.GONE);
                tvZhuangtai.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                break;
            case R.id.al_recharge:
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.VISIBLE);
                lineRanking.setVisibility(View.INVISIBLE);
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));

                lvReward.setVisibility(View.VISIBLE);
                lvRanking.setVisibility(View.GONE);
                tvZhuangtai.setVisibility(View.VISIBLE);
                tvJiangli.setText("奖励");
                break;
            case R.id.al_ranking:
                lineTask.setVisibility(View.INVISIBLE);
                lineRecharge.setVisibility(View.INVISIBLE);
                lineRanking.setVisibility(View.VISIBLE);
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.main_text_color));

                lvReward.setVisibility(View.GONE);
                lvRanking.setVisibility(View.VISIBLE);
                tvZhuangtai.setVisibility(View.GONE);
                tvJiangli.setText("排名");
                break;
        }
    }

    /**
     * Posts a participation record for this ad with its id, title and icon plus fixed
     * business_type, device_type and cateid values. It needs data, which onClick guarantees by
     * returning when data is null. All three callbacks are empty, so the result never changes the
     * screen.
     */
    private void saveData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("task_id", ad_id);
        map.put("task_name", data.getTitle());
        map.put("business_type", "5");
        map.put("device_type", "1");
        map.put("img", data.getIcon());
        map.put("cateid", "10");

        OkGoUtil.post(mContext, WebSite.SAVE_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String str) {

            }
        });
    }

}
