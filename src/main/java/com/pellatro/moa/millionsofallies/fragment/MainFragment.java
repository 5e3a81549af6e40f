/*
 * Builds the home screen of the app: a banner gallery, a one-item marquee, an offer-wall block, a
 * two-tab game list, a task list, an article ticker and a grid of shortcut tiles. The lists load
 * as one chain. getIntegralData asks the offer-wall SDK for offers, its callbacks call
 * getGameData, and every game callback calls getTaskListData, which closes the loading dialog and,
 * on the first load, scrolls to the top. checkVersion runs on its own path. It fills module flags,
 * gold counters and update info, and it runs again on pull-to-refresh and on a LoginInfo event.
 * Most taps first test the cached login token and start LoginActivity when it is missing; some go
 * through checkToken, which posts to the server and then routes on an integer code.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.iBookStar.views.YmConfig;
import com.pellatro.moa.millionsofallies.MainActivity;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.AlipayActivity;
import com.pellatro.moa.millionsofallies.activity.ArticleActivity;
import com.pellatro.moa.millionsofallies.activity.ArticleDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.CashWithdrawalActivity;
import com.pellatro.moa.millionsofallies.activity.DuoyuWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity3;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity4;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity5;
import com.pellatro.moa.millionsofallies.activity.GoldDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.IntegralDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.InviteActivity;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.NewTaskActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDTaskWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDWebActivity;
import com.pellatro.moa.millionsofallies.activity.PosterActivity;
import com.pellatro.moa.millionsofallies.activity.RankingListActivity;
import com.pellatro.moa.millionsofallies.activity.RebateActivity;
import com.pellatro.moa.millionsofallies.activity.RewardActivity;
import com.pellatro.moa.millionsofallies.activity.SearchActivity;
import com.pellatro.moa.millionsofallies.activity.SignInActivity;
import com.pellatro.moa.millionsofallies.activity.TaoBaoOauthActivity;
import com.pellatro.moa.millionsofallies.activity.TaoBaoOrderListActivity;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.WebActivity;
import com.pellatro.moa.millionsofallies.adapter.FinancialAdapter;
import com.pellatro.moa.millionsofallies.adapter.GameAdapter;
import com.pellatro.moa.millionsofallies.adapter.MainIntegralAdapter;
import com.pellatro.moa.millionsofallies.adapter.TaskAdapter;
import com.pellatro.moa.millionsofallies.appconfig.LoginInfo;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.ArticleListInfo;
import com.pellatro.moa.millionsofallies.entity.BannerUrlInfo;
import com.pellatro.moa.millionsofallies.entity.GameListData;
import com.pellatro.moa.millionsofallies.entity.GameListInfo;
import com.pellatro.moa.millionsofallies.entity.GetUrlList;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;
import com.pellatro.moa.millionsofallies.entity.NewBannerInfo;
import com.pellatro.moa.millionsofallies.entity.ObtainedEvent;
import com.pellatro.moa.millionsofallies.entity.VersionInfo2;
import com.pellatro.moa.millionsofallies.util.ApplicationUtil;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.util.UpdateManager;
import com.pellatro.moa.millionsofallies.widght.MyAdGallery;
import com.pellatro.moa.millionsofallies.widght.MyHorizontalScrollView;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.pellatro.moa.millionsofallies.widght.UPMarqueeView;
import com.pellatro.moa.millionsofallies.wxapi.ScrollViewListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import ads.sdk.os.OffersManager;
import ads.sdk.os.PointsManager;
import ads.sdk.os.df.AppSummaryDataInterface;
import ads.sdk.os.df.AppSummaryObject;
import ads.sdk.os.df.AppSummaryObjectList;
import ads.sdk.os.df.DiyOfferWallManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Throughout the class, logged in means SpConfig returns user info whose token is non-null and not
 * empty. Each handler that needs a user repeats this three-part test inline and starts
 * LoginActivity otherwise. A change to the login rule therefore has to be made at every copy.
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    private TextView tvTitle;
    private MyAdGallery mGallery;
    private MyHorizontalScrollView mHScrollView;
    private UPMarqueeView mUPMarqueeView;
    private MyListView mTaskListView;
    private MyListView mGameListView;
    private MyListView mFinancialListView;
    private MyListView mIntegralListView;
    private TaskAdapter mTaskAdapter;
    private GameAdapter mGameAdapter;
    private MainIntegralAdapter mMainIntegralAdapter;
    /**
     * This list is shared with mTaskAdapter. It is cleared and refilled in place so the adapter
     * keeps the same instance, and task item clicks index it by list position.
     */
    private ArrayList<GameListInfo.GameListData> mTaskData;
    /**
     * This list backs mGameAdapter in the same in-place way. The thirdType of each entry decides
     * which checkToken code a tap uses.
     */
    private ArrayList<GameListData.DataBean> mGameData;
    /**
     * The offer-wall items are filled by the SDK success callback and shared with
     * mMainIntegralAdapter. checkToken code 2 reads one of them by position to pass it to the
     * details screen.
     */
    public ArrayList<AppSummaryObject> mIntegralData;
    private Context mContext;
    /**
     * The loading dialog is created lazily and shared by the load chain, checkToken and
     * getUserInfoData. Whichever callback finishes dismisses it, so every path guards with
     * isShow() before dismissing.
     */
    private DialogUtil loadDialog;
    private AutoLinearLayout al_new_task, al_all_game, al_invite_friend, al_sign_in;
    private View alIntegral;
    private ImageView ivRight, ivNewTask, ivGuize;
    /**
     * Holds the module sign flag from the last checkVersion response. Its value "1" is what makes
     * the sign-in tile visible.
     */
    private String szImei, sign;
    /**
     * Stays true until the first task-list response succeeds. While it is true, getIntegralData
     * shows the dialog and the task-list success handler scrolls to the top; afterwards both steps
     * are skipped.
     */
    private boolean isFirst = true;
    private int mPosition;
    /**
     * Holds the banner entries in gallery order. Gallery click positions index this list directly,
     * so the order added in getBannerData must match what the gallery shows.
     */
    private ArrayList<GetUrlList> slider_list;
    private ScrollView mScrollView;
    private AutoLinearLayout al_taobao;
    private AutoLinearLayout al_article, al_gold;
    private AutoLinearLayout al_fiction;
    private AutoLinearLayout al_survey;
    private AutoLinearLayout linear_ad;
    private TextView tvArticleTitle, tvArticleTime;
    private UPMarqueeView upmArticle;
    private View articleView;
    /**
     * Rebuilt on each article load and handed whole to upmArticle.setViews.
     */
    private List<View> views;
    private AutoLinearLayout alArticleRoot;
    private TextView tvReadAllGold, tvReadLastGold;
    private ImageView ivPoint1, ivPoint2;
    private TextView tvRead;
    private SwipeRefreshLayout sf;
    private AutoRelativeLayout alGameHot;
    private AutoLinearLayout al_elm;
    private AutoLinearLayout alGameShiwan;
    private View viewGameShiwan, viewGameHot;
    /**
     * Passed to TaskAdapter when it is constructed and not changed anywhere in this class.
     */
    int type = 0;
    private String elmCouponUrl, elmOrderUrl;
    /**
     * The selected game tab: 1 for the tab behind al_game_hot, which is the starting value, and 0
     * for al_game_shiwan. The offer-wall callbacks read this field, so a rerun of the chain
     * reloads whichever tab is selected.
     */
    private int isthird = 1;

    /**
     * The arguments Bundle is empty; nothing in this class reads arguments.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is recreated.
        // The isRegistered check keeps EventBus from getting a second registration, which it would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With a null parent the root's layout params are not resolved against the container, so
        // the container's own sizing applies.
        return inflater.inflate(R.layout.fragment_main, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mContext must be assigned before initView, because initView calls checkVersion and that
        // method builds its request with mContext.
        mContext = getActivity();
        // The order of these three calls matters. initView binds the fields, initData builds the
        // adapters and starts the loads, and initListener wires the taps and fills in the
        // remaining views.
        initView(view);
        initData(view);
        initListener(view);
    }

    @Override
    public void onDestroy() {
        // Registration is undone in onDestroy rather than onDestroyView, so events can still
        // arrive between the two. Together with the guard in onCreateView, the instance keeps
        // exactly one registration for its whole life.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        ivRight = view.findViewById(R.id.iv_right);
        mGallery = view.findViewById(R.id.gallery_ad);
        linear_ad = view.findViewById(R.id.linear_ad);
        mUPMarqueeView = view.findViewById(R.id.upm);
        mTaskListView = view.findViewById(R.id.task_listview);
        mGameListView = view.findViewById(R.id.game_listview);
        mFinancialListView = view.findViewById(R.id.financial_listview);
        mScrollView = view.findViewById(R.id.scrollView);
        mIntegralListView = view.findViewById(R.id.lv_integral);
        alIntegral = view.findViewById(R.id.al_integral);
        al_taobao = view.findViewById(R.id.al_taobao);
        al_article = view.findViewById(R.id.al_article);
        al_gold = view.findViewById(R.id.al_gold);
        al_fiction = view.findViewById(R.id.al_fiction);
        alArticleRoot = view.findViewById(R.id.al_article_root);
        al_survey = view.findViewById(R.id.al_survey);
        al_elm = view.findViewById(R.id.al_elm);
        upmArticle = view.findViewById(R.id.upm_article);
        mHScrollView = view.findViewById(R.id.scroll_view_type);
        al_sign_in = view.findViewById(R.id.al_sign_in);
        ivPoint1 = view.findViewById(R.id.iv_point1);
        ivPoint2 = view.findViewById(R.id.iv_point2);
        tvReadAllGold = view.findViewById(R.id.tv_read_gold);
        tvReadLastGold = view.findViewById(R.id.tv_read_last_gold);
        tvRead = view.findViewById(R.id.tv_read);
        ivGuize = view.findViewById(R.id.iv_guize);
        sf = view.findViewById(R.id.sf);
        alGameShiwan = view.findViewById(R.id.al_game_shiwan);
        alGameHot = view.findViewById(R.id.al_game_hot);
        viewGameShiwan = view.findViewById(R.id.view_game_shiwan);
        viewGameHot = view.findViewById(R.id.view_game_hot);

        // The version/module request starts as soon as the views are bound. Its callbacks also
        // write the gold counters and are the only place that stops the swipe-refresh spinner.
        checkVersion();
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        BaseUtil.setHeadTop(getActivity(),view.findViewById(R.id.head_top),R.color.white);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices skip the status-bar
        // styling altogether.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData(View view) {
        tvTitle.setText("首页");
        ivRight.setImageResource(R.mipmap.sousuo);

        // The banner, marquee and list adapters are set up before getIntegralData. The chain's
        // callbacks write into mIntegralData, mGameData and mTaskData and would fail on null lists
        // if the order were swapped.
        initBannerData();
        initUPMarqueeView();
        initIntegralView();
        initTaskListView();
        initGameListView();
        getIntegralData();
        // The article ticker loads on its own request, separate from the integral/game/task chain.
        initUPMArticle();
    }

    /**
     * The adapter is built here but attached to mIntegralListView only in the offer-wall success
     * callback, so the list stays empty until offers arrive.
     */
    private void initIntegralView() {
        mIntegralData = new ArrayList<>();
        mMainIntegralAdapter = new MainIntegralAdapter(mContext, mIntegralData);
    }

    /**
     * Entry point of the home-page loading chain. The chain runs the offer-wall block
     * (getSimpleTaskData), then game list, then task list
     * (getTaskListData), and the task-list callbacks dismiss the dialog. On the very first call
     * the dialog is only constructed here; later calls made while isFirst is still true re-show
     * the existing one.
     */
    private void getIntegralData() {
        if (isFirst) {
            if (loadDialog == null) {
                loadDialog = new DialogUtil(mContext);
            } else {
                loadDialog.show();
            }
        }
        // The integral block stays hidden until getSimpleTaskData gets a non-empty list.
        alIntegral.setVisibility(View.GONE);
        // Nothing after this call waits for the result. The rest of the chain runs inside the SDK
        // and HTTP callbacks.
        getSimpleTaskData();
    }

    /**
     * Wires the three SDK outcomes into the chain. A success or an error code goes on to
     * getGameData with the current isthird tab. The plain failure callback only dismisses the
     * dialog and hides the block, so the game and task lists are not requested from that path.
     */
    private void getSimpleTaskData() {
        DiyOfferWallManager.getInstance(mContext).loadOfferWallAdList(1, 1, 4,
                new AppSummaryDataInterface() {
                    @Override
                    public void onLoadAppSumDataSuccess(final Context context,
                                                        AppSummaryObjectList appSummaryObjectList) {
                        // 获取广告列表成功
                        // 页面已离开，不再显示和继续加载
                        if (null == getActivity()) {
                            return;
                        }

                        // The list is cleared first so a reload replaces the offers instead of
                        // appending. Because the adapter holds this same list, an empty response
                        // also leaves it empty.
                        mIntegralData.clear();
                        if (null != appSummaryObjectList && !appSummaryObjectList.isEmpty()) {
                            alIntegral.setVisibility(View.VISIBLE);
                            for (int i = 0; i < appSummaryObjectList.size(); i++) {
                                Log.i("YoumiSdk", appSummaryObjectList.get(i).toString());
                                mIntegralData.add(appSummaryObjectList.get(i));
                            }

                            // setAdapter runs inside runOnUiThread and is called again on every
                            // success. This rebinds the same adapter, so the list picks up the
                            // refilled data without a separate notify call.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIntegralListView.setAdapter(mMainIntegralAdapter);
                                }
                            });
                        } else {//广告列表为空
                            Log.i("YoumiSdk", "当前没有广告哦~ 晚点再来吧");
                            alIntegral.setVisibility(View.GONE);
                        }
                        // The chain goes on with the field isthird, not a fixed value, so the
                        // selected game tab survives a reload.
                        getGameData(isthird);
                    }

                    @Override
                    public void onLoadAppSumDataFailed() {
                        Log.e("YoumiSdk", "请求失败，请检查网络");
                        if (null == getActivity()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The null check is needed because this path can run before any
                                // dialog was created.
                                if (null != loadDialog && loadDialog.isShow()) {
                                    loadDialog.dismiss();
                                }
                                alIntegral.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onLoadAppSumDataFailedWithErrorCode(final int code) {
                        Log.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", code));
                        if (null == getActivity()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alIntegral.setVisibility(View.GONE);
                            }
                        });
                        getGameData(isthird);
                    }
                });
    }


    /**
     * Asks the server for app info, sending type "0", the installed version code as a decimal
     * string, and the user's token or "0" when logged out. One response drives the sign-in tile,
     * the new-task badge, the gold counters and the update check.
     */
    private void checkVersion() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "0");
        map.put("number", ApplicationUtil.getLocalVersionCode(mContext) + "");
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
            map.put("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        } else {
            map.put("token", "0");
        }
        OkGoUtil.get(mContext, CommonWeb.GET_APP_INFO, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                VersionInfo2 versionInfo = new Gson().fromJson(result, VersionInfo2.class);
                sign = versionInfo.getData().getModule().getSign();
                // Only the exact string "1" shows the sign-in tile. Any other value, including a
                // missing module flag, hides it.
                if (sign.equals("1")) {
                    al_sign_in.setVisibility(View.VISIBLE);
                } else {
                    al_sign_in.setVisibility(View.GONE);
                }
                // The new-task badge shows only when is_new equals "0".
                if (versionInfo.getData().getModule().getIs_new().equals("0")) {
                    ivNewTask.setVisibility(View.VISIBLE);
                } else {
                    ivNewTask.setVisibility(View.GONE);
                }
                // The server values replace the cached counters that initListener wrote from
                // SpConfig.
                tvReadAllGold.setText(versionInfo.getData().getUser().getExtbonus());
                tvReadLastGold.setText(versionInfo.getData().getUser().getLast());
                // The update manager is built only when the version code is 0 and version data is
                // present. Any other code skips the update prompt.
                if (versionInfo.getData().getVersion().getCode() == 0) {
                    if (versionInfo.getData().getVersion().getData() != null) {
                        UpdateManager manager = new UpdateManager(getActivity(), versionInfo, true);
                        //检查软件更新
                        manager.checkUpdateInfo();
                    }
                }
                // All three callbacks clear the refresh spinner, so a pull-to-refresh always ends
                // whatever the outcome.
                sf.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                sf.setRefreshing(false);
            }

            @Override
            public void onException(String ex) {
                sf.setRefreshing(false);
            }
        });

    }

    private void initListener(View view) {

        view.findViewById(R.id.al_simple_task).setOnClickListener(this);
        view.findViewById(R.id.al_tixian).setOnClickListener(this);
        al_all_game = view.findViewById(R.id.al_all_game);
        al_invite_friend = view.findViewById(R.id.al_invite_friend);
        al_new_task = view.findViewById(R.id.al_new_task);
        // When the app_name resource matches this literal, the all-games tile, the game list and
        // the invite tile are hidden at startup.
        if (mContext.getApplicationContext().getResources().getString(R.string.app_name).equals("人人推")) {
            al_all_game.setVisibility(View.GONE);
            mGameListView.setVisibility(View.GONE);
            al_invite_friend.setVisibility(View.GONE);
        }
        // Until checkVersion answers, the counters show the values cached with the user info, or
        // "0" and "0" when logged out.
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
            tvReadAllGold.setText(SpConfig.getInstance(mContext).getUserInfo().getExtbonus());
            tvReadLastGold.setText(SpConfig.getInstance(mContext).getUserInfo().getLast());
        } else {
            tvReadAllGold.setText("0");
            tvReadLastGold.setText("0");
        }
        al_all_game.setOnClickListener(this);
        al_invite_friend.setOnClickListener(this);
        al_taobao.setOnClickListener(this);
        al_article.setOnClickListener(this);
        al_gold.setOnClickListener(this);
        al_fiction.setOnClickListener(this);
        al_sign_in.setOnClickListener(this);
        al_survey.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        al_new_task.setOnClickListener(this);
        alGameShiwan.setOnClickListener(this);
        alGameHot.setOnClickListener(this);
        al_elm.setOnClickListener(this);
        // ivNewTask is bound here and not in initView, so it has no value until initListener runs.
        ivNewTask = view.findViewById(R.id.iv_new_task);
        view.findViewById(R.id.al_ranking_list).setOnClickListener(this);
        view.findViewById(R.id.al_poster).setOnClickListener(this);
        view.findViewById(R.id.al_reward).setOnClickListener(this);
        view.findViewById(R.id.al_integral_more).setOnClickListener(this);
        ivNewTask.setOnClickListener(this);
        ivGuize.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        // Each gallery position maps to slider_list. The stored URL is either a web address or a
        // JSON task description, and both kinds require login.
        mGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the exact prefix http: opens WebActivity with the URL. Every other value is
                // handed to Gson as a BannerUrlInfo JSON object.
                if (slider_list.get(position).getUrl().startsWith("http:")) {
                    if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", slider_list.get(position).getUrl());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    BannerUrlInfo bannerUrlInfo = new Gson().fromJson(slider_list.get(position).getUrl(), BannerUrlInfo.class);
                    // The routing keys are taskType 0 for task details, 1 for a game screen chosen
                    // by thirdType, and 3 for an article. Any other taskType, or thirdType outside
                    // 0, 1 and 4, makes the tap do nothing.
                    if (bannerUrlInfo.getTaskType() == 0) {
                        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                            Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                            // The extra types differ by route: this id is sent as a String via +
                            // "", while the taojin_id, game id and articleId below pass getId() as
                            // it is. Receiving screens must read each extra with the matching
                            // type.
                            intent.putExtra("id", bannerUrlInfo.getId() + "");
                            intent.putExtra("cate", bannerUrlInfo.getCate());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }

                    } else if (bannerUrlInfo.getTaskType() == 1) {
                        if (bannerUrlInfo.getThirdType() == 1) {
                            if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                                Intent intent = new Intent(mContext, GameDetailsActivity2.class);
                                intent.putExtra("ad_id", bannerUrlInfo.getId() + "");
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                            }

                        } else if (bannerUrlInfo.getThirdType() == 4) {
                            if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                                Intent intent = new Intent(mContext, GameDetailsActivity3.class);
                                intent.putExtra("taojin_id", bannerUrlInfo.getId());
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                            }
                        } else if (bannerUrlInfo.getThirdType() == 0) {
                            if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                                Intent intent = new Intent(mContext, GameDetailsActivity.class);
                                intent.putExtra("id", bannerUrlInfo.getId());
                                intent.putExtra("title", "");
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else if (bannerUrlInfo.getTaskType() == 3) {
                        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                            Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                            intent.putExtra("articleId", bannerUrlInfo.getId());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        // While a finger drags across the banner, swipe-refresh is disabled so the drag is not
        // taken as pull-to-refresh. It is re-enabled on UP or CANCEL. Returning false leaves the
        // event to the gallery's own handling.
        mGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        sf.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sf.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        // Offer-wall taps go through checkToken with code 2, which sets up the offers SDK before
        // opening IntegralDetailsActivity.
        mIntegralListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    checkToken(position, 2);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mGameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // This maps the entry's thirdType to a checkToken code: 1 to 1, 0 to 0, 2 to
                    // 4, 4 to 7, 5 to 8, 6 to 9 and 3 to 10. For example, a game with thirdType 5
                    // opens GameDetailsActivity4 after the token check. Any other thirdType makes
                    // the tap do nothing.
                    if (mGameData.get(position).getThirdType() == 1) {
                        checkToken(position, 1);
                    } else if (mGameData.get(position).getThirdType() == 0) {
                        checkToken(position, 0);
                    } else if (mGameData.get(position).getThirdType() == 2) {
                        checkToken(position, 4);
                    }else if (mGameData.get(position).getThirdType() == 4){
                        checkToken(position, 7);
                    }else if (mGameData.get(position).getThirdType() == 5){
                        checkToken(position, 8);
                    }else if (mGameData.get(position).getThirdType() == 6){
                        checkToken(position, 9);
                    }else if (mGameData.get(position).getThirdType() == 3){
                        checkToken(position, 10);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mTaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // Tasks of type 3 open in PCDDTaskWebViewActivity with their URL, title, logo
                    // and category extras. All other types open TaskDetailsActivity with a String
                    // id and the cate.
                    if (mTaskData.get(position).getType() != 3) {
                        Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                        intent.putExtra("id", "" + mTaskData.get(position).getId());
                        intent.putExtra("cate", mTaskData.get(position).getCate());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PCDDTaskWebViewActivity.class);
                        intent.putExtra("url", mTaskData.get(position).getUrl());
                        intent.putExtra("id", mTaskData.get(position).getId());
                        intent.putExtra("title", mTaskData.get(position).getTitle());
                        intent.putExtra("logpic", mTaskData.get(position).getLogopic());
                        intent.putExtra("cate", mTaskData.get(position).getCate());
                        intent.putExtra("cateid", mTaskData.get(position).getCateid());
                        startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mHScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Two indicator dots follow the horizontal scroll offset. For example, x = 81
                // shows the second dot, while x = 80 or less shows the first.
                if (x > 80) {
                    ivPoint1.setVisibility(View.INVISIBLE);
                    ivPoint2.setVisibility(View.VISIBLE);
                } else {
                    ivPoint1.setVisibility(View.VISIBLE);
                    ivPoint2.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Pull-to-refresh only reruns checkVersion. The banner, lists and articles are not
        // reloaded by this gesture.
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkVersion();
            }
        });
    }

    /**
     * Posts the base parameter map from OkGoUtil.getMap() to the token-check endpoint. Only on
     * success does it route by type to the target screen; error and exception only close the
     * dialog. position indexes mGameData for the game codes and mIntegralData for code 2. Codes 5
     * and 6 ignore it, and their callers pass -1.
     */
    public void checkToken(final int position, final int type) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Worked case: a game entry with thirdType 2 arrives here as code 4 and opens
                // PCDDWebActivity with its url, thirdid as a String, title and logo. The code must
                // agree with the mapping in the game item listener.
                if (type == 0) {
                    Intent intent = new Intent(mContext, GameDetailsActivity.class);
                    intent.putExtra("id", mGameData.get(position).getId());
                    intent.putExtra("title", mGameData.get(position).getTitle());
                    startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent(mContext, GameDetailsActivity2.class);
                    intent.putExtra("ad_id", "" + mGameData.get(position).getThirdId());
                    startActivity(intent);
                } else if (type == 2) {
                    // For code 2 the offers SDK gets the user id, is switched to server callbacks
                    // and asked for points before the details screen opens with the
                    // AppSummaryObject itself as the "data" extra.
                    OffersManager.getInstance(mContext).setCustomUserId(SpConfig.getInstance(mContext).getUserInfo().getUserid());
                    OffersManager.getInstance(mContext).setUsingServerCallBack(true);
                    PointsManager.getInstance(mContext).queryPoints();
                    Intent intent = new Intent(mContext, IntegralDetailsActivity.class);
                    intent.putExtra("data", mIntegralData.get(position));
                    startActivity(intent);
                } else if (type == 3) {
                    Intent intent = new Intent(mContext, GameDetailsActivity2.class);
                    intent.putExtra("ad_id", mGameData.get(position).getThirdId());
                    startActivity(intent);
                } else if (type == 4) {
                    Intent intent = new Intent(mContext, PCDDWebActivity.class);
                    intent.putExtra("url", mGameData.get(position).getUrl());
                    intent.putExtra("thirdid", "" + mGameData.get(position).getThirdId());
                    intent.putExtra("title", mGameData.get(position).getTitle());
                    intent.putExtra("logopic", mGameData.get(position).getLogopic());
                    startActivity(intent);
                }else if (type == 5){
                    Intent intent = new Intent(mContext, InviteActivity.class);
                    mContext.startActivity(intent);
                }else if (type == 6){
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    startActivity(intent);
                }else if (type == 7){
                    Intent intent = new Intent(mContext, GameDetailsActivity3.class);
                    intent.putExtra("taojin_id", mGameData.get(position).getThirdId());
                    startActivity(intent);
                }else if (type == 8){
                    Intent intent = new Intent(mContext, GameDetailsActivity4.class);
                    intent.putExtra("thirdid", mGameData.get(position).getThirdId());
                    intent.putExtra("title", mGameData.get(position).getTitle());
                    startActivity(intent);
                }else if (type == 9){
                    Intent intent = new Intent(mContext, GameDetailsActivity5.class);
                    intent.putExtra("thirdid", mGameData.get(position).getThirdId());
                    intent.putExtra("title", mGameData.get(position).getTitle());
                    startActivity(intent);
                }else if (type == 10){
                    Intent intent = new Intent(mContext, DuoyuWebViewActivity.class);
                    intent.putExtra("id", mGameData.get(position).getThirdId());
                    intent.putExtra("title", mGameData.get(position).getTitle());
                    intent.putExtra("img", mGameData.get(position).getLogopic());
                    intent.putExtra("cateid", mGameData.get(position).getCateid());
                    startActivity(intent);
                }
            }

            @Override
            public void onException(String ex) {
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

    //获取文章列表
    private void getArticleListData() {
        // A new list is made on each call so upmArticle always receives a fresh set of views
        // instead of an appended one.
        views = new ArrayList<>();
        HashMap<String, String> map = OkGoUtil.getMap();
        // Only the first page is requested, with at most 10 articles.
        map.put("page", "1");
        map.put("size", "10");
        OkGoUtil.get(getActivity(), CommonWeb.GET_ARTICLE_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                ArticleListInfo articleListInfo = new Gson().fromJson(result, ArticleListInfo.class);
                if (articleListInfo.getData() != null && articleListInfo.getData().size() > 0) {
                    alArticleRoot.setVisibility(View.VISIBLE);
                    for (int i = 0; i < articleListInfo.getData().size(); i++) {
                        articleView = View.inflate(mContext, R.layout.layout_ump_article, null);
                        tvArticleTitle = articleView.findViewById(R.id.tv_title);
                        tvArticleTime = articleView.findViewById(R.id.tv_time);
                        tvArticleTitle.setText(articleListInfo.getData().get(i).getTitle());
                        tvArticleTime.setText(stampToDate(articleListInfo.getData().get(i).getAddtime()));
                        views.add(articleView);
                        // The click listener holds the article id by value. The articleView and
                        // text view fields are overwritten on each pass, so only the last
                        // article's views remain in those fields after the loop.
                        articleView.setOnClickListener(new onArticleClick(articleListInfo.getData().get(i).getId()));
                    }
                    upmArticle.setViews(views);
                } else {
                    // A null or empty article list hides the whole article section. The error
                    // callbacks below leave its visibility as it was.
                    alArticleRoot.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String ex) {

            }
        });
    }

    /**
     * Turns a Unix time in seconds into month-day text in the default time zone and locale. The
     * year and time of day are dropped.
     */
    public static String stampToDate(long seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        // The multiplication is done in long. For example, 1,700,000,000 s × 1000 = 1.7×10^12 ms,
        // which fits in a long but would overflow an int.
        Date date = new Date(seconds * 1000);
        return simpleDateFormat.format(date);
    }

    /**
     * Banner dots are turned on and the list is created before the request, because the success
     * callback appends into slider_list.
     */
    private void initBannerData() {
        mGallery.haveDot(true);
        slider_list = new ArrayList<>();
        getBannerData();
    }

    /**
     * Requests banners with type "3". Each item's pic and url are copied into a GetUrlList in
     * server order.
     */
    private void getBannerData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "3");
        OkGoUtil.get(mContext, WebSite.GET_BANNER, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                NewBannerInfo newBannerInfo = new Gson().fromJson(result, NewBannerInfo.class);
                if (newBannerInfo.getData() != null) {
                    // Items are appended without clearing. Only initBannerData calls this method,
                    // so each view creation starts from a new empty list.
                    for (int i = 0; i < newBannerInfo.getData().size(); i++) {
                        GetUrlList getUrlList = new GetUrlList();
                        getUrlList.setPicName(newBannerInfo.getData().get(i).getPic());
                        getUrlList.setUrl(newBannerInfo.getData().get(i).getUrl());
                        slider_list.add(getUrlList);
                    }
                    // The gallery starts only when data is non-null, and it gets the full list
                    // plus linear_ad and two mipmap images. Click positions reported later refer
                    // to this same list.
                    mGallery.start(mContext, slider_list, 3000, linear_ad, R.mipmap.lb2, R.mipmap.lb1, 2);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String ex) {

            }
        });
    }

    /**
     * The top marquee holds a single view with a fixed title. It is built locally and not kept in
     * the views field.
     */
    private void initUPMarqueeView() {
        View view = View.inflate(mContext, R.layout.layout_ump, null);
        TextView title = view.findViewById(R.id.tv_title);
        List<View> views = new ArrayList<>();
        title.setText("百万盟");
        views.add(view);
        mUPMarqueeView.setViews(views);
    }

    private void initUPMArticle() {
        getArticleListData();
    }

    /**
     * The adapter gets the shared mTaskData and the type field before any data exists. Later
     * refills only need notifyDataSetChanged.
     */
    private void initTaskListView() {
        mTaskData = new ArrayList<>();
        mTaskAdapter = new TaskAdapter(mContext, mTaskData, type);
        mTaskListView.setAdapter(mTaskAdapter);
    }

    /**
     * An ObtainedEvent reloads only the task list, without the dialog and without touching games
     * or offers.
     */
    @Subscribe
    public void onEvent(ObtainedEvent obtainedEvent) {
        getTaskListData();
    }

    /**
     * A LoginInfo event reruns checkVersion, so the sign-in tile, badge and gold counters follow
     * the new account. The lists are not reloaded by this event.
     */
    @Subscribe
    public void onEvent(LoginInfo loginInfo) {
        checkVersion();
    }

    /**
     * The last link of the load chain. It is also called on its own by the ObtainedEvent handler.
     * It fetches page 1 with up to 4 tasks and sends the device IMEI, the OAID, the OS version and
     * the token, or an empty token when logged out.
     */
    private void getTaskListData() {
        // 页面已离开，不再加载
        if (null == getActivity()) {
            return;
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", "1");
        map.put("size", "4");
        map.put("type", "0");
        map.put("cate", "0");
        map.put("devicetype", "3");
        map.put("deviceid", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(getActivity()));
        map.put("version", DevicesUtil.getVersion()+"");
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
            map.put("token", SpConfig.getInstance(getActivity()).getUserInfo().getToken());
        } else {
            map.put("token", "");
        }
        OkGoUtil.get(mContext, CommonWeb.GET_TASK_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // This is where the chain's dialog normally closes. The error and exception
                // callbacks close it too, so a failed task load never leaves the dialog up.
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                mTaskData.clear();
                GameListInfo gameListInfo = new Gson().fromJson(result, GameListInfo.class);
                // mTaskData is always cleared, but the adapter is notified only when data is
                // non-null. A null payload leaves the adapter unnotified after the clear.
                if (gameListInfo.getData() != null) {
                    ArrayList<GameListInfo.GameListData> myTaskListDataList = gameListInfo.getData();
                    mTaskData.addAll(myTaskListDataList);
                    mTaskAdapter.notifyDataSetChanged();
                }
                // Only the first successful task load scrolls back to the top and sets isFirst to
                // false. Later calls to getIntegralData then skip the dialog.
                if (isFirst) {
                    mScrollView.smoothScrollTo(0, 0);
                    isFirst = false;
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String ex) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void initGameListView() {
        mGameData = new ArrayList<>();
        mGameAdapter = new GameAdapter(mContext, mGameData);
        mGameListView.setAdapter(mGameAdapter);
    }

    /**
     * The parameter decides the tab sent to the server. Tab taps pass the literal value, and the
     * offer-wall callbacks pass the isthird field. The request asks for page 1, up to 6 games,
     * with fixed type and cateid values, plus device identifiers.
     */
    private void getGameData(int isthird) {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "3");
        map.put("page", "1");
        map.put("size", "6");
        map.put("cateid", "9");
        map.put("deviceId", DevicesUtil.getIMEI(mContext));
        map.put("isthird", isthird + "");
        map.put("oaid", DevicesUtil.getIdfa(getActivity()));
        map.put("version", DevicesUtil.getVersion()+"");
        // Unlike the task request, the token is left out altogether when logged out, instead of
        // being sent empty.
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
            map.put("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        }
        OkGoUtil.get(mContext, CommonWeb.GET_GAME_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                mGameData.clear();
                GameListData gameListData = new Gson().fromJson(result, GameListData.class);
                // A null body, null data or an empty list leaves mGameData cleared without a
                // notify call.
                if (gameListData != null && gameListData.getData() != null && gameListData.getData().size() > 0) {
                    ArrayList<GameListData.DataBean> games = gameListData.getData();
                    mGameData.addAll(games);
                    mGameAdapter.notifyDataSetChanged();
                }
                // Every outcome, whether success, error or exception, continues to the task list,
                // so a game-list failure still loads tasks. A tab switch therefore reloads both
                // the games and the tasks.
                getTaskListData();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                getTaskListData();
            }

            @Override
            public void onException(String ex) {
                getTaskListData();
            }
        });
    }

    /**
     * Attaches a FinancialAdapter built from the context alone. The fragment keeps no data list
     * for it.
     */
    private void initFinancialListView() {
        FinancialAdapter financialAdapter = new FinancialAdapter(mContext);
        mFinancialListView.setAdapter(financialAdapter);
    }

    /**
     * Public entry that reruns the whole offer-wall, game and task chain. The loading dialog
     * appears only while isFirst is still true.
     */
    public void LoadingData() {
        getIntegralData();
    }

    /**
     * Dispatches every tile registered in initListener by view id. Three tiles (al_integral_more,
     * al_simple_task and al_all_game) switch MainActivity tabs and need no login, and so does
     * al_poster. iv_guize and the two game tabs need no login either, while every other tile
     * checks the token first.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The badge and the new-task tile lead to the same screen under the same login check.
            case R.id.iv_new_task:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    intent = new Intent(mContext, NewTaskActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_new_task:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    intent = new Intent(mContext, NewTaskActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.tv_read:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // The reader SDK receives an external user id made of buyuserid and userid
                    // joined by "|". For example, buyuserid 12 and userid 345 give "12|345". A
                    // completion observer is registered before the reader opens, so its toast
                    // shows when a reading task finishes.
                    YmConfig.setOutUserId(SpConfig.getInstance(mContext).getUserInfo().getBuyuserid() + "|" + SpConfig.getInstance(mContext).getUserInfo().getUserid());
                    YmConfig.setNovelTaskObserver(new YmConfig.MNovelTaskObserver() {
                        @Override
                        public void onTaskComplete() {
                            Toast.makeText(getActivity(), "阅读任务已做完", Toast.LENGTH_SHORT).show();
                        }
                    });
                    YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);//设置阅读内阅标题栏颜色
                    YmConfig.openReader();
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_taobao:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    intent = new Intent(mContext, RebateActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_article:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    intent = new Intent(mContext, ArticleActivity.class);
                    mContext.startActivity(intent);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_gold:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    intent = new Intent(mContext, GoldDetailsActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            // The fiction tile repeats the tv_read setup exactly, so both open the same reader
            // with the same user id and observer.
            case R.id.al_fiction:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    YmConfig.setOutUserId(SpConfig.getInstance(mContext).getUserInfo().getBuyuserid() + "|" + SpConfig.getInstance(mContext).getUserInfo().getUserid());
                    YmConfig.setNovelTaskObserver(new YmConfig.MNovelTaskObserver() {
                        @Override
                        public void onTaskComplete() {
                            Toast.makeText(getActivity(),"阅读任务已做完",Toast.LENGTH_SHORT).show();
                        }
                    });
                    YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);//设置阅读内阅标题栏颜色
                    YmConfig.openReader();
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_sign_in:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    startActivity(new Intent(mContext, SignInActivity.class));
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_integral_more:
                // This assumes the host activity is MainActivity. The cast fails under any other
                // host. The tile switches MainActivity to the tab tied to ivSecond.
                MainActivity activity = (MainActivity) getActivity();
                activity.changeView(activity.ivSecond);
                break;
            case R.id.al_ranking_list:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    Intent intent2 = new Intent(mContext, RankingListActivity.class);
                    mContext.startActivity(intent2);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_reward:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    startActivity(new Intent(mContext, RewardActivity.class));
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            // The poster screen is the only destination in this switch that opens without any
            // login check.
            case R.id.al_poster:
                startActivity(new Intent(mContext, PosterActivity.class));
                break;
            case R.id.iv_right:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // Search and invite go through checkToken, with codes 6 and 5 and position -1,
                    // so the server must accept the token before the screen opens.
                    checkToken(-1, 6);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_invite_friend:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    checkToken(-1, 5);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.al_simple_task:
                activity = (MainActivity) getActivity();
                activity.changeView(activity.ivFour);
                break;
            case R.id.al_all_game:
                activity = (MainActivity) getActivity();
                activity.changeView(activity.ivThird);
                break;
            case R.id.al_tixian:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // Withdrawal first refreshes the user profile. getUserInfoData then chooses
                    // between binding an account and withdrawing.
                    getUserInfoData();
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.al_survey:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    // The survey URL gets a uid made of buyuserid and userid joined by a comma.
                    // WebActivity also receives survey = 1 alongside the URL.
                    String url = "http://www.datibar.com/index_actinfo.do?po=paneland&pa=1007" + "&pl=" + 0
                            + "&uid=" + SpConfig.getInstance(mContext).getUserInfo().getBuyuserid() + "," + SpConfig.getInstance(mContext).getUserInfo().getUserid();

                    Intent intent2 = new Intent(mContext, WebActivity.class);
                    intent2.putExtra("url", url);
                    intent2.putExtra("survey", 1);
                    startActivity(intent2);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
            case R.id.iv_guize:
                showGuizeDialog(mContext);
                break;
            case R.id.al_game_shiwan:
                // Each tab moves the underline, stores the tab in isthird for later reloads and
                // reloads the games. The game callbacks then reload the task list as well.
                viewGameShiwan.setVisibility(View.VISIBLE);
                viewGameHot.setVisibility(View.INVISIBLE);
                isthird = 0;
                getGameData(0);
                break;
            case R.id.al_game_hot:
                viewGameShiwan.setVisibility(View.INVISIBLE);
                viewGameHot.setVisibility(View.VISIBLE);
                isthird = 1;
                getGameData(1);
                break;
            case R.id.al_elm:
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    showElmDialog(mContext);
                }else{
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Posts for the current user's profile and saves it as the second user-info record. If that
     * stored record has an empty alipay field, AlipayActivity opens with from = "bind"; otherwise
     * CashWithdrawalActivity opens, and that also happens when no record is stored at all.
     */
    public void getUserInfoData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.GET_USER_MESSAGE, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                MineUserInfo mineUserInfo = new Gson().fromJson(result, MineUserInfo.class);
                // The saved record is replaced only when data is present. The check below still
                // runs on whatever record was stored before.
                if (mineUserInfo.getData() != null) {
                    SpConfig.getInstance(mContext).saveUserInfo2(mineUserInfo.getData().getUser());
                }
                if (SpConfig.getInstance(mContext).getUserInfo2() != null && SpConfig.getInstance(mContext).getUserInfo2().getAlipay().equals("")) {
                    Intent intent = new Intent(mContext, AlipayActivity.class);
                    intent.putExtra("from", "bind");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CashWithdrawalActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String ex) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the rules dialog at full width and centered. It cannot be cancelled by back or outside
     * touch, so the iv_guanbi button is the only way to close it.
     */
    public void showGuizeDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guize, null);
        view.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * This dialog can be cancelled. The coupon button starts the link request and closes the
     * dialog; the order button opens TaoBaoOrderListActivity and leaves the dialog open behind it.
     */
    private void showElmDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialgStyle);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_elm,null);
        view.findViewById(R.id.al_elm_yhq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getElmUrl();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.al_elm_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TaoBaoOrderListActivity.class));
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    //检测包名
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    //获取优惠券链接
    private void getElmUrl() {
        // Calls OkGo directly rather than through OkGoUtil, sending only the token as a parameter.
        // The token is read without a null check, so this assumes the caller already tested login,
        // as the al_elm tap does.
        PostRequest postRequest = OkGo.post(CommonWeb.GET_ELM_LINK);
        postRequest.params("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        // REQUEST_FAILED_READ_CACHE tries the network first and falls back to a cached response
        // when the request fails.
        postRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // errorCode 1 carries a link, 2 leads to the account-binding flow, and
                            // any other value shows data.msg as a toast.
                            int errorCode = object.optInt("errorCode");
                            // data is parsed before errorCode is checked. If data is missing or
                            // not an object, JSONException is thrown and caught, and none of the
                            // branches run, not even the message toast.
                            JSONObject jsonObject = new JSONObject(object.optString("data"));
                            if (errorCode == 1) {
                                elmCouponUrl = jsonObject.optString("url");
                                if (!StringUtil.isEmpty(elmCouponUrl)) {
                                    if (isAppInstalled(mContext, "com.taobao.taobao")) {
                                        // open the link in the Taobao app
                                        String taobaoUrl = elmCouponUrl;
                                        if (elmCouponUrl.startsWith("https://")) {
                                            taobaoUrl = elmCouponUrl.replace("https://", "taobao://");
                                        } else if (elmCouponUrl.startsWith("http://")) {
                                            taobaoUrl = elmCouponUrl.replace("http://", "taobao://");
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(taobaoUrl));
                                        // FLAG_ACTIVITY_NEW_TASK is set only on the app-scheme
                                        // intent. The browser branch launches without it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(elmCouponUrl));
                                        startActivity(intent);
                                    }
                                }

                            } else if (errorCode == 2) {
                                getTaobaoBindInfo();
                            } else {
                                Toast.makeText(mContext, ""+jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures show the exception message. Parse failures in onSuccess
                        // are only printed to the stack trace.
                        Toast.makeText(mContext, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Fetches the binding URL with the token in a GET, using the same cache fallback as the link
     * request. The dialog is shown only when errorCode is 0; any other code and any error end
     * silently.
     */
    private void getTaobaoBindInfo() {
        GetRequest getRequest = OkGo.get(CommonWeb.GET_TAOBAO_BINDING);
        getRequest.params("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optInt("errorCode") == 0) {
                                JSONObject jsonObject = new JSONObject(object.optString("data"));
                                String taobaoUrl = jsonObject.optString("url");
                                showTaoBandingDialog(taobaoUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * A non-cancellable dialog with two exits. iv_guanbi only closes it, while tv_oauth closes it
     * and opens TaoBaoOauthActivity with the URL captured in oauthUrl.
     */
    private void showTaoBandingDialog(final String oauthUrl) {
        final Dialog dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_taobao_banding, null);
        view.findViewById(R.id.iv_guanbi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_oauth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, TaoBaoOauthActivity.class);
                intent.putExtra("url", oauthUrl);
                startActivity(intent);
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Each article row gets its own instance holding that article's id, because the shared
     * articleView fields cannot tell the rows apart after the loop.
     */
    private class onArticleClick implements View.OnClickListener {
        private int id;

        public onArticleClick(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // This applies the same login test as the rest of the class. A logged-in tap opens
            // ArticleDetailsActivity with the id as the articleId extra.
            if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                intent.putExtra("articleId", id);
                startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        }
    }
}
