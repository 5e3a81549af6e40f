/*
 * Shows a paged grid of discounted products under a header with eight brand labels and links to
 * the brand list, shipping and leaderboard screens. onCreateView runs initData, which starts the
 * brand request and the first product page, then initListener wires paging, pull-to-refresh and
 * item taps. Reaching the grid's bottom sleeps one second on a worker thread, raises pageNumber
 * and posts to handler, whose callback runs getData. pageNumber, isFinish and mData are the paging
 * state these steps share. Tapping a product opens a reward popup, and one second later
 * getItemLink fetches the product link and opens it with an ACTION_VIEW intent.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.BrandsDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.BrandsListActivity;
import com.pellatro.moa.millionsofallies.activity.LeaderboardActivity;
import com.pellatro.moa.millionsofallies.activity.ShippingActivity;
import com.pellatro.moa.millionsofallies.adapter.TaobaoRebateAdapter;
import com.pellatro.moa.millionsofallies.entity.BrandInfo;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.TaobaoData;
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

/**
 * 优惠选品
 */

public class RebateSelectionFragment extends Fragment implements View.OnClickListener {

    /**
     * Root layout from onCreateView; initData finds the grid and the refresh layout inside it.
     */
    private View view;
    /**
     * Product grid with headView above the items; positions from its item listener are used
     * directly as indexes into mData.
     */
    private GridViewWithHeaderAndFooter gridView;
    private TaobaoRebateAdapter adapter;
    /**
     * Backing list shared with adapter; getData clears it for page 1 and appends every page's
     * items before notifying the adapter.
     */
    private List<TaobaoData.DataBean> mData;
    /**
     * Footer is attached in initData only around the setAdapter call, and getData removes it again
     * if it is still attached.
     */
    private View footerView;
    private View headView;
    private TextView tvMoreBrands;
    private LinearLayout llShipping;
    private LinearLayout llOnList;
    /**
     * Brand response kept by setBrandTitle; it stays null until that request succeeds, and
     * brandLoaded checks it before onClick reads from it.
     */
    private BrandInfo info;
    /**
     * Page that getData asks for next: starts at 1, raised by the scroll loader, reset to 1 by
     * pull-to-refresh and lowered when a later page fails.
     */
    private int pageNumber = 1;
    private boolean isFinish = true;//防止重复加载数据
    private SwipeRefreshLayout al_refresh;
    private boolean isRefresh = false;//是否是下拉刷新
    private DialogUtil loadDialog;
    /**
     * Link that getItemLink last built, kept in a field and then opened.
     */
    private String link;

    /**
     * Inflates without a parent, so the container's layout params are not applied. Because all
     * setup runs here, each new view gets a fresh list, adapter and first requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rebate_selection, null);
        initData();
        initListener();
        return view;
    }

    private void initData() {
        gridView = view.findViewById(R.id.gv);
        // A new list on each view creation, so a recreated view starts empty until page 1 returns.
        mData = new ArrayList<>();
        footerView = View.inflate(getActivity(), R.layout.xlistview_footer, null);
        //下拉刷新
        al_refresh = view.findViewById(R.id.al_refresh);
        // The adapter holds the same list instance, so later changes in mData show after
        // notifyDataSetChanged.
        adapter = new TaobaoRebateAdapter(mData, getActivity());
        // The footer is added before the header and the adapter are set, and it is removed again
        // right after setAdapter below.
        gridView.addFooterView(footerView);
        headView = View.inflate(getActivity(), R.layout.head_taobao_rebate, null);
        llOnList = headView.findViewById(R.id.ll_on_list);
        llShipping = headView.findViewById(R.id.ll_shipping);
        tvMoreBrands = headView.findViewById(R.id.tv_more_brands);
        // Header views route through this fragment's onClick, which tells them apart by view id.
        llOnList.setOnClickListener(this);
        llShipping.setOnClickListener(this);
        tvMoreBrands.setOnClickListener(this);
        // Runs before headView is added to the grid; it looks up the labels in headView itself and
        // fills them when the response arrives.
        setBrandTitle();
        gridView.addHeaderView(headView);
        gridView.setAdapter(adapter);
        gridView.removeFooterView(footerView);
        // First product load, with pageNumber still 1.
        getData();
    }

    /**
     * Builds the fragment with no arguments; all of its state is created later in onCreateView.
     */
    public static RebateSelectionFragment getInstance() {
        return new RebateSelectionFragment();
    }

