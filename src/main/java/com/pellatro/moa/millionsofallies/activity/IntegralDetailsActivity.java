/*
 * Shows one offer-wall task. It takes a task summary from the launching intent, loads the full
 * task details through the offer wall manager, and fills in the header, steps, screenshots, extra
 * tasks and total coin reward. The action button's text depends on the task status and on whether
 * the app is installed. Tapping it logs participation on the server, then opens a Play Store link
 * or lets the SDK open or download the app. The activity listens for download and install events
 * from the manager between initData and onDestroy, and updates the button only for its own ad id.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.AppPicAdapter;
import com.pellatro.moa.millionsofallies.adapter.IntegralDetailsAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.GlideUtils;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.Util;
import com.pellatro.moa.millionsofallies.widght.MyGridView;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import ads.sdk.offerwall.os.df.AppDetailDataInterface;
import ads.sdk.offerwall.os.df.AppDetailObject;
import ads.sdk.offerwall.os.df.AppExtraTaskObjectList;
import ads.sdk.offerwall.os.df.AppSummaryObject;
import ads.sdk.offerwall.os.df.DiyAppNotify;
import ads.sdk.offerwall.os.df.DiyOfferWallManager;

import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * * 任务详情页
 */
public class IntegralDetailsActivity extends BaseActivity implements View.OnClickListener, DiyAppNotify {
    private Context mContext;

    private TextView tvTitle, tvGameTitle, tvType, tvTwoTitle, tvTwoType, tvTwoNum, tvFuli, tvDown, tvMessage, tvGold, tvService;

    /**
     * Summary passed in the intent; its status and extra task list decide the button text, and it
     * is the key used to load details.
     */
    private AppSummaryObject appDetailData;
    /**
     * Full details from the last successful load; it stays null until then, which makes a button
     * tap do nothing.
     */
    private AppDetailObject appDetailObject;
    private ImageView ivIcon;
    private MyListView myListView;
    private ScrollView mScrollView;
    private AppExtraTaskObjectList mListData;
    private IntegralDetailsAdapter adapter;
    private MyGridView mMyGridView;

