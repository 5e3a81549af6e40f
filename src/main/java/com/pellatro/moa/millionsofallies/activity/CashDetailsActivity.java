/*
 * Shows the user's withdrawal records in a list, posting requests for pages of 10 to the
 * withdrawal-details endpoint and appending each page to mData for CashDetailsAdapter. Reaching
 * the bottom adds the loading footer, clears isFinish, waits a second on a worker thread,
 * increments page and posts to handler, whose callback runs getData on the main thread. A response
 * removes the footer, and a failed load-more also steps page back and re-enables loading. Tapping
 * a record with status 2 switches which of its two content panels is shown.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.CashDetailsAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.CashDetailsInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CashDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private ListView mListView;
    private CashDetailsAdapter adapter;
    private View footerView;
    private TextView tvTitle;
    private ArrayList<CashDetailsInfo.CashDetailsData.TiXian> mData;
    /**
     * One-based page number; page 1 clears mData on a successful response.
     */
    private int page = 1;
    /**
     * True while the next page may be requested; cleared when a load-more starts.
     */
    private boolean isFinish = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_details;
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
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initData() {
        tvTitle.setText("提现明细");
        mData = new ArrayList<>();
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        // Adding the footer before setAdapter and removing it at once lets the ListView wrap its
        // adapter for footers, so the addFooterView in onScroll can show the loading row later.
        adapter = new CashDetailsAdapter(mContext, mData);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        getData();
    }

    private void getData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", page + "");
        // Page size is fixed at 10 here.
        map.put("size", "10");
        OkGoUtil.post(mContext, WebSite.GET_TX_DTAILST, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                if (page == 1) {
                    mData.clear();
                }
                // Removes the loading row that onScroll added; on the first load there is none to
                // remove.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }

                CashDetailsInfo info = new Gson().fromJson(json, CashDetailsInfo.class);
                if (info.getData() != null) {
                    ArrayList<CashDetailsInfo.CashDetailsData.TiXian> tiXian = info.getData().getTixian();
                    // An empty page stops further loading for the rest of this screen, since there
                    // is no refresh to reset page.
                    if (tiXian.size() > 0) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                    mData.addAll(tiXian);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onException(String msg) {
                // 下一页加载失败：移除footer，页码退回，可再次加载
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    page--;
                    isFinish = true;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Same recovery as onException: only a pending load-more is rolled back.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    page--;
                    isFinish = true;
                }
            }
        });

    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        //设置滑动的监听事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Bottom reached when first plus visible equals total, e.g. 5 plus 6 equals 11.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    // totalItemCount > 1 skips a list of one row or none; clearing isFinish keeps
                    // later scroll callbacks from starting a second load before this one returns.
                    if (isFinish && totalItemCount > 1) {
                        isFinish = false;
                        // Shows the loading row until the response or a failure handler removes
                        // it.
                        mListView.addFooterView(footerView);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    // page is raised before the message is sent, so getData
                                    // requests the next page.
                                    page++;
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
        //列表点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部footer，不是提现记录
                if (position >= mData.size()) {
                    return;
                }
                CashDetailsInfo.CashDetailsData.TiXian tiXian = mData.get(position);
                // Both panels are looked up inside the tapped row's view, so only that row
                // changes.
                AutoLinearLayout alContent = view.findViewById(R.id.al_content);
                AutoLinearLayout alContent2 = view.findViewById(R.id.al_content2);
                // Only records with status 2 react to a tap. E.g. with al_content2 visible, the
                // first block shows al_content and hides al_content2, and the second block
                // re-applies that same state, so each tap swaps the panels once.
                if (tiXian.getStatus() == 2) {
                    if (alContent2.getVisibility() == View.VISIBLE) {
                        alContent.setVisibility(View.VISIBLE);
                        alContent2.setVisibility(View.GONE);
                    } else {
                        alContent.setVisibility(View.GONE);
                        alContent2.setVisibility(View.VISIBLE);
                    }

                    if (alContent.getVisibility() == View.VISIBLE) {
                        alContent2.setVisibility(View.GONE);
                        alContent.setVisibility(View.VISIBLE);
                    } else {
                        alContent2.setVisibility(View.VISIBLE);
                        alContent.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Any message runs one getData call; returning false lets Handler's default handling follow,
     * which does nothing for a plain Handler.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    /**
     * Built while the activity is constructed on the main thread, so the callback and getData run
     * on the main looper.
     */
    Handler handler = new Handler(callback);
}
