/*
 * Shows a paged list of offer-wall ads from DiyOfferWallManager in a ListView, with
 * pull-to-refresh, a refresh button and paging when the list is scrolled to the end. onViewCreated
 * sets up the views, builds the adapter over mData and loads page 1. Reaching the bottom advances
 * mPageIndex on a background thread and posts to handler, whose callback calls getIntegralData
 * again on the main thread. The SDK callbacks clear mData when mPageIndex is 1 and append
 * otherwise, then swap the footers and the empty view to match. Tapping a row needs a stored
 * non-empty token, which checkToken confirms with the server before it opens
 * IntegralDetailsActivity with that row's item.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.IntegralDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.adapter.MainIntegralAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import ads.sdk.os.OffersManager;
import ads.sdk.os.PointsManager;
import ads.sdk.os.df.AppSummaryDataInterface;
import ads.sdk.os.df.AppSummaryObject;
import ads.sdk.os.df.AppSummaryObjectList;
import ads.sdk.os.df.DiyOfferWallManager;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description:简单任务
 * @PackageName:com.pellatro.moa.millionsofallies.fragment
 */
public class IntegralFragment extends Fragment {
    private Context mContext;
    private TextView tvTitle;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The adapter is built on this same list object, so results are added here and then
     * notifyDataSetChanged is called; the list is never replaced.
     */
    private ArrayList<AppSummaryObject> mData;
    private MainIntegralAdapter adapter;
    /**
     * footerView is the loading row shown while a next page is fetched, and footerView_noData
     * marks the end of the list. noData is a whole-screen empty view that takes the refresh
     * layout's place when page 1 has nothing.
     */
    private View footerView, footerView_noData,noData;
    /**
     * 1-based page number sent to the SDK. Every refresh path resets it to 1, which also tells the
     * success callback to clear mData first.
     */
    private int mPageIndex = 1;
    /**
     * isFinish allows the next scroll-triggered load. isRefresh selects the dialog branch of
     * getIntegralData; it starts true and is cleared by pull-to-refresh or getData, and nothing
     * sets it back.
     */
    private boolean isFinish = true,isRefresh = true;
    private DialogUtil loadDialog;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public IntegralFragment() {
    }

    // 每页的条目数量
    private static final int AD_PER_NUMBER = 10;

    public static IntegralFragment newInstance() {
        Bundle args = new Bundle();
        IntegralFragment fragment = new IntegralFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the root's layout params are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_integral, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host activity serves as the context; it must be set before initData inflates the
        // footers and builds the adapter.
        mContext = getActivity();
        initView(view);
        initData(view);
        initListener(view);

    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        mListView = view.findViewById(R.id.lv_addata);
        mSwipeRefreshLayout = view.findViewById(R.id.al_refresh);
        noData = view.findViewById(R.id.al_no_data);
        BaseUtil.setHeadTop(getActivity(), view.findViewById(R.id.head_top),R.color.white);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check; the
        // flags also lay content out under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData(View view) {
        tvTitle.setText("简单任务");
        footerView_noData = View.inflate(mContext, R.layout.view_no_data, null);
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        mData = new ArrayList<>();
        adapter = new MainIntegralAdapter(mContext, mData);
        // Footers are added before setAdapter and removed at once. On older Android, ListView only
        // wraps its adapter to support footers if one exists when setAdapter runs, and later
        // addFooterView calls during paging rely on that.
        mListView.addFooterView(footerView);
        mListView.addFooterView(footerView_noData);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        mListView.removeFooterView(footerView_noData);
        // First load of page 1. isRefresh is still true, so this call takes the branch that
        // creates the dialog.
        getIntegralData();
    }


