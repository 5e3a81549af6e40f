/*
 * Lists brands in a grid, requesting 30 per page from the brands endpoint and appending each page
 * to mData, which BrandListAdapter renders. A swipe refresh sets page to 1 and refetches. Reaching
 * the bottom clears isFinish, waits one second on a worker thread, increments page and posts to
 * handler, whose callback runs getData on the main thread. Tapping a brand opens
 * BrandsDetailsActivity with that brand's id, logo, name and label as extras under the keys it
 * reads.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.BrandListAdapter;
import com.pellatro.moa.millionsofallies.entity.BrandInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BrandsListActivity extends BaseActivity {
    private GridViewWithHeaderAndFooter mGridView;
    private ImageView mBack;
    private List<BrandInfo.DataBean> mData;
    private BrandListAdapter mAdapter;
    private View footerView;
    private int page = 1;
    /**
     * Page size sent to the server; a full page holds 30 brands.
     */
    private int size = 30;
    private SwipeRefreshLayout sf;
    /**
     * Load-more gate: true while another page may be requested, cleared when a load starts and
     * when a page comes back empty.
     */
    private boolean isFinish = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brands_list;
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.yellow_color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        mGridView = findViewById(R.id.gridView);
        sf = findViewById(R.id.sf);
        mBack = findViewById(R.id.left_back);
    }

    private void initData() {
        mData = new ArrayList<>();
        footerView = View.inflate(this, R.layout.xlistview_footer, null);
        mAdapter = new BrandListAdapter(this, mData);
        // The footer is attached before setAdapter and removed right after, so the grid starts
        // without it; no other code here adds it again.
        mGridView.addFooterView(footerView);
        mGridView.setAdapter(mAdapter);
        mGridView.removeFooterView(footerView);
        getData();
    }

    private void getData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", page + "");
        map.put("size", size + "");
        OkGoUtil.get(this, CommonWeb.GET_BRANDS, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                sf.setRefreshing(false);
                // Page 1 replaces the list; any later page appends to it.
                if (page == 1) {
                    mData.clear();
                }
                if (mGridView.getFooterViewCount() > 0) {
                    mGridView.removeFooterView(footerView);
                }
                BrandInfo info = new Gson().fromJson(json, BrandInfo.class);
                if (info.getData() != null) {
                    List<BrandInfo.DataBean> data = info.getData();
                    // Any non-empty page re-enables load-more; e.g. if page 1 brings 30 brands and
                    // page 2 brings none, isFinish stays false and further bottom scrolls request
                    // nothing.
                    if(data.size()>0){
                        isFinish=true;
                    }else{
                        isFinish=false;
                    }
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String msg) {
                sf.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                sf.setRefreshing(false);
            }
        });
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置滑动的监听事件
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Overridden on every call by the top-row check at the end of this method.
                if (firstVisibleItem == 0) {
                    sf.setEnabled(true);
                } else {
                    sf.setEnabled(false);
                }
                // Fires when the last visible position reaches the total, e.g. 24 plus 6 equals
                // 30; clearing isFinish blocks repeat firing until a non-empty page arrives.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isFinish && totalItemCount > 1) {
                    isFinish = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                page++;
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
                // With firstVisibleItem 0, child index 0 is the top row; refresh is enabled only
                // when that row is flush with the top, so otherwise a downward swipe scrolls the
                // grid.
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    sf.setEnabled(true);
                } else {
                    sf.setEnabled(false);
                }
            }
        });
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        //列表点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The extra keys must match those BrandsDetailsActivity reads; brandIds is read
                // there with getLongExtra, which yields 0 if the stored value is not a long.
                Intent intent=new Intent(BrandsListActivity.this,BrandsDetailsActivity.class);
                intent.putExtra("brandIds",mData.get(position).getBrandId());
                intent.putExtra("brandLogo",mData.get(position).getBrandLogo());
                intent.putExtra("brandName",mData.get(position).getBrandName());
                intent.putExtra("label",mData.get(position).getLabel());
                startActivity(intent);
            }
        });
    }

    /**
     * Each message triggers one getData call with the page number the worker thread has already
     * incremented.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    Handler handler = new Handler(callback);
}
