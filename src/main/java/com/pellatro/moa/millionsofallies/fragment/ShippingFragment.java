/*
 * Shows one category's items in a paged grid. Pages of 10 come from GET_NINE_LIST, with
 * pull-to-refresh and load-more when the grid is scrolled to the end. page, isFinish and mData are
 * shared by the scroll listener, the refresh listener and the response callbacks, and getData
 * reads page at the moment it runs. Tapping an item opens a centered popup with its price and
 * image and dims the window. A second later the fragment fetches the item's link, opens it with a
 * VIEW intent (using the taobao scheme when that app is installed) and closes the popup.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.NineListAdapter;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.NineListData;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.GridViewWithHeaderAndFooter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class ShippingFragment extends Fragment {

    private GridViewWithHeaderAndFooter gridView;
    private NineListAdapter adapter;
    private List<NineListData.DataBean> mData;
    private View footerView;
    /**
     * One-based page number. A scheduled load-more increments it, a failed later page decrements
     * it, and refresh resets it to 1.
     */
    private int page = 1;
    private SwipeRefreshLayout al_refresh;
    /**
     * Gate for load-more. It is cleared when a load is scheduled and set again when a page comes
     * back non-empty or a next page fails, so an empty page stops further paging.
     */
    private boolean isFinish = true;
    private boolean isRefresh = false;
    private String tabId;
    private String link;
    private DialogUtil loadDialog;
    /**
     * Ignores the message contents, so any message sent to handler triggers one getData call.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * getData runs there and not on the sleeping worker thread.
     */
    Handler handler = new Handler(callback);
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout params are applied to the root view.
        view = inflater.inflate(R.layout.fragment_shipping, null);
        // Arguments exist only when the fragment was made through getInstance; a bare constructor
        // leaves getArguments null.
        tabId = getArguments().getString("tabId");
        initData();
        initListener();
        return view;
    }

    private void initData() {
        gridView = view.findViewById(R.id.gv);
        mData = new ArrayList<>();
        footerView = View.inflate(getActivity(), R.layout.xlistview_footer, null);
        al_refresh = view.findViewById(R.id.al_refresh);
        adapter = new NineListAdapter(mData, getActivity());
        // The footer is attached before setAdapter and detached right after, so the grid starts
        // without a footer.
        gridView.addFooterView(footerView);
        gridView.setAdapter(adapter);
        gridView.removeFooterView(footerView);
        // Loads page 1 as soon as the views are wired.
        getData();
    }

    /**
     * tabId goes in the arguments, so it is kept if the fragment is recreated by the system.
     */
    public static ShippingFragment getInstance(String tabId) {
        ShippingFragment fragment = new ShippingFragment();
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    private void getData() {
        // The first call only constructs the dialog and does not call show; every later call shows
        // the existing one.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(getActivity());
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        // Each page holds 10 items. For example, page = 3 requests items 21 to 30 of the category
        // tabId.
        map.put("page", page + "");
        map.put("size", "10");
        map.put("nineCid", tabId);
        GetRequest request = OkGo.get(CommonWeb.GET_NINE_LIST);
        if (map != null) {
            for (String key : map.keySet()) {
                request.params(key, map.get(key));
            }
        }
        // With this cache mode a failed network request may be answered from the cache, so
        // onSuccess can receive cached rows.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String data, Call call, Response response) {
                        // The refresh spinner is stopped only inside this check, together with the
                        // dialog.
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                            al_refresh.setRefreshing(false);
                        }
                        // Page 1 replaces the list (first load or refresh); higher pages append to
                        // it.
                        if (page == 1) {
                            mData.clear();
                        }
                        if (gridView.getFooterViewCount() > 0) {
                            gridView.removeFooterView(footerView);
                        }
                        // A page with rows sets isFinish true and allows another load-more; an
                        // empty page sets it false, so paging stops until a later call gets rows.
                        // If getData() is null, neither the list nor isFinish changes.
                        NineListData listData = new Gson().fromJson(data, NineListData.class);
                        if (listData.getData() != null) {
                            List<NineListData.DataBean> dataBeans = listData.getData();
                            if (dataBeans.size() > 0) {
                                isFinish = true;
                            } else {
                                isFinish = false;
                            }
                            mData.addAll(dataBeans);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                            al_refresh.setRefreshing(false);
                        }
                        // 下一页加载失败：页码退回，允许再次加载
                        if (page > 1) {
                            page--;
                            isFinish = true;
                        }
                    }
                });
    }


    private void initListener() {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first item is at the top, so scrolling
                // back up inside the grid does not start a refresh.
                if (firstVisibleItem == 0) {
                    al_refresh.setEnabled(true);
                } else {
                    al_refresh.setEnabled(false);
                }
                // The end is reached when the visible window covers the last item. For example, 20
                // + 10 == 30 triggers on a 30-item grid.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // onScroll fires repeatedly at the end, so isFinish is cleared at once to
                    // schedule only one load. totalItemCount > 1 keeps an empty or single-item
                    // grid from paging.
                    if (isFinish && totalItemCount > 1) {
                        isFinish = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // There is a one-second delay before the next page. The page
                                    // number changes on this background thread, then getData runs
                                    // through the handler.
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
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added, so the grid position indexes mData directly.
                NineListData.DataBean dataBean = mData.get(position);
                showpopwindow(dataBean.getReturnAmount(), dataBean.getImgUrl(), dataBean.getGoodsId());
            }
        });
        al_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset to 1 so the response clears the old list before adding the new
                // rows.
                isRefresh = false;
                page = 1;
                getData();
            }
        });
    }

    private void showpopwindow(String price, String imgUrl, final String goodsId) {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_taobao_rebate, null);
        // Full width and content height, shown centered over the window.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so outside touches and the back key can dismiss the popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置popupwindow以外部分可点击
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the whole activity window while the popup is up; onDismiss sets it back to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        //设置显示的位置
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        ImageView iv_image = contentView.findViewById(R.id.iv_image);
        TextView tv_return = contentView.findViewById(R.id.tv_return);
        tv_return.setText("" + price);
        Glide.with(getActivity()).load(imgUrl).transform(new GlideRoundTransform(getActivity(), 10)).into(iv_image);
        // The Timer runs its task on its own background thread after 1000 ms. If the popup is
        // closed within that second, the cancel in onDismiss stops getItemLink from running.
        Timer timer = new Timer();
        // Restores full window alpha and cancels the link request when the popup closes,
        // whichever path closes it.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timer.cancel();
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getItemLink(goodsId, mPopWindow);
            }
        };
        timer.schedule(task, 1000);
    }

    private void getItemLink(String goodsId, final PopupWindow pop) {
        // Skips the request when the fragment is no longer attached to an activity.
        if (null == getActivity()) return;
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("goodsId", goodsId);
        OkGoUtil.get(getActivity(), CommonWeb.GET_TAOBAO_LINK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // 页面已离开或弹窗已关闭，不再打开链接
                if (null == getActivity() || !pop.isShowing()) return;
                ItemLinkData itemLinkData = new Gson().fromJson(data, ItemLinkData.class);
                if (itemLinkData.getData() != null && !StringUtil.isEmpty(itemLinkData.getData().getLink())) {
                    if (isAppInstalled(getActivity(), "com.taobao.taobao")) {
                        if (itemLinkData.getData().getLink().startsWith("https://")) {
                            link = itemLinkData.getData().getLink().replace("https://", "taobao://");
                        } else if (itemLinkData.getData().getLink().startsWith("http://")) {
                            link = itemLinkData.getData().getLink().replace("http://", "taobao://");
                        } else {
                            link = itemLinkData.getData().getLink();
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri contentUrl = Uri.parse(link);
                        intent.setData(contentUrl);
                        // NEW_TASK starts the target as a separate task from this activity's
                        // stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Without the app, the original link is opened by whatever handles it,
                        // such as a browser.
                        link = itemLinkData.getData().getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri contentUrl = Uri.parse(link);
                        intent.setData(contentUrl);
                        startActivity(intent);
                    }
                    // Closing after a launch also runs onDismiss, which restores the window alpha.
                    pop.dismiss();
                }
            }

            // Errors are ignored; the popup stays open until the user dismisses it.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String err) {

            }
        });
    }

    /**
     * 检测该包名所对应的应用是否存在
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package, which maps to false.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
