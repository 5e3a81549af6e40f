/*
 * Loads a server-side list of game entries into a ListView, ten per page, with pull-to-refresh and
 * automatic loading of the next page when the list is scrolled to its end. Tapping an entry
 * requires a stored login token: the fragment runs a token check and then opens a detail or web
 * screen chosen by the entry's third type. The fields page, isFinish and mData are shared by the
 * scroll listener, the refresh listener, setTagId and the response callbacks. onViewCreated must
 * run first, because it sets mContext, finds the views, builds the adapter and footers, and then
 * fetches the first page, but only when all four permissions are already granted.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.DuoyuWebViewActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity2;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity3;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity4;
import com.pellatro.moa.millionsofallies.activity.GameDetailsActivity5;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.PCDDWebActivity;
import com.pellatro.moa.millionsofallies.adapter.GameAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.GameListData;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GameTabFragment extends Fragment{
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View alNoData;
    private TextView tvNoData;
    private GameAdapter adapter;
    /**
     * Backing list shared with the adapter. It is cleared when a page-1 response succeeds and
     * appended to for later pages, and its indexes are what the click handler reads.
     */
    private ArrayList<GameListData.DataBean> mData;
    private View footerView;
    private View footerView_noData;
    /**
     * Gate for scroll-triggered loading. It is false while a delayed load is pending or after an
     * empty page, and true after a non-empty page or a reset.
     */
    private boolean isFinish = true;
    private DialogUtil loadDialog;
    /**
     * Sent as the cateid query value and replaced through setTagId.
     */
    private String TagId = "";
    /**
     * One-based page number. The scroll path increments it on a worker thread, and the refresh and
     * setTagId paths reset it to 1.
     */
    private int page = 1;
    private Context mContext;
    private static int mPageCount;

    /**
     * Passed to requestPermissions so that the permission result can be matched to this request.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    private String szImei;
    private int mPosition;
    // 所需的全部权限
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };
    /**
     * Rebuilt on each initPermission call; only its size decides whether to request permissions or
     * load data.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * getGameData shows the loading dialog on page 1 only when this is true, and both reset paths
     * here set it to false.
     */
    private boolean isRefresh=false;
    /**
     * Attaches an empty argument Bundle; no arguments are read back in this class.
     */
    public static GameTabFragment newInstance() {
        GameTabFragment fragment = new GameTabFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_* attributes of the layout's root element
        // get no parent to apply to.
        return inflater.inflate(R.layout.fragment_task_tab,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The hosting activity becomes the context for the adapter, the dialogs, the footers and
        // SpConfig, so it must be set before initData runs.
        mContext=getActivity();
        initView(view);
        initData();
        initListener(view);
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.listview);
        tvNoData=view.findViewById(R.id.tv_no_data);
        alNoData=view.findViewById(R.id.al_no_data);
        mSwipeRefreshLayout=view.findViewById(R.id.al_refresh);
    }

    /**
     * Adding the footers before setAdapter makes ListView wrap the adapter, so footers can be
     * added and removed later. They are removed at once so the list starts with neither footer.
     */
    private void initData() {
        footerView_noData = View.inflate(mContext, R.layout.view_no_data, null);
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        mData = new ArrayList<>();
        adapter = new GameAdapter(mContext, mData);
        mListView.addFooterView(footerView);
        mListView.addFooterView(footerView_noData);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        mListView.removeFooterView(footerView_noData);
        initPermission();
    }

    /**
     * If any permission is missing, all four are requested, not just the missing ones, and no data
     * is fetched here. Otherwise the first page loads at once.
     */
    private void initPermission() {
        mPermissionList.clear();
        //逐个判断是否还有未通过的权限
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_CODE);
        } else {
            getGameData();
        }
    }

    /**
     * The Handler is created when the fragment is constructed and uses that thread's looper. The
     * worker thread therefore hands back to it, and the request and list updates run there rather
     * than on the worker.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getGameData();
            return false;
        }
    };

    Handler handler = new Handler(callback);

    private void initListener(View view) {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only while the first row is at the top, so pulling
                // down in mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                // Fires when the last row is visible, no load is pending and there are more than
                // five rows, footers included. Example: 10 rows, first visible 4 and 6 visible
                // gives 4+6=10, so it triggers. Clearing isFinish at once stops the repeated
                // onScroll calls from starting more threads.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isFinish && totalItemCount>5) {
                    isFinish = false;
                    // The loading footer stays until a response callback removes it.
                    mListView.addFooterView(footerView);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits one second, then advances the page and posts an empty
                                // message so the callback runs getGameData.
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击的是底部footer，不是游戏条目
                if (position >= mData.size()) {
                    return;
                }
                // A user counts as logged in only with non-null user info and a non-empty token.
                // Anyone else is sent to the login screen.
                if(SpConfig.getInstance(mContext).getUserInfo()!=null && SpConfig.getInstance(mContext).getUserInfo().getToken()!=null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")){
                    checkToken(position);
                }else{
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts paging at page 1 and reopens scroll loading; the page-1 response then
                // replaces mData instead of appending to it.
                isRefresh=false;
                isFinish = true;
                page = 1;
                getGameData();
            }
        });
    }

    /**
     * On the first call the dialog is only constructed, and later calls show the existing one.
     * Navigation happens only in onSuccess, which opens a screen without examining the response
     * body.
     */
    public void checkToken(final int position) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // position is the index in the list at the moment of the click. It is used to read
                // mData only when the token check returns, so the row may differ if the list was
                // reloaded in between.
                if(mData.get(position).getThirdType()==0){
                    Intent intent = new Intent(mContext, GameDetailsActivity.class);
                    intent.putExtra("id",mData.get(position).getId());
                    intent.putExtra("title",mData.get(position).getTitle());
                    startActivity(intent);
                }else if(mData.get(position).getThirdType()==1){
                    Intent intent = new Intent(mContext, GameDetailsActivity2.class);
                    intent.putExtra("ad_id",mData.get(position).getThirdId()+"");
                    startActivity(intent);
                }else if(mData.get(position).getThirdType()==2){
                    Intent intent=new Intent(mContext, PCDDWebActivity.class);
                    intent.putExtra("url",mData.get(position).getUrl());
                    intent.putExtra("thirdid",mData.get(position).getThirdId()+"");
                    intent.putExtra("title",mData.get(position).getTitle());
                    intent.putExtra("logopic",mData.get(position).getLogopic());
                    startActivity(intent);
                }else if(mData.get(position).getThirdType()==4){
                    Intent intent = new Intent(mContext, GameDetailsActivity3.class);
                    intent.putExtra("taojin_id",mData.get(position).getThirdId());
                    startActivity(intent);
                }else  if(mData.get(position).getThirdType()==5){
                    Intent intent = new Intent(mContext, GameDetailsActivity4.class);
                    intent.putExtra("thirdid",mData.get(position).getThirdId());
                    intent.putExtra("title",mData.get(position).getTitle());
                    startActivity(intent);
                }else  if(mData.get(position).getThirdType()==6){
                    Intent intent = new Intent(mContext, GameDetailsActivity5.class);
                    intent.putExtra("thirdid",mData.get(position).getThirdId());
                    intent.putExtra("title",mData.get(position).getTitle());
                    startActivity(intent);
                }else if(mData.get(position).getThirdType() == 3){
                    Intent intent = new Intent(mContext, DuoyuWebViewActivity.class);
                    intent.putExtra("id", mData.get(position).getThirdId());
                    intent.putExtra("title", mData.get(position).getTitle());
                    intent.putExtra("img", mData.get(position).getLogopic());
                    intent.putExtra("cateid", mData.get(position).getCateid());
                    startActivity(intent);
                }
            }

            @Override
            public void onException(String errorMsg) {
                // On failure the dialog is closed and no screen is opened.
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
     * Builds the query for the current page and category, adds device identifiers and the token if
     * one is present, and issues a GET request. The callbacks update the list, the footers and the
     * paging gate.
     */
    public void getGameData(){
        if (page == 1 && isRefresh) {
            if (loadDialog == null) {
                loadDialog = new DialogUtil(mContext);
            } else {
                loadDialog.show();
            }
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "3");
        map.put("page", "" + page);
        // Ten rows per page, so page 3 asks for rows 21 to 30 on the server side.
        map.put("size", "10");
        map.put("cateid", TagId);
        map.put("deviceId", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(getActivity()));
        map.put("version", "" + DevicesUtil.getVersion());
        // Without a stored token the list is still requested, just without the token parameter.
        if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
            map.put("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        }
        OkGoUtil.get(mContext, CommonWeb.GET_GAME_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Clearing only on page 1 makes refreshes and category switches replace the list,
                // while later pages append.
                if (page == 1) {
                    mData.clear();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Both footers are removed whenever any footer is present, which clears the
                // loading footer before the result decides whether the no-data footer returns.
                if(mListView.getFooterViewsCount() > 0){
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(footerView_noData);
                }
                // If parsing gives null or no data, nothing below changes. After a
                // scroll-triggered load isFinish then stays false, so paging pauses until a reset.
                GameListData gameListData = new Gson().fromJson(result, GameListData.class);
                if(gameListData!=null && gameListData.getData()!=null){
                    ArrayList<GameListData.DataBean> dataBeans = gameListData.getData();
                    // An empty page adds the no-data footer and clears isFinish, which stops
                    // further scroll loads until refresh or setTagId sets it true again.
                    if(dataBeans.size()>0){
                        mData.addAll(dataBeans);
                        adapter.notifyDataSetChanged();
                        isFinish = true;
                    } else {
                        mListView.addFooterView(footerView_noData);
                        isFinish = false;
                    }
                }
            }

            @Override
            public void onException(String errorMsg) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Failures leave isFinish false and page already advanced, so scroll loading stays
                // blocked until a refresh or setTagId resets both.
                if(mListView.getFooterViewsCount() > 0){
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(footerView_noData);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if(mListView.getFooterViewsCount() > 0){
                    mListView.removeFooterView(footerView);
                    mListView.removeFooterView(footerView_noData);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Switches the category and reloads from page 1 with the loading gate reopened, so the old
     * category's rows stay until the new response clears them.
     */
    public void setTagId(String tagId){
        isFinish = true;
        isRefresh=false;
        page = 1;
        this.TagId=tagId;
        getGameData();
    }

    //字符串转MD5
    public String string2MD5(String inStr) {
        if (TextUtils.isEmpty(inStr)) return "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = inStr.getBytes();
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            // Masking turns the signed byte into 0..255. For example, -16 becomes 240 and then
            // "f0", while 10 becomes "a" and is padded to "0a" by the check below.
            int val = md5Byte & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
