/*
 * Shows the user's gold transaction history as a paged list: 15 records per page come from the
 * server, and more are appended when the list is scrolled to its end. init sets up the views and
 * the list, then requests page 1. After that, the scroll listener, a one-second background delay
 * and the handler callback drive each later getData call. pageNumber and isFinish are shared by
 * these steps: isFinish blocks overlapping loads, and the presence of the footer view tells the
 * failure handlers that a load-more was in flight and its page must be rolled back.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.GoldDetailsAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.GoldDetailsInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * * 金币明细
 */
public class GoldDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle;
    private DialogUtil loadDialog;
    private ListView mListView;

    /**
     * Page requested by the next getData call; it starts at 1, is incremented before each
     * load-more request and is decremented again if that request fails.
     */
    private int pageNumber = 1;
    /**
     * True when another page may be requested; it is cleared while a load-more is pending and also
     * after the server returns an empty page, which stops further paging.
     */
    private boolean isFinish = true;

    private View footerView;//底部布局

    private ArrayList<GoldDetailsInfo.GoldDetailsData.Gold> mData;
    private GoldDetailsAdapter adapter;

    //上拉加载更多
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            //页面已关闭，不再加载
            if (isFinishing()) {
                return false;
            }
            getData();
            return false;
        }
    };
    Handler handler = new Handler(callback);

    @Override
    public int getLayoutId() {
        return R.layout.activity_gold_details;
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
        BaseUtil.setHeadTop(GoldDetailsActivity.this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    private void initData() {
        tvTitle.setText("金币明细");


        mData = new ArrayList<>();

        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        adapter = new GoldDetailsAdapter(mContext, mData);
        // Adding the footer before setAdapter and removing it straight after lets it be re-added
        // later while scrolling; older Android versions only accept footers added before an
        // adapter is set.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);

        getData();

    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // Fires when the last row is visible, no load is pending and the list has more
                // than one row; e.g. with 15 rows all on screen, 0 + 15 == 15 requests page 2.
                // Clearing isFinish first stops repeated onScroll calls from starting more
                // threads.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isFinish && totalItemCount > 1) {
                    isFinish = false;

                    // The footer shows a loading row and marks for the callbacks that a load-more
                    // is in flight.
                    mListView.addFooterView(footerView);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits one second off the main thread, then hands the request
                                // back to the main thread through the handler.
                                Thread.sleep(1000);
                                pageNumber++;

                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        });

    }

    private void getData() {


        // On the first call the dialog is only constructed; later calls show the existing
        // instance.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }


        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", pageNumber + "");
        map.put("size", "15");
        OkGoUtil.post(mContext, WebSite.GET_GOLD_DETAILS, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Page 1 replaces the list contents; later pages append to them.
                if (pageNumber == 1) {
                    mData.clear();
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
                Gson gson = new Gson();
                GoldDetailsInfo goldDetailsInfo = gson.fromJson(data, GoldDetailsInfo.class);
                if (goldDetailsInfo.getData() != null) {
                    ArrayList<GoldDetailsInfo.GoldDetailsData.Gold> lists = goldDetailsInfo.getData().getGold();
                    // An empty page turns paging off, so reaching the end of the list no longer
                    // requests more.
                    if (lists.size() > 0) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                    mData.addAll(lists);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // 下一页加载失败：移除footer，页码退回，可再次加载
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // The footer is only present during a load-more, so a failed first load leaves
                // pageNumber at 1, while a failed later page rolls back one page and re-enables
                // scrolling to retry it.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    pageNumber--;
                    isFinish = true;
                }

            }

            @Override
            public void onException(String msg) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Same rollback as onError, for failures reported as an exception message.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    pageNumber--;
                    isFinish = true;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;

        }
    }
}