    /**
     * Computed once in initData from the summary's package name and not rechecked on refresh.
     */
    private boolean isPackageExist = false;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_details;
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
        ivIcon = findViewById(R.id.iv_icon);
        tvGameTitle = findViewById(R.id.tv_game_title);
        tvType = findViewById(R.id.tv_type);
        myListView = findViewById(R.id.lv);
        tvTwoTitle = findViewById(R.id.tv_two_title);
        mScrollView = findViewById(R.id.scrollView);
        tvTwoType = findViewById(R.id.tv_two_type);
        tvTwoNum = findViewById(R.id.tv_two_num);
        tvFuli = findViewById(R.id.tv_fuli);
        mMyGridView = findViewById(R.id.gv);
        tvDown = findViewById(R.id.tv_down);
        tvMessage = findViewById(R.id.tv_message);
        tvGold = findViewById(R.id.tv_gold);
        tvService = findViewById(R.id.tv_tieshi);
        mSwipeRefreshLayout = findViewById(R.id.SwipeRefreshLayout);
        BaseUtil.setHeadTop(IntegralDetailsActivity.this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    private void initData() {

        // When extras exist but "data" is missing or is not an AppSummaryObject, the page closes
        // before any request is made.
        if (getIntent().getExtras() != null) {
            Serializable serializable = getIntent().getSerializableExtra("data");
            if (serializable != null && serializable instanceof AppSummaryObject) {
                appDetailData = (AppSummaryObject) serializable;
            } else {
                finish();
                return;
            }
        }
        // Fetched separately from the task details; its only effect is the support contact line.
        getUserInfoData();
        isPackageExist = Util.isPackageExist(mContext, appDetailData.getPackageName());

        updateOpenOrDownloadButtonStatus(this.appDetailData.getAdTaskStatus());


        // Registered so the download callbacks below can update this page; the removeListener call
        // in onDestroy pairs with it.
        DiyOfferWallManager.getInstance(this).registerListener(this);

        mListData = new AppExtraTaskObjectList();
        adapter = new IntegralDetailsAdapter(mContext, mListData);
        myListView.setAdapter(adapter);
        //获取数据
        getData();


    }


    private void initListener() {
        findViewById(R.id.tv_down).setOnClickListener(this);
        findViewById(R.id.left_back).setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resets the button from the summary passed in, then reloads details; the spinner
                // is stopped in setData or in either failure callback.
                updateOpenOrDownloadButtonStatus(appDetailData.getAdTaskStatus());

                getData();
            }
        });
    }


    public void getUserInfoData() {

        final HashMap<String, String> map = OkGoUtil.getMap();


        OkGoUtil.post(mContext, WebSite.GET_USER_MESSAGE, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                Gson gson = new Gson();
                MineUserInfo userInfo = gson.fromJson(data, MineUserInfo.class);
                // When the response carries no data, the support line keeps whatever text it
                // already had.
                if (userInfo.getData() != null) {
                    String str = String.format("如有体验问题可截图该界面，添加客服QQ:%s【需要备注 站点名+任务名称】", userInfo.getData().getService());
                    tvService.setText(str);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {


            }

            @Override
            public void onException(String orMsg) {
            }
        });

    }


    /**
     * Status 1 offers open or download, 2 shows completed or reinstall, and 4 looks for an extra
     * task with status 1 to choose between "not completed" and "waiting"; any other status leaves
     * the button unchanged. For status 4 with the app installed and extra statuses [2, 1], the
     * loop stops at index 1 and the text becomes "任务未完成". Without the app installed, statuses 1
     * and 4 both offer download.
     */
    private void updateOpenOrDownloadButtonStatus(int appStatus) {
        switch (appStatus) {
            case 1:
                tvDown.setEnabled(true);
                tvDown.setText(this.isPackageExist ? "任务未完成，打开体验" : "下载安装");
                break;
            case 2:
                tvDown.setEnabled(true);
                tvDown.setText(this.isPackageExist ? "任务已完成" : "重新安装");
                break;

            case 4:
                tvDown.setEnabled(true);

                // 是否有状态为 1 的追加任务
                boolean hasTask = false;
                for (int i = 0; i < this.appDetailData.getExtraTaskList().size(); i++) {
                    if (1 == this.appDetailData.getExtraTaskList().get(i).getStatus()) {
                        hasTask = true;
                        break;
                    }
                }

                tvDown.setText(this.isPackageExist ? (hasTask ? "任务未完成" : "任务等待中") : "下载安装");
                break;
        }
    }


    /**
     * 获取应用详情数据
     */
    private void getData() {
        // Each callback does its UI work through runOnUiThread, so it works from whatever thread
        // the manager calls it on.
        DiyOfferWallManager.getInstance(mContext).loadAppDetailData(appDetailData, new AppDetailDataInterface() {

            @Override
            public void onLoadAppDetailDataSuccess(Context context, AppDetailObject ado) {
                // A null result is only logged and leaves the views as they were.
                if (null != ado) {

                    Log.i("YoumiSdk", ado.toString());

                    IntegralDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            setData(ado);

                        }
                    });


                } else {
                    Log.i("YoumiSdk", "广告无效");
                }
            }

            @Override
            public void onLoadAppDetailDataFailed() {

                IntegralDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);

                        ShowToast(mContext, "请求失败，请检查网络");

                    }
                });

                Log.e("YoumiSdk", "请求失败，请检查网络");

            }

            @Override
            public void onLoadAppDetailDataFailedWithErrorCode(final int errorCode) {
                IntegralDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        mSwipeRefreshLayout.setRefreshing(false);

                        ShowToast(mContext, String.format("请求错误，错误代码 ： %d， 请联系客服", errorCode));
                    }
                });

                Log.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", errorCode));

            }
        });
    }

    //设置数据
    private void setData(AppDetailObject data) {
        // Stops the pull-to-refresh spinner for both the first load and later refreshes.
        mSwipeRefreshLayout.setRefreshing(false);
        appDetailObject = data;
        tvTitle.setText(data.getAppName());
        tvMessage.setText(data.getDescription());
        //图标地址
        GlideUtils.loadImageView(mContext, data.getIconUrl(), ivIcon);

        tvGameTitle.setText(data.getAppName());
        tvTwoTitle.setText(data.getTaskSteps());
        // Statuses 2 and 4 both show the step as completed, and status 1 shows the base points;
        // any other value leaves this row's text unchanged.
        if (appDetailObject.getAdTaskStatus() == 1) {
            tvTwoType.setText("任务可进行");
            tvTwoNum.setText("+" + data.getPoints());
        } else if (appDetailObject.getAdTaskStatus() == 4)
        {
            tvTwoType.setText("任务已完成");
            tvTwoNum.setText("完成");
        } else if (appDetailObject.getAdTaskStatus() == 2)
        {
            tvTwoType.setText("任务已完成");
            tvTwoNum.setText("完成");
        }
        tvFuli.setText(data.getDescription());


        //图片
        String[] arrayPics = data.getScreenShotUrls();
        AppPicAdapter appPicAdapter = new AppPicAdapter(mContext, arrayPics);
        mMyGridView.setAdapter(appPicAdapter);

        // The total reward is the base points plus every extra task's points; e.g. 100 with extra
        // tasks worth 20 and 30 shows "+150 金币". The coin line is only updated when the extra task
        // list is non-null.
        int coins = data.getPoints();
        AppExtraTaskObjectList extraTaskObjectList = data.getExtraTaskList();
        if (extraTaskObjectList != null) {
            // Cleared and refilled in place because the adapter was built on this same list
            // object.
            mListData.clear();
            for (int i = 0; i < extraTaskObjectList.size(); i++) {
                mListData.add(extraTaskObjectList.get(i));
                coins = coins + extraTaskObjectList.get(i).getPoints();
            }
            tvGold.setText("+" + coins + " 金币");
        }
        adapter.notifyDataSetChanged();

        // Scrolls back to the header once the new content is set.
        mScrollView.smoothScrollTo(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DiyOfferWallManager.getInstance(this).removeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_down:
                // Ignored until details have loaded, since every step below reads appDetailObject.
                if (null == appDetailObject) return;
                // Its callbacks are empty, so opening or downloading goes ahead whatever the
                // server answers.
                saveData();
                // An uninstalled app with a non-blank Play Store URL opens that link and skips the
                // SDK; in every other case the manager opens or downloads the app.
                if (!this.isPackageExist) {
                    String googleAdDownloadUrl = this.appDetailObject.getGoogleAdDownloadUrl();
                    if (null != googleAdDownloadUrl && googleAdDownloadUrl.trim().length() > 0) {
                        Util.tryToOpenGooglePlayToDownload(this, googleAdDownloadUrl);
                        return;
                    }
                }

                DiyOfferWallManager.getInstance(this).openOrDownloadApp(this, appDetailObject);

                break;
        }
    }

    private void saveData() {

        HashMap<String, String> saveMap = OkGoUtil.getMap();
        // The ad id is sent as a string; business_type and device_type are fixed values.
        saveMap.put("task_id", appDetailObject.getAdId() + "");
        saveMap.put("task_name", appDetailObject.getAppName());
        saveMap.put("business_type", "3");
        saveMap.put("device_type", "1");
        saveMap.put("img", appDetailObject.getIconUrl());

        OkGoUtil.post(mContext, WebSite.SAVE_PARTAKE_LOG, saveMap, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String orMsg) {

            }
        });
    }


    @Override
    public void onDownloadStart(int adId) {

    }

    @Override
    public void onDownloadProgressUpdate(int adId, long totalSize, long progress, int percent, long rate) {
        // percent 为下载进度百分比
        try {
            // The manager reports events for any ad, so each handler ignores ids other than the
            // one shown; e.g. percent 42 shows "42%". Errors while updating the button are logged
            // and swallowed.
            if (null == appDetailObject) return;
            if (appDetailObject.getAdId() != adId) return;
            this.tvDown.setText(String.format("%d%%", percent));
        } catch (Throwable e) {
            Log.d("Youmi", "", e);
        }
    }

    @Override
    public void onDownloadSuccess(int adId) {
        // 下载成功，可以在按钮上面显示下载成功
        try {
            // Same id filter; the progress text is replaced by the prompt to install.
            if (null == appDetailObject) return;
            if (appDetailObject.getAdId() != adId) return;
            this.tvDown.setText("下载成功,请安装!");
        } catch (Throwable e) {
            Log.d("Youmi", "", e);
        }
    }

    @Override
    public void onDownloadFailed(int adId) {
        try {
            // Same id filter; the failure text replaces any progress shown, and the button stays
            // tappable to retry.
            if (null == appDetailObject) return;
            if (appDetailObject.getAdId() != adId) return;
            this.tvDown.setText("下载失败,请稍候重试!");
        } catch (Throwable e) {
            Log.d("Youmi", "", e);
        }
    }

    @Override
    public void onInstallSuccess(int adId) {
        try {
            // Same id filter; the button now invites opening the installed app.
            if (null == appDetailObject) return;
            if (appDetailObject.getAdId() != adId) return;
            this.tvDown.setText("已安装成功,打开");
        } catch (Throwable e) {
            Log.d("Youmi", "", e);
        }
    }
}