    /**
     * 设置品牌标题
     */
    private void setBrandTitle() {
        // The eight labels come from headView, so it must already be inflated; the callback below
        // captures them.
        TextView tvBrand1 = headView.findViewById(R.id.tv_brand1);
        TextView tvBrand2 = headView.findViewById(R.id.tv_brand2);
        TextView tvBrand3 = headView.findViewById(R.id.tv_brand3);
        TextView tvBrand4 = headView.findViewById(R.id.tv_brand4);
        TextView tvBrand5 = headView.findViewById(R.id.tv_brand5);
        TextView tvBrand6 = headView.findViewById(R.id.tv_brand6);
        TextView tvBrand7 = headView.findViewById(R.id.tv_brand7);
        TextView tvBrand8 = headView.findViewById(R.id.tv_brand8);
        // Asks for page 1 with size 8, one brand for each header label.
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", "1");
        map.put("size", "8");
        // The response arrives through OkGoInterface; on error or exception the labels keep their
        // layout text and info stays null.
        OkGoUtil.get(getActivity(), CommonWeb.GET_BRANDS, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // info is replaced on each success, even with a short list, and the brand taps in
                // onClick read from it.
                info = gson.fromJson(s, BrandInfo.class);
                // With no list or fewer than 8 brands, no label is changed, but info is still
                // kept, so brandLoaded allows taps only on labels that have a brand.
                if (info.getData() == null || info.getData().size() < 8) {
                } else {
                    // Labels are set by fixed indexes 0 to 7, which the size check keeps in range;
                    // a longer list still shows only its first eight names.
                    for (int i = 0; i < info.getData().size(); i++) {
                        tvBrand1.setText(info.getData().get(0).getBrandName());
                        tvBrand2.setText(info.getData().get(1).getBrandName());
                        tvBrand3.setText(info.getData().get(2).getBrandName());
                        tvBrand4.setText(info.getData().get(3).getBrandName());
                        tvBrand5.setText(info.getData().get(4).getBrandName());
                        tvBrand6.setText(info.getData().get(5).getBrandName());
                        tvBrand7.setText(info.getData().get(6).getBrandName());
                        tvBrand8.setText(info.getData().get(7).getBrandName());
                    }
                }
            }

            // A failed brand request leaves info null, so brandLoaded makes every brand tap do
            // nothing.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String s) {

            }
        });
        // Click listeners are attached right away, before the brand request returns. A tap before
        // then, or on a label past the brands that came back, does nothing.
        tvBrand1.setOnClickListener(this);
        // Every brand label has the same listener; onClick maps label n to brand index n-1.
        tvBrand2.setOnClickListener(this);
        tvBrand3.setOnClickListener(this);
        tvBrand4.setOnClickListener(this);
        tvBrand5.setOnClickListener(this);
        tvBrand6.setOnClickListener(this);
        tvBrand7.setOnClickListener(this);
        tvBrand8.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Builds the query from pageNumber and a fixed size of 10; after two bottom loads
        // pageNumber is 3 and the request carries page=3, size=10.
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", pageNumber + "");
        map.put("size", "10");
        GetRequest request = OkGo.get(CommonWeb.GET_TAO_LIST);
        if (map != null) {
            for (String key : map.keySet()) {
                request.params(key, map.get(key));
            }
        }
        // With REQUEST_FAILED_READ_CACHE, OkGo tries the network first and uses a cached copy when
        // that fails, so onSuccess can also run with cached data.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Stops the spinner for pull-to-refresh and for bottom loads alike.
                al_refresh.setRefreshing(false);
                // Page 1 replaces the list, so a refresh does not repeat items. This clearing runs
                // before the null check, so a page 1 reply without data leaves the grid empty.
                if (pageNumber == 1) {
                    mData.clear();
                }
                if (gridView.getFooterViewCount() > 0) {
                    gridView.removeFooterView(footerView);
                }
                Gson gson = new Gson();
                TaobaoData data = gson.fromJson(s, TaobaoData.class);
                // A reply whose data is null leaves isFinish as it was; after a bottom load that
                // is false, and no more pages load from scrolling.
                if (data.getData() == null) {

                } else {
                    List<TaobaoData.DataBean> list = data.getData();
                    if (list.size() > 0) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                    // New items go after the existing ones, and notifyDataSetChanged redraws the
                    // grid from mData.
                    mData.addAll(list);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Stops the spinner on failure as well, or pull-to-refresh would keep spinning.
                super.onError(call, response, e);
                al_refresh.setRefreshing(false);
                // 下一页加载失败：页码退回，允许再次加载
                if (pageNumber > 1) {
                    pageNumber--;
                    isFinish = true;
                }
            }
        });

    }

    /**
     * 监听
     */
    private void initListener() {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first rough check on pull-to-refresh; the check near the end of this call sets
                // the same flag again, and its result is the one that holds.
                if (firstVisibleItem == 0) {
                    al_refresh.setEnabled(true);
                } else {
                    al_refresh.setEnabled(false);
                }
                // Bottom check: with firstVisibleItem 14, visibleItemCount 6 and totalItemCount
                // 20, 14 + 6 equals 20, and a load may start.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    // isFinish doubles as a lock. It is cleared here and set back by a
                    // successful non-empty page or a failed next page, so one bottom hit starts at
                    // most one load. After an empty page it stays false, and scrolling loads
                    // nothing more.
                    if (isFinish && totalItemCount > 1) {
                        isFinish = false;
                        // The worker sleeps one second, raises pageNumber and posts to handler, so
                        // getData runs on the handler's thread and not on this worker.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    pageNumber++;
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    // If interrupted, pageNumber is not raised and no message is
                                    // sent, and isFinish stays false.
                                    e.printStackTrace();
                                }
                            }
                        });
                        thread.start();
                    }
                }


                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                // Refresh is enabled only when the first item is at position 0 and its top is at
                // 0, or no child is found there.
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    al_refresh.setEnabled(true);
                } else {
                    al_refresh.setEnabled(false);
                }
            }
        });

        // gridView点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the tapped product from mData by position; its reward, image and goods id
                // go to showpopwindow.
                TaobaoData.DataBean dataBean = mData.get(position);
                showpopwindow(dataBean.getReturnAmount(), dataBean.getImgUrl(), dataBean.getGoodsId());
            }
        });
        // Pull-to-refresh goes back to page 1. getData clears mData only when that reply succeeds,
        // so the old items stay if it fails.
        al_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = false;
                // isFinish is not reset here, so paging that stopped after an empty page starts
                // again only when a page 1 reply with items sets it true.
                pageNumber = 1;
                getData();
            }
        });
    }

    /**
     * Ignores what the message holds: any message loads the page in pageNumber. Returning false
     * lets Handler go on to its own handleMessage.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };

    /**
     * Built with Handler(Callback), so it posts to the looper of the thread that creates the
     * fragment.
     */
    Handler handler = new Handler(callback);


    /**
     * 显示推广奖励
     */
    private void showpopwindow(String returnAmount, String imgUrl, String goodsId) {
        // The popup spans the full width and wraps the height of the inflated content.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_taobao_rebate, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, outside touch on and focus on, a tap outside or the back key
        // closes the popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
        //获取焦点
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        // Dims the whole activity window to alpha 0.7 while the popup shows; onDismiss sets it
        // back to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        mPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        ImageView ivImage = contentView.findViewById(R.id.iv_image);
        TextView tvReturn = contentView.findViewById(R.id.tv_return);
        tvReturn.setText("" + returnAmount);
        // Loads the product image into the popup, transformed by GlideRoundTransform with 10.
        Glide.with(getActivity())
                .load(imgUrl)
                .transform(new GlideRoundTransform(getActivity(), 10))
                .into(ivImage);
        // One Timer per popup, so each popup gets its own background thread, which the dismiss
        // listener cancels.
        Timer timer = new Timer();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling stops a link fetch that has not started yet if the popup closes
                // within the second.
                timer.cancel();
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread and passes the popup along, so the reply can check
                // whether it is still open.
                getItemLink(goodsId, mPopWindow);
            }
        };
        // Timer runs its task on its own background thread after 1 second. getItemLink is
        // therefore called off the main thread, while the popup already shows the reward.
        // Dismissing the popup cancels the Timer.
        timer.schedule(task, 1000);//延时1秒执行
    }

    /**
     * Returns at once when the fragment is no longer attached, because the request needs the
     * activity.
     */
    private void getItemLink(String goodsId, PopupWindow pop) {
        if (null == getActivity()) return;
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("goodsId", goodsId);
        OkGoUtil.get(getActivity(), CommonWeb.GET_TAOBAO_LINK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // 页面已离开或弹窗已关闭，不再打开链接
                if (null == getActivity() || !pop.isShowing()) return;
                Gson gson = new Gson();
                ItemLinkData data = gson.fromJson(s, ItemLinkData.class);
                // The link opens only when data is present and the link is not empty; otherwise
                // the popup stays open with the reward.
                if (data.getData() != null && !StringUtil.isEmpty(data.getData().getLink())) {
                    if (isAppInstalled(getActivity(), "com.taobao.taobao")) {
                        if (data.getData().getLink().startsWith("https://")) {
                            link = data.getData().getLink().replace("https://", "taobao://");
                        } else if (data.getData().getLink().startsWith("http://")) {
                            link = data.getData().getLink().replace("http://", "taobao://");
                        } else {
                            link = data.getData().getLink();
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(link);
                        intent.setData(content_url);
                        // NEW_TASK is set only in this branch, where the intent targets the app
                        // scheme.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Without the package, the link opens as it came from the server, through
                        // whatever handles that URI.
                        link = data.getData().getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(link);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                    // The popup closes only after an intent has been started; its dismiss listener
                    // then restores the window alpha and cancels the timer.
                    pop.dismiss();
                }

            }

            // Errors leave the popup open with the reward shown.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            // Exceptions also leave the popup open.
            @Override
            public void onException(String s) {

            }
        });
    }


    /**
     * 判断app是否安装
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // Any package found counts as installed, and NameNotFoundException means it is not.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 第n个品牌已加载：品牌还未加载、加载失败或不足该位置时，不是品牌条目
     */
    private boolean brandLoaded(int n) {
        // n counts from 1: with 5 brands in info, brandLoaded(5) is true and brandLoaded(6) is
        // false, so a tap on the sixth label is ignored.
        return null != info && null != info.getData() && info.getData().size() >= n;
    }

    /**
     * Routes header taps by view id; the first three cases start their activities with no extras.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_more_brands://全部品牌
                intent = new Intent(getActivity(), BrandsListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shipping://品牌包邮
                intent = new Intent(getActivity(), ShippingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_on_list:
                intent = new Intent(getActivity(), LeaderboardActivity.class);
                startActivity(intent);
                break;
            // Brand label n passes brand n-1's id, logo, name and label to BrandsDetailsActivity
            // under the keys it reads.
            case R.id.tv_brand1:
                if (!brandLoaded(1)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(0).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(0).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(0).getBrandName());
                intent.putExtra("label", info.getData().get(0).getLabel());
                startActivity(intent);
                break;
            case R.id.tv_brand2:
                if (!brandLoaded(2)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(1).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(1).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(1).getBrandName());
                intent.putExtra("label", info.getData().get(1).getLabel());
                startActivity(intent);
                break;
            case R.id.tv_brand3:
                if (!brandLoaded(3)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(2).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(2).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(2).getBrandName());
                intent.putExtra("label", info.getData().get(2).getLabel());
                startActivity(intent);
                break;
            case R.id.tv_brand4:
                if (!brandLoaded(4)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(3).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(3).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(3).getBrandName());
                intent.putExtra("label", info.getData().get(3).getLabel());
                startActivity(intent);
                break;
            case R.id.tv_brand5:
                if (!brandLoaded(5)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(4).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(4).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(4).getBrandName());
                intent.putExtra("label", info.getData().get(4).getLabel());
                startActivity(intent);
                break;
            case R.id.tv_brand6:
                if (!brandLoaded(6)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(5).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(5).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(5).getBrandName());
                intent.putExtra("label", info.getData().get(5).getLabel());
                startActivity(intent);
                break;
            case R.id.tv_brand7:
                if (!brandLoaded(7)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(6).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(6).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(6).getBrandName());
                intent.putExtra("label", info.getData().get(6).getLabel());
                startActivity(intent);
                break;
            // The last label uses index 7 and needs all eight brands from the size-8 request in
            // setBrandTitle.
            case R.id.tv_brand8:
                if (!brandLoaded(8)) return;
                intent = new Intent(getActivity(), BrandsDetailsActivity.class);
                intent.putExtra("brandIds", info.getData().get(7).getBrandId());
                intent.putExtra("brandLogo", info.getData().get(7).getBrandLogo());
                intent.putExtra("brandName", info.getData().get(7).getBrandName());
                intent.putExtra("label", info.getData().get(7).getLabel());
                startActivity(intent);
                break;
        }
    }
}
