/*
 * Shows a paged list of rebate goods for one brand category, fetched from CommonWeb.GET_TAO_LIST
 * using the cids, subcid and title extras of the starting Intent and the sort chosen on the sort
 * bar. init finds the views, reads the extras, sends the first request and then attaches
 * listeners. Sort taps and pull-to-refresh set page to 1, so their results replace the list;
 * scrolling to the end raises page by one and appends the results. The page, sort and isFinish
 * fields are shared by these paths, and a footer view marks a next-page load in progress. Tapping
 * an item opens a dimmed popup with its rebate and image, and a second later the item's link is
 * fetched and opened, in a specific app when it is installed and otherwise through a plain VIEW
 * intent.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RebateNormalAdapter;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.RebateNormalInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 品牌街分类商品详情
 *
 */
public class BrandsCategoryActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private ImageView mLeftBack;

    private RelativeLayout mRlHot;
    private RelativeLayout mRlNew;
    private RelativeLayout mRlSales;
    private RelativeLayout mRlPrice;
    private TextView mTvHot;
    private TextView mTvNew;
    private TextView mTvSales;
    private TextView mTvPrice;
    private TextView mTvPriceUp;
    private TextView mTvPriceDown;
    /**
     * Read from the cids extra and sent unchanged as the cids request parameter.
     */
    private String mCids;  //cid
    /**
     * Defaults to 0 when the Intent has no subcid extra.
     */
    private int mSubcid;  //二级分类id
    private String mBrandsTitle;
    private TextView mTitle;  //品牌名
    private String link;
    /**
     * Sent as the sort parameter and kept across pages and refreshes, so later pages stay in the
     * same order; onClick sets it to 0, 1, 2, 6 or 5.
     */
    private int sort = 0;  //排序方式
    /**
     * Direction the next price tap will request: while true, a tap asks for sort 6 and flips this
     * to false, so repeated taps alternate 6, 5, 6, 5.
     */
    private boolean mPriceUp = true;   //价格顺序和倒序

    /**
     * One-based page sent with each request; page 1 makes onSuccess clear the list before adding
     * results.
     */
    private int page = 1;
    private int size = 20;
    private List<RebateNormalInfo.DataBean> mData;
    private RebateNormalAdapter adapter;
    private DialogUtil loadDialog;

    private View footerView;  //底部加载布局
    /**
     * Gate for auto-loading: onScroll starts a next-page load only while this is true and clears
     * it at once, onSuccess sets it true only when the page had items, and a failed next-page load
     * sets it true again.
     */
    private boolean isFinish = true;
    private SwipeRefreshLayout sf;   //下拉刷新


    /**
     * Runs getData when the paging thread posts its message; returning false lets
     * Handler.handleMessage run as well, which does nothing by default.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            getData();  //请求数据
            return false;
        }
    };
    /**
     * Built during field initialisation on the main thread that constructs the activity, so
     * getData and its view changes run there rather than on the paging thread.
     */
    Handler handler = new Handler(callback);



    @Override
    public int getLayoutId() {
        return R.layout.activity_brands_category;
    }

    @Override
    public void init() {
        // Order matters: initData needs the views found by initView and sends the first request,
        // and the listeners are attached only after that.
        initView();
        initData();
        initListener();
    }

    private void initView(){
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        // The light status bar flag exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mListView = findViewById(R.id.listview);
        mLeftBack = findViewById(R.id.left_back);
        mTitle = findViewById(R.id.tv_title);
        mRlHot = findViewById(R.id.rl_hot);
        mRlNew = findViewById(R.id.rl_new);
        mRlSales = findViewById(R.id.rl_sale);
        mRlPrice = findViewById(R.id.rl_price);
        mTvHot = findViewById(R.id.tv_hot);
        mTvNew = findViewById(R.id.tv_new);
        mTvPrice = findViewById(R.id.tv_price);
        mTvSales = findViewById(R.id.tv_sale);
        mTvPriceUp = findViewById(R.id.tv_price_up);
        mTvPriceDown = findViewById(R.id.tv_price_down);
        sf = findViewById(R.id.sf);
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            mCids = intent.getStringExtra("cids");
            mSubcid = intent.getIntExtra("subcid", 0);
            mBrandsTitle = intent.getStringExtra("brandtitle");
        }
        // The title stays null if the Intent is null or has no brandtitle extra.
        mTitle.setText(mBrandsTitle);
        mData = new ArrayList<>();
        footerView = View.inflate(this, R.layout.xlistview_footer, null);
        adapter = new RebateNormalAdapter(this, mData);
        // Adding the footer before setAdapter and then removing it makes ListView wrap the adapter
        // so the footer can be added again later during paging; older platform versions refuse
        // addFooterView after setAdapter otherwise.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        getData();   //获取数据
    }


    private void getData(){
        // On the first call the dialog is only created here; show is called only on later calls.
        if(loadDialog == null){
            loadDialog = new DialogUtil(this);
        }else {
            loadDialog.show();
        }
        // Query built from the current state, e.g. the second page of a sales sort sends page=2,
        // size=20, sort=2 plus cids and subcid.
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("cids", mCids);
        map.put("subcid", mSubcid + "");
        map.put("sort", sort + "");
        OkGoUtil.get(BrandsCategoryActivity.this, CommonWeb.GET_TAO_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // Page 1 comes from the first load, a refresh or a sort tap, so the old items are
                // dropped; for later pages new items go below the existing ones.
                if(page == 1){
                    mData.clear();
                }
                if(loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                // The footer is only added by onScroll, so its presence marks this response as a
                // next-page load.
                if(mListView.getFooterViewsCount() > 0 ){   //删除脚布局
                    mListView.removeFooterView(footerView);
                }
                sf.setRefreshing(false);  //下拉刷新隐藏
                RebateNormalInfo data = new Gson().fromJson(json, RebateNormalInfo.class);
                // A null data list leaves both the list and isFinish as they were.
                if(data.getData() != null){
                    List<RebateNormalInfo.DataBean> dataBeans = data.getData();
                    // An empty page turns scroll-loading off, so scrolling past the last item no
                    // longer sends requests; any items turn it back on.
                    if(dataBeans.size() > 0){
                        isFinish = true;
                    }else {
                        isFinish = false;
                    }
                    mData.addAll(dataBeans);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures without the footer, such as a page 1 load, keep page unchanged and
                // leave isFinish as it was.
                if(loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                sf.setRefreshing(false);  //下拉刷新隐藏
                if(mListView.getFooterViewsCount() > 0){   //下一页加载失败，可再次加载
                    mListView.removeFooterView(footerView);
                    // Undoes onScroll's increment: a failed page 3 leaves page at 2, so the next
                    // scroll to the end asks for page 3 again.
                    page -= 1;
                    isFinish = true;
                }
            }

            @Override
            public void onException(String e) {
                // Handled exactly like onError.
                if(loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                sf.setRefreshing(false);  //下拉刷新隐藏
                if(mListView.getFooterViewsCount() > 0){   //下一页加载失败，可再次加载
                    mListView.removeFooterView(footerView);
                    page -= 1;
                    isFinish = true;
                }
            }
        });
    }



    private void initListener(){
        mLeftBack.setOnClickListener(this);
        mRlHot.setOnClickListener(this);
        mRlNew.setOnClickListener(this);
        mRlSales.setOnClickListener(this);
        mRlPrice.setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter row, footer included, is on screen, e.g. first 15
                // plus 6 visible equals 21 total.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    //判断listview 是否滑动到底部
                    if (isFinish && totalItemCount > 1) {   //listview 滑到底部自动加载  必须滑到底部 最后一个条目可见 并且是第一次滑倒底部
                        // Cleared before anything else so the repeated onScroll calls that follow
                        // cannot start a second load of the same page.
                        isFinish = false;
                        mListView.addFooterView(footerView);
                        // Waits one second off the main thread, raises page, then posts to handler
                        // so getData runs on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    page += 1;
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });

        //下拉刷新
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from the first page with the current sort; onSuccess replaces the list
                // and hides the spinner.
                page = 1;
                getData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部footer，不是商品条目
                if (position >= mData.size()) {
                    return;
                }
                RebateNormalInfo.DataBean dataBean = mData.get(position);
                // The rebate amount and image are only shown; goodsId drives the delayed link
                // lookup.
                showpopwindow(dataBean.getReturnAmount(), dataBean.getImgUrl(), dataBean.getGoodsId());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each click, back included, resets paging, so a new sort fetches page 1 and replaces the
        // list; isFinish is not reset here.
        page = 1;
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
            case R.id.rl_hot:  //热门
                // Each tab colours its own label color_fe687e and greys all other labels,
                // including both price arrows.
                mTvHot.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 0;  //默认综合排序
                getData();
                break;
            case R.id.rl_new: //新品
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 1;  //新品
                getData();
                break;
            case R.id.rl_sale: //销量
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 2;  //销量
                getData();
                break;
            case R.id.rl_price: //价格
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_fe687e));
                if(mPriceUp){
                    mTvPriceUp.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    sort = 6;  //价格升序
                    getData();
                    mPriceUp = false;
                }else {
                    mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceDown.setTextColor(getResources().getColor(R.color.color_fe687e));
                    sort = 5;  //价格降序
                    getData();
                    mPriceUp = true;
                }
                break;

        }
    }



    private void showpopwindow(String taoMoney, String taoImgUrl, final String goodsId) {
        WindowManager.LayoutParams lp = null;
        View view = LayoutInflater.from(this).inflate(R.layout.item_pop_taobao_rebate, null);
        final PopupWindow mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // or the back key close the popup, which then runs the dismiss listener.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();

        // Dims the whole activity window to 0.7 alpha while the popup shows; onDismiss sets the
        // same attributes object back to 1.0.
        lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ImageView imageView = view.findViewById(R.id.iv_image);
        TextView tao_return_money = view.findViewById(R.id.tv_return);

        tao_return_money.setText("" + taoMoney);

        // Loads the item image into the popup with rounded corners from GlideRoundTransform.
        Glide.with(this).load(taoImgUrl).transform(new GlideRoundTransform(this, 10)).into(imageView);

        final WindowManager.LayoutParams finalLp = lp;
        Timer timer = new Timer();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If the lookup has already started, the isShowing check in getItemLink's
                // onSuccess keeps the link from opening instead.
                timer.cancel();
                finalLp.alpha = 1.0f;
                getWindow().setAttributes(finalLp);
            }
        });
        // TimerTask runs on the timer's background thread rather than the main thread. Each popup
        // creates its own Timer, which closing the popup cancels.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getItemLink(goodsId, mPopWindow);
            }
        };
        // Fires once, 1000 ms after the popup appears, unless the popup is dismissed first.
        timer.schedule(task, 1000);
    }


    /*跳转淘宝
    * */
    private void getItemLink(String goodsId, final PopupWindow mPopWindow) {
        // Asks the server for the goods link and opens it only if the popup is still showing when
        // the answer arrives.
        final HashMap<String, String> map = OkGoUtil.getMap();
        map.put("goodsId", goodsId);
        OkGoUtil.get(this, CommonWeb.GET_TAOBAO_LINK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // 弹窗已关闭，不再打开链接
                if (!mPopWindow.isShowing()) return;
                ItemLinkData data = new Gson().fromJson(json, ItemLinkData.class);
                // An empty link leaves the popup open and opens nothing.
                if (!StringUtil.isEmpty(data.getData().getLink())) {
                    if (isAppInstalled(BrandsCategoryActivity.this, "com.taobao.taobao")) {
                        if (data.getData().getLink().startsWith("https://")) {
                            link = data.getData().getLink().replace("https://", "taobao://");
                        } else if (data.getData().getLink().startsWith("http://")) {
                            link = data.getData().getLink().replace("http://", "taobao://");
                        } else {
                            link = data.getData().getLink();
                        }
                        Intent intent = new Intent();        //创建一个意图对象
                        intent.setAction("android.intent.action.VIEW");      //设置启动的动作
                        intent.setData(Uri.parse(link));         //设置打开的网址
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);       //启动意图
                    } else {
                        // Without that app the link goes unchanged to whatever activity handles a
                        // VIEW of that URI.
                        link = data.getData().getLink();
                        Intent intent = new Intent();        //创建一个意图对象
                        intent.setAction("android.intent.action.VIEW");      //设置启动的动作
                        intent.setData(Uri.parse(link));         //设置打开的网址
                        startActivity(intent);       //启动意图
                    }
                    // Dismissing runs onDismiss, which restores the window alpha.
                    mPopWindow.dismiss();
                }


            }

            // Errors and exceptions are ignored; the popup stays until the user closes it.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String e) {

            }
        });
    }

    /**
     * 判断 用户是否安装了指定应用
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, so
        // reaching the next line means the package was found.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