    private void initListener(View view) {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }


            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    mSwipeRefreshLayout.setEnabled(true);//设置当列表内容不是位于第一个子项时，不允许刷新
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
                // Fires when the last visible row is the last adapter row, so the next page loads.
                // isFinish is the guard: it is cleared at once so repeated scroll events start
                // only one load, and it is set back to true only when a page comes back with
                // items. The totalItemCount > 1 check stops a list holding only a footer from
                // paging.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isFinish && totalItemCount > 1) {
                    isFinish = false;
                    mListView.addFooterView(footerView);
                    // The one-second wait runs on a plain thread so the loading footer is visible
                    // before the request. The page counter advances there, and the message brings
                    // the load back to the main thread. Example: 10 rows, firstVisibleItem 4 and
                    // visibleItemCount 6 make 10 == totalItemCount, so page 2 is requested.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                mPageIndex++;
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });

        view.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike pull-to-refresh, this leaves isRefresh unchanged, so it takes the dialog
                // branch only until a pull or getData has cleared the flag.
                mPageIndex = 1;
                getIntegralData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 点击的是底部footer，不是任务条目
                if (position >= mData.size()) {
                    return;
                }
                // Rows open only for a stored user with a non-empty token. Otherwise the login
                // screen opens, and the tap is not repeated after login.
                if (SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
                    checkToken(position);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // Pull-to-refresh has its own spinner, so the dialog branch is switched off for
                // this and every later load.
                isRefresh = false;
                mPageIndex = 1;
                getIntegralData();
            }
        });
    }

    /**
     * The token is checked with the server before details open. The user id and server callback
     * mode are set on OffersManager first, so points credited from the detail screen are linked to
     * this user. position is a list position, used as an index into mData.
     */
    public void checkToken(final int position) {
        HashMap<String, String> params = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.TOKEN_CHECK, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String succMsg, Call call, Response response) {
                OffersManager.getInstance(mContext).setCustomUserId(SpConfig.getInstance(mContext).getUserInfo().getUserid());
                OffersManager.getInstance(mContext).setUsingServerCallBack(true);
                PointsManager.getInstance(mContext).queryPoints();
                Intent intent = new Intent(mContext, IntegralDetailsActivity.class);
                // The item is looked up when the server replies, not at tap time, using the tapped
                // position.
                intent.putExtra("data", mData.get(position));
                startActivity(intent);
            }

            // Both failure callbacks are empty, so a failed token check opens nothing from this
            // code.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String exception) {

            }
        });
    }


    /**
     * Reloads page 1 the same way pull-to-refresh does, clearing isRefresh before the request.
     */
    public void getData(){
        isRefresh = false;
        mPageIndex = 1;
        getIntegralData();
    }

    public void getIntegralData() {
        // On the first call with isRefresh true, the DialogUtil is only created; later calls with
        // the flag still true call show on it. The callbacks read loadDialog, so it must exist
        // before any reply arrives.
        if (isRefresh){
            if (loadDialog == null){
                loadDialog = new DialogUtil(mContext);
            }else {
                loadDialog.show();
            }
        }

        // Asks for one page of AD_PER_NUMBER entries at mPageIndex. Each callback below works out
        // its UI state from mPageIndex and the reply alone.
        DiyOfferWallManager.getInstance(mContext).loadOfferWallAdList(1, mPageIndex, AD_PER_NUMBER, new AppSummaryDataInterface() {
            @Override
            public void onLoadAppSumDataSuccess(final Context context, final AppSummaryObjectList adList) {
                Log.e("YoumiSdk", "success");
                // The dialog is dismissed before the activity check, so it closes even when the
                // fragment has already gone.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // UI work is posted to the main thread, so it does not matter which thread the ad
                // SDK calls back on. A reply that arrives after the fragment left is dropped.
                if (null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 replaces the list and later pages append. Example: a refresh
                        // after three pages sets mPageIndex to 1, so the 30 rows are cleared
                        // before the 10 new ones are added.
                        if (mPageIndex == 1){
                            mData.clear();
                        }
                        // 去除底部条目
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(footerView);
                            mListView.removeFooterView(footerView_noData);
                        }
                        if (null == adList || adList.isEmpty()) {
                            // An empty page leaves isFinish false, so scrolling stops paging until
                            // a later load returns items. Example: page 4 comes back empty, the
                            // end footer is shown and page 5 is never requested by scrolling.
                            isFinish = false;
                            mListView.addFooterView(footerView_noData);
                            Log.i("YoumiSdk", "当前没有广告哦~ 晚点再来吧");
                            if (mPageIndex == 1) {
                                Log.i("YoumiSdk", "nodata");
                                noData.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Re-enables scroll paging; the new items are appended after the
                            // existing ones in the order returned.
                            isFinish = true;
                            // 遍历数组将有价值信息输入日志
                            for (int i = 0; i < adList.size(); i++) {
                                Log.i("YoumiSdk", adList.get(i).toString());
                                mData.add(adList.get(i));
                            }
                            if (mPageIndex == 1) {
                                noData.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs for both outcomes, so the list redraws and the pull spinner stops
                        // whether or not items came back.
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }


            @Override
            public void onLoadAppSumDataFailed() {
                Log.e("YoumiSdk", "faild");
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if (null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure on page 1 swaps in the empty view, while on later pages the
                        // rows already shown stay. isFinish is not reset here, so scroll paging
                        // stays off until a successful load sets it again.
                        if (mPageIndex == 1) {
                            noData.setVisibility(View.VISIBLE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(footerView);
                            mListView.removeFooterView(footerView_noData);
                        }

                        Toast.makeText(mContext, "请求失败，请检查网络～", Toast.LENGTH_LONG).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onLoadAppSumDataFailedWithErrorCode(final int code) {
                Log.e("YoumiSdk", "faild" + code);
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                if (null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 去除底部条目
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(footerView);
                            mListView.removeFooterView(footerView_noData);
                        }
                        // -2007 表示当前没有广告
                        if (code == -2007) {
                            if (mPageIndex == 1) {
                                noData.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Any other code is shown to the user with its number. As with the
                            // plain failure, the rows and isFinish are left as they were.
                            String text = String.format("请求错误，错误代码 ： %d， 请联系客服", code);
                            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Receives the paging thread's message on the handler's looper thread, where getIntegralData
     * can touch the views.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 页面已离开，不再加载下一页
            if (null == getActivity()) {
                return false;
            }
            getIntegralData();
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    };
    /**
     * Built as a field initialiser, so it binds to the looper of the thread that constructs the
     * fragment; the paging thread posts message 0 to it.
     */
    Handler handler = new Handler(callback);

}
