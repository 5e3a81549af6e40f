/*
 * Shows a paged, pull-to-refresh list of tasks fetched from the server, filtered by a category id
 * and a task type. Every load goes through getTaskListData: page 1 replaces the rows and later
 * pages append to them, and the shared fields page and isFinish decide whether reaching the bottom
 * may fetch another page. Reaching the end adds a loading footer, waits a second on a worker
 * thread, then advances page and posts to a Handler that starts the request. A swipe refresh,
 * setTagId and an ObtainedEvent from EventBus each reset to page 1 and reload. Tapping a row
 * checks the login, confirms the token with the server, then opens a details screen or a web view
 * screen depending on the task's type.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDTaskWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.TaskDetailsActivity;
import com.pellatro.moa.millionsofallies.adapter.TaskAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.GameListInfo;
import com.pellatro.moa.millionsofallies.entity.ObtainedEvent;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 * 任务标签页
 */
public class TaskTabFragment extends Fragment {
    private Context mContext;
    /**
     * Static, so each newInstance call overwrites the value seen by every instance of this
     * fragment.
     */
    private static int mPageCount;
    private DialogUtil loadDialog;
    /*
     *用户判断是否加载完
     */
    private boolean isFinish = true;

    /**
     * The page count goes into the static field, not into the arguments Bundle, which stays empty.
     */
    public static TaskTabFragment newInstance(int pageCount) {

        mPageCount = pageCount;
        TaskTabFragment fragment = new TaskTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, and onCreateView can run
        // again for a fragment that is still alive, so the check keeps a second view creation from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_task_tab, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Order matters: initData and initListener both use mListView and the footer views that
        // initView sets up.
        initView(view);
        initData();
        initListener(view);
    }

    /*
     *页面初始化
     */
    private void initView(View view) {

        mListView = view.findViewById(R.id.listview);
        footerView_noData = View.inflate(mContext,R.layout.view_no_data, null);
        mSwipeRefreshLayout = view.findViewById(R.id.al_refresh);
        alNoData = view.findViewById(R.id.al_no_data);
    }

    /*
    *数据初始化
    */
    private void initData() {
        // The adapter is bound to mTaskData itself, so later changes to that list show up after
        // notifyDataSetChanged without building a new adapter.
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        mTaskData = new ArrayList<>();
        adapter = new TaskAdapter(mContext, mTaskData, type);
        //设置适配器前先添加页脚，随后移除
        mListView.addFooterView(footerView);
        // Footers are attached before setAdapter so the ListView wraps the adapter in a
        // HeaderViewListAdapter, which lets the footers be added and removed later. They are
        // detached again right after so that none shows at the start.
        mListView.addFooterView(footerView_noData);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        mListView.removeFooterView(footerView_noData);
    }

