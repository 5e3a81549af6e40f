/*
 * Shows a paged list of participation log entries fetched from the server, ten per page, with
 * scroll-to-load, long-press deletion and a link to a search screen. getData posts the current
 * page and appends the results to mData, which backs the RewardAdapter. The scroll listener raises
 * page and re-enters getData through a Handler after a one-second delay on a worker thread.
 * isFinish gates paging, and the two footer views mark a pending load and the end of the list. An
 * ObtainedEvent from EventBus, or a successful delete, clears the list and reloads from page 1;
 * the activity joins the bus in init and leaves it in onDestroy.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RewardAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.ObtainedEvent;
import com.pellatro.moa.millionsofallies.entity.RewardInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RewardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private ListView mListView;
    private RewardAdapter adapter;
    private Context mContext;
    /**
     * One-based page index sent with each request; the scroll loader raises it and a failed later
     * page steps it back.
     */
    private int page = 1;
    private ArrayList<RewardInfo.RewardData> mData;
    /**
     * Gates paging. It is false while a load is pending or after an empty page, and true after a
     * non-empty or a failed page.
     */
    private boolean isFinish = true;
    private boolean isFirst = true;
    /**
     * footerView shows while a further page is pending; no_data is appended when a page comes back
     * empty.
     */
    private View footerView;
    private View no_data;
    private AutoRelativeLayout rlSearch;

    @Override
    public void init() {
        mContext = this;
        // The guard matters because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        mListView = findViewById(R.id.lv);
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        no_data = View.inflate(mContext, R.layout.reward_footer, null);
        rlSearch = findViewById(R.id.rl_search);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("已参与任务");
        mData = new ArrayList<>();
        adapter = new RewardAdapter(mContext, mData);
        // Adding the footers before setAdapter makes ListView wrap the adapter, so footers can be
        // added and removed later. On older Android versions, addFooterView after setAdapter
        // throws. Both footers are removed at once so the list starts without them.
        mListView.addFooterView(footerView);
        mListView.addFooterView(no_data);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        mListView.removeFooterView(no_data);
        getData();
    }

    /**
     * Requests the page held in page, with size 10 and device_type "1". Each response removes both
     * footers first. A non-empty page is appended and turns paging back on; an empty page shows
     * no_data and keeps paging off. A null body or null data changes nothing, so paging stays as
     * it was.
     */
    private void getData() {
        isFirst = false;
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("device_type", "1");
        map.put("page", page + "");
        map.put("size", "10");
        OkGoUtil.post(mContext, WebSite.GET_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(no_data);
                }
                //解析数据
                RewardInfo rewardInfo = new Gson().fromJson(result, RewardInfo.class);
                if (rewardInfo != null && rewardInfo.getData() != null) {
                    ArrayList<RewardInfo.RewardData> data = rewardInfo.getData();
                    if (data.size() > 0) {
                        mData.addAll(data);
                        adapter.notifyDataSetChanged();
                        isFinish = true;
                    } else {
                        mListView.addFooterView(no_data);
                        isFinish = false;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(no_data);
                }
                // A failed first page leaves page at 1 and isFinish unchanged. For later pages the
                // counter is stepped back, so the next scroll to the bottom retries the same page.
                if (page > 1) {
                    page--;
                    isFinish = true;
                }
            }

            @Override
            public void onException(String errcode) {
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(no_data);
                }
                if (page > 1) {
                    page--;
                    isFinish = true;
                }
            }
        });

    }

    /**
     * Clears the list and reloads from page 1 whenever an ObtainedEvent is posted; with no thread
     * mode given, this runs on the posting thread.
     */
    @Subscribe
    public void onEvent(ObtainedEvent event) {
        mData.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData();
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads more only when the last row is visible, no load is pending and the list
                // has more than five items, footers included. Example: with 10 rows,
                // firstVisibleItem 4 and 6 visible items give 4 + 6 == 10, so page 2 is requested.
                // Setting isFinish false first stops repeated onScroll calls from starting more
                // loads.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isFinish && totalItemCount > 5) {
                    isFinish = false;
                    mListView.addFooterView(footerView);
                    // The worker thread sleeps one second, increments page and messages the
                    // handler, which runs getData on the main thread where the handler was built.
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
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts over the adapter including the header and footer views. This
                // lookup assumes no header sits above the rows.
                // 长按的是底部footer，不是任务条目
                if (position >= mData.size()) {
                    return false;
                }
                showDeleteAlertDialog(mData.get(position).getId());
                return false;
            }
        });
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RewardActivity.this, RewardSearchActivity.class));
            }
        });
    }

    /**
     * Runs getData for any message it receives; only the scroll loader sends one, with code 0.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };

    /**
     * A Handler built without a Looper binds to the creating thread's looper; here that is the
     * main thread, because field initializers run while the activity is constructed.
     */
    Handler handler = new Handler(callback);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }

    private void showDeleteAlertDialog(final String id) {
        // The custom dialog_delete_reword layout is set on the window after show(), so it replaces
        // the content AlertDialog installs when shown. With setCancelable(false), only the two
        // buttons close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_delete_reword);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        dialog.setCancelable(false);
        window.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delPartakeLog(id, dialog);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes one record by id. On success it clears the list, resets to page 1, dismisses the
     * dialog and reloads. The error and exception callbacks do nothing, so the dialog stays open.
     */
    private void delPartakeLog(String id, final AlertDialog dialog) {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", id);

        OkGoUtil.post(mContext, CommonWeb.DEL_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                mData.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                dialog.dismiss();
                getData();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String errcode) {

            }
        });
    }
}
