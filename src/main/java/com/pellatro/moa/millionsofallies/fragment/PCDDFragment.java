/*
 * Lists games fetched page by page from the GetGames endpoint and opens a chosen game's URL in a
 * web activity once the user's token is confirmed. After the view is created, initView finds the
 * widgets. initData binds an adapter to the shared mData list and then either loads page one or
 * requests missing permissions. initListener wires paging, item taps, login and pull-to-refresh.
 * The scroll listener, getData and its callback share pageIndex, isFinish and mData: reaching the
 * bottom raises pageIndex and posts to handler, whose callback calls getData, and each response
 * appends to or resets mData.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDWebActivity;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PCDDFragment extends Fragment {

    /**
     * Checked one by one in initPermission; if any of them is missing, the whole array is
     * requested at once under REQUEST_CODE.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };
    // 申请权限请求码
    private static final int REQUEST_CODE = 0;
    private Context mContext;
    private GameApiAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DialogUtil loadDialog;
    private View alNoData;//没数据的时候显示
    private ArrayList<GameListData.DataBean> mData;
    private ListView mListView;
    private View footerView;
    private View footerView_noData;
    /**
     * Decides whether getData shows the loading dialog; both refresh paths in this class set it to
     * false before loading.
     */
    public boolean isRefresh = false;
    /**
     * One-based page number sent as PageIndex; it is reset to 1 to reload from the top and raised
     * by one for each bottom-of-list load.
     */
    private int pageIndex = 1;
    /**
     * True when reaching the bottom may load another page. It is cleared when such a load starts
     * and when a response has no items, and set again only by a response that adds items.
     */
    private boolean isFinish = true;
    private List<String> mPermissionList = new ArrayList<>();
    private AlertDialog mPermissionDialog;

    /**
     * Every message, whatever its what value, triggers a load of the current pageIndex.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            getData();
            return false;
        }
    };
    /**
     * Created with the looper of the thread that constructs the fragment; the paging thread posts
     * here so that getData and its list updates run on that thread instead.
     */
    Handler handler = new Handler(callback);


    public static PCDDFragment newInstance() {
        Bundle args = new Bundle();
        PCDDFragment fragment = new PCDDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_pc_dd, null);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        footerView_noData = View.inflate(mContext, R.layout.view_no_data, null);
    }

    private void initData() {
        mData = new ArrayList<>();

        adapter = new GameApiAdapter(mContext, mData);
        // Adding both footers before setAdapter makes the ListView wrap the adapter, so footers
        // can still be added after it is set. Removing them straight away leaves the list showing
        // none until a load needs one.
        mListView.addFooterView(footerView);
        mListView.addFooterView(footerView_noData);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView_noData);
        mListView.removeFooterView(footerView);

        initPermission();
    }

    private void initPermission() {
        // mPermissionList is rebuilt on each call from the permissions that are not yet granted.
        mPermissionList.clear();

        for (int i = 0; i < permissions.length; i++) {

            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {

                mPermissionList.add(permissions[i]);
            }
        }

        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // When any permission is missing, nothing is loaded here; the request goes through the
            // activity, so its result reaches the activity's callback.
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            getData();
        }
    }

    /**
     * Builds the query from stored user data, device identifiers and the paging fields, then sends
     * it with OkGo; the callbacks update mData, the adapter, the footers and the refresh
     * indicator.
     */
    public void getData() {
        // With isRefresh true, the first call only creates the loading dialog and later calls show
        // the existing one.
        if (isRefresh) {
            if (loadDialog == null) {
                loadDialog = new DialogUtil(mContext);
            } else {
                loadDialog.show();
            }
        }

        String userId = "";
        String buyuserid = "";
        // Without stored user info both ids stay empty, so UserId is sent as just "A".
        if (SpConfig.getInstance(mContext) != null && SpConfig.getInstance(mContext).getUserInfo() != null) {
            userId = SpConfig.getInstance(mContext).getUserInfo().getUserid();
            buyuserid = SpConfig.getInstance(mContext).getUserInfo().getBuyuserid();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("DeviceType", "4");
        map.put("DeviceId", DevicesUtil.getIMEI(mContext));
        // Joins the two ids with a literal A, e.g. buy id "12" and user id "34" give "12A34".
        map.put("UserId", buyuserid + "A" + userId);
        map.put("ThirdType", "2");
        map.put("PageIndex", pageIndex + "");
        map.put("PageSize", "10");
        map.put("oaid", DevicesUtil.getIdfa(getActivity()));
        map.put("version", DevicesUtil.getVersion() + "");

        GetRequest request = OkGo.get(WebSite.HOST + "Api/Game/GetGames");

        //添加请求参数
        if (map != null) {
            // Each map entry, including whatever OkGoUtil.getMap pre-fills, is copied onto the
            // request as a query parameter.
            for (String key : map.keySet()) {
                request.params(key, map.get(key));
            }
        }

        // With REQUEST_FAILED_READ_CACHE, OkGo falls back to a cached response when the network
        // request fails.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        if (loadDialog != null && loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                        // Removes any paging or no-data footer first, so that an empty page can
                        // add the no-data footer without stacking it.
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(footerView_noData);
                            mListView.removeFooterView(footerView);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);

                        //清空数据，重新加载
                        if (pageIndex == 1) {
                            // Page one replaces the list; later pages are appended below the items
                            // already there.
                            mData.clear();
                        }

                        Gson gson = new Gson();
                        // Parses the whole body into GameListData; a page whose data is null or
                        // empty counts as the end of the list.
                        GameListData gameListData = gson.fromJson(result, GameListData.class);
                        //判断是否有数据，有就添加进集合，无就显示无数据页面
                        if (gameListData != null && gameListData.getData() != null && gameListData.getData().size() > 0) {
                            ArrayList<GameListData.DataBean> dataBeans = gameListData.getData();
                            mData.addAll(dataBeans);
                            adapter.notifyDataSetChanged();
                            isFinish = true;
                        } else {
                            // Blocks further bottom-of-list loads and shows the no-data footer
                            // below any items already loaded.
                            isFinish = false;
                            mListView.addFooterView(footerView_noData);
                        }

                        if (pageIndex == 1) {
                            // Only a page-one load scrolls back to the top, so appended pages keep
                            // the current scroll position.
                            mListView.smoothScrollToPosition(0);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Shows the load-failure message and clears the dialog, footers and
                        // refresh indicator as the success path does, but leaves mData and the
                        // adapter untouched.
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

    //计算字符串的MD5值
    public String string2MD5(String inStr) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(inStr)) {
            return "";
        }
        try {
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on that charset.
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(inStr.getBytes());
            StringBuffer hexValue = new StringBuffer();

            for (int i = 0; i < md5Bytes.length; i++) {

                // Masking with 0xff turns the signed byte into 0 to 255. Values below 16 get a
                // leading zero so every byte gives two hex digits, e.g. 10 becomes "0a", and the
                // 16-byte digest yields 32 lowercase characters.
                int val = md5Bytes[i] & 0xff;
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));

            }

            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If the MD5 algorithm is unavailable, the method also returns an empty string.
            return "";
        }
    }


    /**
     * 显示提示信息
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused on later calls.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(mContext)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // Opens the system app-details settings screen for this app's package,
                            // where the user can grant the permissions by hand.
                            Uri packageURI = Uri.parse("package:" + getPackageName(getActivity()));
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * 关闭对话框
     */
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    //获取应用包名
    public static synchronized String getPackageName(Context context) {
        // Reads the name back from PackageManager; on any exception it prints the trace and
        // returns null.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initListener(View view) {

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so swiping
                // down inside a scrolled list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // Bottom reached when first visible plus visible count equals the total count;
                // totalItemCount > 0 skips the empty list. Clearing isFinish first stops repeated
                // triggers while the one-second delay runs.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && isFinish) {
                    if (totalItemCount > 0) {
                        isFinish = false;
                        // The loading footer stays shown during the wait and the request; either
                        // response callback removes it.
                        mListView.addFooterView(footerView);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The wait runs off the main thread. pageIndex is raised only
                                    // after it, and the handler message then loads that page.
                                    Thread.sleep(1000);
                                    pageIndex++;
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部footer，不是游戏条目
                if (position >= mData.size()) {
                    return;
                }
                // The user counts as signed in only when user info is present and its token is
                // non-null and non-empty; otherwise the login screen opens.
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null
                        && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    checkToken(position);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        // The tv_login view opens the login screen directly, with no token check.
        view.findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page one and loads without the loading dialog; the swipe indicator
                // shows progress until a callback clears it.
                isRefresh = false;
                pageIndex = 1;
                getData();
            }
        });

    }

    /**
     * Confirms the stored token with the server before opening the game; position must index
     * mData, which the item click listener guarantees.
     */
    public void checkToken(int position) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        // Posts the shared parameter map unchanged. Only onSuccess opens the game, and all three
        // callbacks dismiss the loading dialog if it is showing.
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Intent intent = new Intent(mContext, PCDDWebActivity.class);
                // Reads the item from mData when the response arrives, so the URL comes from
                // whatever sits at that position at that moment.
                intent.putExtra("url", mData.get(position).getUrl());
                startActivity(intent);

                saveData(position);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String msg) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void saveData(int position) {
    }


    /**
     * Does the same reset as pull-to-refresh (page one, no loading dialog, then getData), but is
     * public so code outside the fragment can trigger a reload.
     */
    public void ViewPagerChange() {
        isRefresh = false;
        pageIndex = 1;
        getData();
    }


}