    /*
    *从网络获取数据
    */
    public void getTaskListData() {
        // The request needs mContext and mListView, so it may only run after onViewCreated;
        // setTagId is subject to the same rule.
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", "" + page);
        // Pages are requested ten rows at a time; page is 1-based, so page 2 asks for rows 11 to
        // 20.
        map.put("size", "10");
        map.put("type", "" + type);
        map.put("cate", TagId);
        map.put("devicetype", "3");
        map.put("deviceid", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(getActivity()));
        map.put("version", "" + DevicesUtil.getVersion());
        // A user with no stored info, a null token or an empty token is sent as an empty token
        // rather than having the key left out.
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
            map.put("token", SpConfig.getInstance(getActivity()).getUserInfo().getToken());
        } else {
            map.put("token", "");
        }
        OkGoUtil.get(mContext, CommonWeb.GET_TASK_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                //刷新时移除数据
                if (page == 1) {
                    // Clearing happens only after a response arrives, so the old rows stay on
                    // screen while a refresh is in flight.
                    mTaskData.clear();
                }

                // Both the loading and the no-data footer are removed before new rows are shown,
                // whichever of them was attached.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(footerView_noData);
                }
                GameListInfo taskInfo = new Gson().fromJson(result, GameListInfo.class);
                // When the response carries no data list, the rows, the footers and isFinish are
                // left as they are and only the refresh spinner stops.
                if (taskInfo.getData() != null) {
                    ArrayList<GameListInfo.GameListData> tempData = taskInfo.getData();
                    mTaskData.addAll(tempData);
                    adapter.notifyDataSetChanged();

                    //刷新时移动到顶端
                    if (page == 1) {
                        mListView.smoothScrollToPosition(0);
                    }
                    //判断是否加载完本页数据
                    if (tempData.size() != 0) {
                        isFinish = true;
                        alNoData.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page sets isFinish to false, which blocks further load-more
                        // until a refresh, an event or setTagId sets it back to true. Example:
                        // page 1 returns 10 rows and page 2 returns 0, so the no-data footer is
                        // added under the 10 rows. If page 1 itself is empty, the list is hidden
                        // and the empty-state view is shown instead.
                        isFinish = false;
                        if (page != 1) {
                            mListView.addFooterView(footerView_noData);
                        } else {
                            alNoData.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onException(String msg) {
                // On failure page is not rolled back, so a later load-more requests the next page
                // after the one that failed.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(footerView_noData);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(footerView_noData);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each ObtainedEvent posted on the default EventBus reloads the list from page 1.
     */
    @Subscribe
    public void onEvent(ObtainedEvent event) {
        isFinish = true;
        page = 1;
        getTaskListData();
    }

    /*
    *加载更多
    */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getTaskListData();
            // Returning false lets the Handler's own handleMessage run too; the base Handler does
            // nothing there.
            return false;
        }
    };
    /**
     * Created with no Looper argument, so it delivers messages on the thread that constructs the
     * fragment, and getTaskListData runs there instead of on the worker thread below.
     */
    Handler handler = new Handler(callback);

    /*
    * 事件监听
    */
    private void initListener(View view) {
        //滑动事件监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /*
             *listview滑动监听，滑到底部时加载更多
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is in view, so a downward
                // swipe in the middle of the list scrolls it instead of refreshing.
                if (firstVisibleItem == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                /* 由于加载更多的条目一般是到最后一个条目，即可见的状态
                 * 判断，ListView的最后一个条目的数值是否等于总的条目总数 - 1
                 *当两者相等时，添加元素并使position自增
                 * isFinish用于判断是否需要加载更多数据，避免持续触发滑动事件下多次加载数据
                 */
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (isFinish) {
                        // With 5 or fewer items, reaching the end never starts a load-more, so
                        // short result lists stay on page 1.
                        if (totalItemCount > 5) {
                            // Set to false before the request, so repeated onScroll calls while it
                            // is pending do not start more loads. The success handler sets it back
                            // to true only if the new page has rows.
                            isFinish = false;
                            mListView.addFooterView(footerView);
                            //加载更多
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        // page is advanced on the worker thread, after the
                                        // one-second delay, and only then does the handler trigger
                                        // the request for that page.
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
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部footer，不是任务条目
                if (position >= mTaskData.size()) {
                    // Positions at or past the row count belong to a footer; without this check
                    // mTaskData.get would throw.
                    return;
                }
                //判断是否登录
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {

                    //请求服务器判断检测是否登陆状态过期
                    checkToken(position);

                } else {
                    // With no valid token the user goes to login; the task does not open
                    // afterwards, so they must tap it again.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFinish = true;
                page = 1;
                getTaskListData();
            }
        });

    }

    /*
     * 请求服务器判断token失败或者成功后跳转相应界面
     *
     */
    public void checkToken(int position) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        // Sends only the common parameters from OkGoUtil.getMap. Navigation happens only in
        // onSuccess, so an error or exception just closes the dialog and the user stays on the
        // list.
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                //type字段用于判断是否为链接类任务
                if (mTaskData.get(position).getType() != 3) {
                    Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                    intent.putExtra("id", mTaskData.get(position).getId() + "");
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
            }

            @Override
            public void onException(String msg) {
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

    /*
     *外部更改tagId
     *@param tagId 二级分类标签的id
     *@param taskType  任务类型
     */
    public void setTagId(String tagId, int taskType) {
        //重置参数
        isFinish = true;
        // Resets paging and filters, then reloads at once, so page 1 of the new category replaces
        // the current rows when the response arrives.
        page = 1;
        TagId = tagId;
        type = taskType;
        //请求数据
        getTaskListData();
    }

    /*
    * listview基本元素
     *
    */
    private TaskAdapter adapter;
    private ListView mListView;
    private View footerView;
    private View footerView_noData;
    private ArrayList<GameListInfo.GameListData> mTaskData;
    /**
     * 1-based page number sent as "page"; reset to 1 by refresh, event and setTagId, and advanced
     * only by load-more.
     */
    private int page = 1;
    /**
     * Sent as "type" in every request; the adapter keeps the value given at creation, so later
     * changes by setTagId do not reach it.
     */
    private int type = 0;
    /**
     * Sent to the server as "cate".
     */
    private String TagId = "0";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Empty-state view shown in place of the list when page 1 comes back with no rows.
     */
    private View alNoData;

}
