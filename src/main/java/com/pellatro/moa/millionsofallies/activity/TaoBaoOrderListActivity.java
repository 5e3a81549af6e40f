/*
 * Shows a paged list of orders from the server, with pull-to-refresh and load-more on scroll.
 * getData asks for the current page, ten items at a time. On success it clears the list when page
 * is 1, then appends the parsed items and refreshes the adapter. Scrolling to the end while
 * isFinish is true shows the footer, waits one second on a worker thread, advances page and sends
 * a message to handler, whose callback calls getData. Pull-to-refresh resets page to 1. All three
 * response paths stop the spinner, dismiss the dialog if shown and remove the footer.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.TaoBaoOrderListAdapter;
import com.pellatro.moa.millionsofallies.entity.MyTaoBaoOrderListInfo;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TaoBaoOrderListActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private Context mContext;
    private View footerView;
    /**
     * Page number sent with each request, starting at 1; when it is 1, the next success replaces
     * the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Gate for load-more. It is cleared when a load starts and set again only by a success that
     * returns at least one item, so an empty page or a failure stops further paging.
     */
    private boolean isFinish = true;
    private List<MyTaoBaoOrderListInfo.DataBean> mData;
    private TaoBaoOrderListAdapter adapter;
    /**
     * handler is created during construction, so it uses that thread's looper, and getData runs
     * there instead of on the worker thread that sends the message.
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
    private SwipeRefreshLayout sf;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_taobao_list;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mListView = findViewById(R.id.lv);
        sf = findViewById(R.id.sf);
    }



    private void initData() {
        mData = new ArrayList<>();
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        adapter = new TaoBaoOrderListAdapter(mContext, mData);
        // Adding the footer before setAdapter makes ListView wrap the adapter for footers, which
        // older platform versions need before a footer can be added later. Removing it at once
        // keeps it hidden until load-more.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);

        mListView.removeFooterView(footerView);
        getData();
    }

    private void getData() {
        // The first call only constructs the dialog and never calls show. Each later call shows
        // the same instance again.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", "" + page);
        // The page size is fixed at 10, so page 3 asks for the items after the first twenty.
        map.put("size", "10");

        OkGoUtil.get(mContext, CommonWeb.GET_TAOBAO_ORDER, map, true, new OkGoInterface() {

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                sf.setRefreshing(false);
                // Page 1 (the first load or a refresh) replaces the list. Any later page is
                // appended after the rows already shown.
                if (page == 1) {
                    mData.clear();
                }
                // The count check avoids removing a footer that was never added, as on the first
                // load or a refresh.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
                MyTaoBaoOrderListInfo info = new Gson().fromJson(data,MyTaoBaoOrderListInfo.class);
                // A null data list leaves both the list and isFinish unchanged.
                if(info.getData() != null){
                    // A non-empty page re-enables load-more, while an empty page keeps it off and
                    // ends paging until a refresh.
                    isFinish = info.getData().size() > 0;
                    mData.addAll(info.getData());
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onException(String data) {
                // Failures only reset the UI. page keeps its advanced value and isFinish stays
                // false, so only pull-to-refresh starts loading again.
                sf.setRefreshing(false);
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                sf.setRefreshing(false);
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            }
        });
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row, footer included if attached. For
                // example, first 5 plus 5 visible equals a total of 10.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // totalItemCount > 1 skips an empty or single-row list. Clearing isFinish
                    // first stops the many onScroll calls of one fling from starting several
                    // loads.
                    if (isFinish && totalItemCount > 1) {
                        isFinish = false;
                        mListView.addFooterView(footerView);
                        // The one-second sleep keeps the footer on screen before the request. page
                        // is advanced on this thread, and getData then runs through handler.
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
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before getData makes the success path clear the old rows.
                page = 1;
                getData();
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
