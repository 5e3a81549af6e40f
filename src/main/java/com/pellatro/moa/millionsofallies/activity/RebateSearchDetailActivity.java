/*
 * Shows a paged list of product search results for a key passed in through the launching Intent,
 * and opens the chosen product's link. Pages are fetched by getData, which appends each result to
 * mData and refreshes the adapter. A swipe refresh restarts at page one, and scrolling to the
 * bottom requests the next page through a background thread and a main-thread Handler. Tapping a
 * row opens a popup with the rebate amount and image. One second later the popup fetches the
 * product link and opens it, in the Taobao app when that package is installed.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RebateSearchAdapter;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.RebateSearchData;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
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

public class RebateSearchDetailActivity extends BaseActivity {
    private ListView listView;
    private ImageView ivBack;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<RebateSearchData.DataBean> mData;
    private RebateSearchAdapter adapter;
    private View footerView;
    private String searchKey;
    /**
     * Guard for paging: true when another page may be requested, false while one is loading or
     * after a page came back empty.
     */
    private boolean isFinish = true;

    /**
     * page is the 1-based page number sent to the server; size is how many items are asked for per
     * page.
     */
    private int page = 1, size = 10;
    private SwipeRefreshLayout sf;

    /**
     * initView must run first because initData and initListener use the views and footer it looks
     * up.
     */
    @Override
    public void init() {
        initView();
        initData();
        initListener();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reabte_search_detail;
    }

    private void initView() {
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag needs API 23, hence the version check.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Null if the extra is absent; it is sent unchanged as the "key" parameter of every search
        // request.
        searchKey = getIntent().getStringExtra("searchKey");
        ivBack = findViewById(R.id.left_back);
        listView = findViewById(R.id.lv_addata);
        sf = findViewById(R.id.sf);
        mData = new ArrayList<>();
        // One footer view is inflated once and then added and removed as loads start and finish.
        footerView = View.inflate(this, R.layout.xlistview_footer, null);
        listView.addFooterView(footerView);

    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                //当拉到底部、上次加载已完成且有数据时,加载下一页
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isFinish
                        && totalItemCount > 1) {
                    // Cleared before the thread starts, so further scroll callbacks during the
                    // wait and the request do not start duplicate loads.
                    isFinish = false;
                    listView.addFooterView(footerView);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                // The page number is raised before the message is sent, so getData
                                // requests the new page.
                                page++;
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This uses the row's position in mData. The footer sits after all data rows.
                // 点击的是底部footer，不是商品条目
                if (position >= mData.size()) {
                    return;
                }
                // Position indexes mData directly because rows map one-to-one to list items and
                // there is no header view.
                showpopwindow(mData.get(position).getReturnAmount(), mData.get(position).getImgUrl(), mData.get(position).getGoodsId());
            }
        });
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page one makes getData clear the old rows before adding the fresh
                // ones.
                page = 1;
                getData();
            }
        });
    }


    /**
     * Asks the server for the product's link and opens it, but only while the given popup is still
     * showing. Network exceptions and errors are ignored, so the popup then stays open.
     */
    private void getItemLink(String goodsId, final PopupWindow popWindow) {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("goodsId", goodsId);
        OkGoUtil.get(this, CommonWeb.GET_TAOBAO_LINK, map, true, new OkGoInterface() {
            @Override
            public void onException(String info) {

            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // 弹窗已关闭，不再打开链接
                if (!popWindow.isShowing()) return;
                ItemLinkData itemLinkData = new Gson().fromJson(s, ItemLinkData.class);
                // An empty link opens nothing and leaves the popup open.
                if (!StringUtil.isEmpty(itemLinkData.getData().getLink())) {
                    if (isAppInstalled(RebateSearchDetailActivity.this, "com.taobao.taobao")) {
                        String taoke = "";
                        if (itemLinkData.getData().getLink().startsWith("https://")) {
                            taoke = itemLinkData.getData().getLink().replace("https://", "taobao://");
                        } else if (itemLinkData.getData().getLink().startsWith("http://")) {
                            taoke = itemLinkData.getData().getLink().replace("http://", "taobao://");
                        } else {
                            taoke = itemLinkData.getData().getLink();
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(taoke));
                        // NEW_TASK lets the external app start in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        String taoke = itemLinkData.getData().getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(taoke));
                        startActivity(intent);
                    }
                    // Closing the popup here also restores the window's brightness through its
                    // dismiss listener.
                    popWindow.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }


    private void initData() {
        // A new list and adapter replace the ones made in initView, so mData and the adapter share
        // one list from here on.
        mData = new ArrayList<>();
        adapter = new RebateSearchAdapter(RebateSearchDetailActivity.this, mData);
        // Adding a footer before setAdapter makes the ListView wrap the adapter so footers can be
        // added and removed later; the footer is then removed until a load starts.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        getData();
    }

    /**
     * Fetches one page for searchKey sorted by total sales and merges it into the list. Every
     * outcome turns off the refresh spinner. After a failed request isFinish stays as it was, so a
     * failed next-page load blocks further paging until a later success sets it true.
     */
    private void getData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("key", searchKey);
        map.put("sort", "total_sales");
        OkGoUtil.get(this, CommonWeb.TAOBAO_SEARCH, map, false, new OkGoInterface() {
            @Override
            public void onException(String info) {
                sf.setRefreshing(false);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                sf.setRefreshing(false);

                // Page one replaces the list; later pages are appended.
                if (page == 1) {
                    mData.clear();
                }
                // Drops the loading footer once a response arrives.
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                RebateSearchData rebateSearchData = new Gson().fromJson(s, RebateSearchData.class);
                // A response with null data leaves the list and isFinish unchanged.
                if (null != rebateSearchData.getData()) {
                    List<RebateSearchData.DataBean> data = rebateSearchData.getData();
                    // An empty page leaves isFinish false, so scrolling stops requesting more
                    // pages until a refresh returns rows.
                    if (data.size() > 0) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                sf.setRefreshing(false);

            }
        });
    }

    /**
     * Runs on the thread of the Handler's looper and starts the request for the page set by the
     * scroll thread. Returning false lets Handler.handleMessage run afterwards as well.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    /**
     * Built during construction of the activity on the main thread, so messages sent from the
     * worker thread are handled there.
     */
    Handler handler = new Handler(callback);


    // 判断是否安装目标应用
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is turned into false.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the rebate popup for one product, dims the activity, and schedules the link lookup one
     * second later. Closing the popup restores the brightness and cancels the pending lookup.
     */
    private void showpopwindow(double amount, String pic, String goodsId) {

        View popViw = LayoutInflater.from(this).inflate(R.layout.item_pop_taobao_rebate, null);
        final PopupWindow mPopWindow = new PopupWindow(popViw, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background together with outside touchable lets a tap outside the popup
        // dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));     //透明点击取消
        mPopWindow.setOutsideTouchable(true);       //设置popwindow外部可点击，点击之后popwindow自动消失
        mPopWindow.setFocusable(true);      //获取焦点
        mPopWindow.update();        //刷新


        // Dims the whole activity window to 70% opacity while the popup is open.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        //弹窗位置

        mPopWindow.showAtLocation(popViw, Gravity.CENTER, 0, 0);
        ImageView ivImage = popViw.findViewById(R.id.iv_image);
        TextView tvReturn = popViw.findViewById(R.id.tv_return);

        // The double is shown through string concatenation, e.g. 3.5 becomes "3.5".
        tvReturn.setText(amount + "");
        // Loads the product image with corners rounded by a radius of 10 passed to the transform.
        Glide.with(this).load(pic).transform(new GlideRoundTransform(this, 10)).into(ivImage);

        //设置popwindow关闭监听，使背景变亮
        Timer timer = new Timer();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling stops the lookup if the popup closes within the one-second delay. If
                // the task has already started, the isShowing check in getItemLink stops the link
                // from opening.
                timer.cancel();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        // The link lookup starts one second after the popup appears, unless it is closed first. The
        // task runs on the Timer's own thread, not the main thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //获取商品链接并跳转
                getItemLink(goodsId, mPopWindow);
            }
        };
        // One Timer is created for each popup and runs a single task.
        timer.schedule(timerTask, 1000);//延时1000ms
    }
}
