/*
 * Shows a paged list of games loaded from the server's GetGames endpoint, with pull-to-refresh and
 * load-more on scroll. When the view is created it builds the adapter and checks runtime
 * permissions; if all are already granted it reads the device id and loads page 1. Scrolling to
 * the bottom while isFinish is true adds a loading footer, waits one second on a worker thread,
 * increments pageIndex and posts to handler, whose callback calls getData. Page 1 replaces mData
 * and later pages append to it. Tapping a row verifies the stored login token with the server
 * before opening the game details screen, or opens login when no token is stored.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.adapter.GameApiAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.GameListData;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class JxwFragment extends Fragment {
    private Context mContext;
    private ListView mListView;
    private View alNoData;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private View footerView;
    private View footerView_noData;

    /**
     * getData shows or creates the loading dialog only when this is true; pull-to-refresh and
     * ViewPagerChange set it to false before loading.
     */
    public boolean isRefresh = false;
    /**
     * One-based page number sent as PageIndex. Page 1 clears mData before adding results, and
     * higher pages append to it.
     */
    private int pageIndex = 1;
    /**
     * Gate for load-more: true means another page may be requested. A scroll-triggered load clears
     * it, a page with rows sets it again, and an empty page leaves it false. A failed request
     * leaves it unchanged, so loading more can stay blocked until a refresh returns rows.
     */
    private boolean isFinish = true;

    private GameApiAdapter adapter;
    private ArrayList<GameListData.DataBean> mData;

    private DialogUtil loadDialog;
    private static final int REQUEST_CODE = 0;
    /**
     * All four are requested together whenever any one of them is missing.
     */
    private static final String[] permissions = new String[]{

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET};
    /**
     * Rebuilt on each initPermission call. It only decides whether a request is needed; the
     * request itself passes the full array.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Any message reloads the current pageIndex. Returning false lets the Handler go on to its own
     * handleMessage.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    /**
     * Built with the looper of the thread that constructs the fragment, so getData runs there
     * rather than on the sleeping worker thread.
     */
    Handler handler = new Handler(callback);
    /**
     * Set only when every permission is already granted in initPermission; otherwise it is still
     * null when sent as DeviceId.
     */
    private String imei;

    public static JxwFragment newInstance() {
        Bundle args = new Bundle();
        JxwFragment fragment = new JxwFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jxw, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // mContext must be set before initView, because the footers and the adapter are built from
        // it.
        mContext = getActivity();

        initView(view);

        initData();

        initListener(view);

        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.listview);
        alNoData = view.findViewById(R.id.al_no_data);
        mSwipeRefreshLayout = view.findViewById(R.id.al_refresh);

        // 加载更多
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        footerView_noData = View.inflate(mContext, R.layout.view_no_data, null);
    }

    private void initData() {
        mData = new ArrayList<>();
        adapter = new GameApiAdapter(mContext, mData);

        // Both footers are attached before setAdapter and removed right after. This makes the list
        // wrap its adapter for footers, so the later addFooterView calls in the scroll and load
        // paths can attach them after the adapter is already set.
        mListView.addFooterView(footerView);
        mListView.addFooterView(footerView_noData);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView_noData);
        mListView.removeFooterView(footerView);

        // Runs last because its granted branch calls getData, which needs the list, adapter and
        // footers above.
        initPermission();
    }

    private void initPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE);
        } else {
            //说明权限都已经通过，可以直接使用
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            getData();
        }
    }

    /**
     * 获取首页数据
     */
    public void getData() {
        // The first call only constructs DialogUtil; only later calls reach show().
        if (isRefresh) {//判断是否需要更新dialog状态
            if (loadDialog == null) {
                loadDialog = new DialogUtil(mContext);
            } else {
                loadDialog.show();
            }
        }
        String userId = "";
        String buyUserId = "";
        // With no stored user, both ids stay empty, so UserId is sent as "A" alone.
        if (SpConfig.getInstance(mContext) != null && SpConfig.getInstance(mContext).getUserInfo() != null) {
            userId = SpConfig.getInstance(mContext).getUserInfo().getUserid();
            buyUserId = SpConfig.getInstance(mContext).getUserInfo().getBuyuserid();
        }
        HashMap<String, String> params = OkGoUtil.getMap();
        params.put("DeviceType", "4");
        params.put("DeviceId", imei);
        // UserId joins buy-user id and user id with an "A", e.g. buyUserId "12" and userId "34"
        // give "12A34".
        params.put("UserId", buyUserId + "A" + userId);
        params.put("ThirdType", "1");
        params.put("PageIndex", pageIndex + "");
        // The page size is fixed at 10, but the end of the list is detected by an empty page, not
        // by a short one.
        params.put("PageSize", "10");
        params.put("oaid", DevicesUtil.getIdfa(getActivity()));
        params.put("version", DevicesUtil.getVersion() + "");

        GetRequest stringGetRequest = OkGo.get(WebSite.HOST + "Api/Game/GetGames");
        if (params != null) {
            for (String key : params.keySet()) {
                stringGetRequest.params(key, params.get(key));
            }
        }
        // With this OkGo cache mode, a failed network request falls back to a cached response for
        // the same request when one exists.
        stringGetRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        // Both loading footers are cleared before the result is handled, so at
                        // most the no-data footer is added back below.
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(footerView_noData);
                            mListView.removeFooterView(footerView);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Cleared before parsing, so an empty first page leaves an empty list with
                        // only the no-data footer.
                        if (pageIndex == 1) {
                            mData.clear();
                        }
                        Gson gson = new Gson();
                        GameListData gameListData = gson.fromJson(s, GameListData.class);
                        if (gameListData != null && gameListData.getData() != null && gameListData.getData().size() > 0) {
                            ArrayList<GameListData.DataBean> data = gameListData.getData();
                            mData.addAll(data);
                            adapter.notifyDataSetChanged();
                            isFinish = true;
                        } else {
                            // An empty or unparsable page marks the end of the list, and the
                            // no-data footer stays until the next successful load.
                            isFinish = false;
                            mListView.addFooterView(footerView_noData);
                        }
                        if (pageIndex == 1) {
                            mListView.smoothScrollToPosition(0);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The error path keeps mData, pageIndex and isFinish as they were and only
                        // resets the dialog, footers and spinner.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.get_message_fail) + "", Toast.LENGTH_SHORT).show();
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(footerView_noData);
                            mListView.removeFooterView(footerView);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void initListener(View view) {
        // 滚动监听
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 是否滚动到顶部
                if (firstVisibleItem == 0) {
                    // Pull-to-refresh is only allowed while the first row is at the top, so the
                    // pull gesture does not fight normal scrolling in mid-list.
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // totalItemCount includes footer rows. For example, firstVisibleItem 5 plus
                // visibleItemCount 5 equals totalItemCount 10, so the bottom is reached; the > 0
                // check keeps an empty list from triggering a load.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isFinish && totalItemCount > 0) {//滚动到底部
                    // onScroll fires many times per gesture, so the gate is cleared at once to
                    // keep more than one load thread from starting for the same page.
                    isFinish = false;
                    mListView.addFooterView(footerView);
                    // pageIndex is advanced on the worker thread after the one-second pause, and
                    // the message then moves the actual request back to the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                pageIndex += 1;
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        // 列表ItemClick
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部footer，不是游戏条目
                if (position >= mData.size()) {
                    return;
                }
                // A stored non-empty token is checked with the server first; no user or an empty
                // token sends the user to the login screen instead.
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {//登录状态
                    checkToken(position);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        // 下拉刷新
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The same reset as ViewPagerChange: go back to page 1 so the success path
                        // clears mData before adding new rows.
                        isRefresh = false;
                        pageIndex = 1;
                        getData();
                    }
                });
    }

    /**
     * 校验token，成功后打开对应条目的游戏详情
     *
     * @param position 列表中被点击条目的位置
     */
    public void checkToken(int position) {
        // The first call only constructs the dialog, so show() runs only from the second call on;
        // each callback dismisses it if it is showing.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Intent intent = new Intent(mContext, GameDetailsActivity2.class);
                // position is checked against mData.size() before checkToken is called, and the
                // detail screen gets the item's third-party id as a string extra.
                intent.putExtra("ad_id", mData.get(position).getThirdId()+"");
                startActivity(intent);
            }

            @Override
            public void onException(String msg) {
                // A failed token check closes the dialog and opens nothing, so the user stays on
                // the list.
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

    /**
     * Reloads from the first page with the dialog turned off, the same as pull-to-refresh;
     * isFinish is left as it is.
     */
    public void ViewPagerChange() {
        isRefresh = false;
        pageIndex = 1;
        getData();
    }

}
