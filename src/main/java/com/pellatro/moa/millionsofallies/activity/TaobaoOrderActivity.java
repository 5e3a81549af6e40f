/*
 * Shows a paged list of orders with a title bar drawn under a transparent status bar. getData
 * sends only the current page and, on success, replaces the list for page 1 or appends for later
 * pages, then refreshes the adapter. Scrolling to the end while isFinish is true shows the footer,
 * waits a second on a worker thread, advances page and sends a message to handler, whose callback
 * calls getData again. Each response removes the footer and dismisses the dialog if shown. There
 * is no pull-to-refresh, so paging cannot restart once it stops.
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
import com.pellatro.moa.millionsofallies.adapter.TaoBaoOrderAdapter;
import com.pellatro.moa.millionsofallies.entity.TaoBaoOrder;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class TaobaoOrderActivity extends BaseActivity implements View.OnClickListener{

    private ListView mListView;
    private Context mContext;
    private View footerView;
    private TextView tvTitle;
    private int page = 1;
    /**
     * Allows another load-more only while true. It is cleared as a load begins and restored only
     * by a success with a non-empty page.
     */
    private boolean isFinish = true;
    private ArrayList<TaoBaoOrder.DataBean> mData;
    private TaoBaoOrderAdapter adapter;
    /**
     * Runs getData on the looper of the thread that built handler, which is the thread that
     * constructs the activity, rather than on the worker thread.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    Handler handler = new Handler(callback);

    private DialogUtil loadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao_order;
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
        BaseUtil.setHeadTop(this,findViewById(R.id.head_top),R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //version>=23
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //布局延伸到状态栏，状态栏使用深色图标
        }
    }



    private void initData() {
        tvTitle.setText("淘宝订单");
        mData = new ArrayList<>();
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        adapter = new TaoBaoOrderAdapter(mContext,mData);
        // Adding the footer before setAdapter lets ListView wrap the adapter for footers, as older
        // platforms require before footers change later. It is then removed at once so it stays
        // hidden until more rows are requested.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);

        mListView.removeFooterView(footerView);
        getData();
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the final row, for example first 8 plus 2
                // visible equals a total of 10.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Requiring more than one row skips an empty list. Clearing isFinish first
                    // stops repeated onScroll calls from starting parallel loads.
                    if (isFinish && totalItemCount > 1) {
                        isFinish = false;
                        mListView.addFooterView(footerView);
                        // After one second the worker advances page and messages handler, which
                        // calls getData.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    page = page + 1;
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

    }

    private void getData() {
        // The first call creates the dialog without calling show, and each later call shows the
        // same instance.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        // No page size is sent, so the server decides how many rows a page holds.
        map.put("page", "" + page);

        OkGoUtil.get(mContext, CommonWeb.TAOBAO_ORDER, map, true, new OkGoInterface() {

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Page 1 replaces the list, and later pages are appended to it.
                if (page == 1) {
                    mData.clear();
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
                TaoBaoOrder order = new Gson().fromJson(data,TaoBaoOrder.class);
                // A null data list changes neither the rows nor isFinish.
                if(order.getData() != null){
                    // A non-empty page re-enables load-more. An empty page turns it off, and
                    // nothing here turns it back on.
                    if(order.getData().size() >0){
                        isFinish = true;
                    }else{
                        isFinish = false;
                    }
                    mData.addAll(order.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String data) {
                // Errors leave page advanced and isFinish false, so load-more does not run again
                // for the life of this screen.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
        }
    }
}
