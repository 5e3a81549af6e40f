/*
 * Shows one category tab of rebate goods: a header grid of subcategories, a sort bar, and a paged
 * product list loaded from CommonWeb.GET_TAO_LIST by tabId, page, size and sort. Setup runs in
 * onCreateView as initView, initData, then initListener. The shared fields page, sort, isFinish
 * and mData connect the sort clicks, swipe refresh and scroll paging to the single request method
 * getTaoBaoList. The sort bar exists twice, as a list header and pinned above the list, and every
 * sort click recolors both copies. Tapping a product opens a popup that fetches the item link one
 * second later and opens it with ACTION_VIEW.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.BrandsCategoryActivity;
import com.pellatro.moa.millionsofallies.adapter.RebateNormalAdapter;
import com.pellatro.moa.millionsofallies.adapter.SubCategoryAdapter;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.RebateNormalInfo;
import com.pellatro.moa.millionsofallies.entity.RebateTabInfo;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 淘宝返利正常切换页面
 */

public class RebateNormalFragment extends Fragment implements View.OnClickListener {

    /**
     * Root layout inflated in onCreateView; initView finds the pinned sort bar and the list in it.
     */
    private View view;
    /**
     * First list header, at list position 0, holding the subcategory grid.
     */
    private View headView;
    private ListView mListView;
    private RebateNormalAdapter adapter;
    private SwipeRefreshLayout sf;
    /**
     * Subcategories read from the arguments Bundle; they feed the grid adapter, set the grid
     * height and supply the extras for grid clicks.
     */
    private List<RebateTabInfo.DataBean.SubcategoriesBean> subCategory;

    /**
     * 1-based page number sent with each request. Sort clicks and swipe refresh reset it to 1,
     * scroll paging raises it, and a failed next-page request lowers it again.
     */
    private int page = 1;
    /**
     * Number of items asked for per page.
     */
    private int size = 10;
    private String tabId;
    /**
     * Clickable sort tabs. The unsuffixed set sits in the in-list toolbar header; the set ending
     * in 1 is the pinned copy inside ll_tool_bar.
     */
    private RelativeLayout mRlHot, mRlNew, mRlSales, mRlPrice;
    private RelativeLayout mRlHot1, mRlNew1, mRlSales1, mRlPrice1;
    private TextView mTvHot, mTvNew, mTvSales, mTvPrice, mTvPriceUp, mTvPriceDown;
    private TextView mTvHot1, mTvNew1, mTvSales1, mTvPrice1, mTvPriceUp1, mTvPriceDown1;
    private LinearLayout ll_tool_bar;
    /**
     * Sort code sent as the sort parameter: 0 from the hot tab, 1 from new, 2 from sales, 5 or 6
     * from price. It persists across page loads, so paging and refresh reuse the last choice.
     */
    private int sort = 0;
    /**
     * Backing list handed to RebateNormalAdapter. Rows change only after the list is cleared or
     * appended to here and notifyDataSetChanged is called.
     */
    private List<RebateNormalInfo.DataBean> mData;
    private View headViewToolBar;
    /**
     * Paging gate: true when scrolling to the bottom may start another page request.
     */
    private boolean isFinish = true;
    private DialogUtil loadDialog;
    /**
     * Direction the next price click selects. When true, the click sends sort 6 and highlights the
     * up arrow, then the flag flips to false.
     */
    private boolean mPriceUp = true;
    /**
     * Link last handed to ACTION_VIEW by getItemLink.
     */
    private String link;
    private SubCategoryAdapter subCategoryAdapter;
    /**
     * Loading row appended while a next page is fetched. Its presence in the list is how the error
     * callbacks recognise a failed next-page request.
     */
    private View footerView;
    /**
     * The paging thread posts an empty message here, so getTaoBaoList runs on the Handler's thread
     * rather than the background thread. Returning false also lets Handler.handleMessage run,
     * which does nothing by default.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getTaoBaoList(sort);
            return false;
        }
    };
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler(callback);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout params from the XML are not applied here.
        view = inflater.inflate(R.layout.fragment_rebate_normal, null);
        // getArguments() is non-null only when the fragment was built through getInstance, or
        // otherwise given arguments.
        tabId = getArguments().getString("tabId");
        subCategory = (List<RebateTabInfo.DataBean.SubcategoriesBean>) getArguments().getSerializable("subCategory");
        // Order matters. initView inflates headView, which setSubData in initData reads. initData
        // creates mData and adapter, which every listener installed by initListener uses.
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * tabId and subCategory go in the arguments Bundle, so a fragment the system recreates keeps
     * them. subCategory must be non-null, because setGridViewHeight calls size() on it and the
     * grid click handler indexes into it.
     */
    public static RebateNormalFragment getInstance(String tabId,
                                                   List<RebateTabInfo.DataBean.SubcategoriesBean> subCategory) {
        RebateNormalFragment fragment = new RebateNormalFragment();
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        args.putSerializable("subCategory", (Serializable) subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up only the pinned sort bar in the root layout; the in-list toolbar views come from
     * the header inflated in initHeadView.
     */
    private void initView() {
        mListView = view.findViewById(R.id.lv_rebate_normal);
        sf = view.findViewById(R.id.sf);
        ll_tool_bar = view.findViewById(R.id.ll_tool_bar);
        mRlHot1 = view.findViewById(R.id.rl_hot1);
        mRlNew1 = view.findViewById(R.id.rl_new1);
        mRlSales1 = view.findViewById(R.id.rl_sale1);
        mRlPrice1 = view.findViewById(R.id.rl_price1);
        mTvHot1 = view.findViewById(R.id.tv_hot1);
        mTvNew1 = view.findViewById(R.id.tv_new1);
        mTvPrice1 = view.findViewById(R.id.tv_price1);
        mTvSales1 = view.findViewById(R.id.tv_sale1);
        mTvPriceUp1 = view.findViewById(R.id.tv_price_up1);
        mTvPriceDown1 = view.findViewById(R.id.tv_price_down1);
        initHeadView();

    }

    /**
     * Headers are added in this order: the category grid at position 0, the toolbar at position 1.
     * The item-click offset of 2 and the pinned-toolbar visibility in onScroll both depend on this
     * order.
     */
    private void initHeadView() {
        headView = View.inflate(getActivity(), R.layout.head_taobao_category, null);
        headViewToolBar = View.inflate(getActivity(), R.layout.head_taobao_toolbar, null);
        mRlHot = headViewToolBar.findViewById(R.id.rl_hot);
        mRlNew = headViewToolBar.findViewById(R.id.rl_new);
        mRlSales = headViewToolBar.findViewById(R.id.rl_sale);
        mRlPrice = headViewToolBar.findViewById(R.id.rl_price);
        mTvHot = headViewToolBar.findViewById(R.id.tv_hot);
        mTvNew = headViewToolBar.findViewById(R.id.tv_new);
        mTvPrice = headViewToolBar.findViewById(R.id.tv_price);
        mTvSales = headViewToolBar.findViewById(R.id.tv_sale);
        mTvPriceUp = headViewToolBar.findViewById(R.id.tv_price_up);
        mTvPriceDown = headViewToolBar.findViewById(R.id.tv_price_down);
        // ListView on older Android versions accepts header views only before setAdapter, and
        // initData sets the adapter after this runs.
        mListView.addHeaderView(headView);
        mListView.addHeaderView(headViewToolBar);
        // Each in-list sort tab shows the loading dialog, goes back to page 1, and empties the
        // list at once so rows in the old order disappear. It then recolors both toolbars so they
        // match and requests the new order.
        mRlHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                mTvHot.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 0;
                getTaoBaoList(sort);

            }
        });
        mRlNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 1;
                getTaoBaoList(sort);
            }
        });
        mRlSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 2;
                getTaoBaoList(sort);
            }
        });
        // Price toggles direction on each click. Trace: with mPriceUp true, sort 6 is sent with
        // the up arrow highlighted and mPriceUp becomes false; the next click sends sort 5,
        // highlights down and sets it back to true.
        mRlPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                page = 1;
                mData.clear();
                adapter.notifyDataSetChanged();
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_fe687e));
                if (mPriceUp) {
                    mTvPriceUp.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    sort = 6;
                    getTaoBaoList(sort);
                    mPriceUp = false;
                } else {
                    mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceDown.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_fe687e));
                    sort = 5;
                    getTaoBaoList(sort);
                    mPriceUp = true;
                }
            }
        });
    }

    /**
     * Creates the list data and adapter, fills the subcategory grid, and fires the first request
     * with sort 0.
     */
    private void initData() {
        mData = new ArrayList<>();
        footerView = View.inflate(getContext(), R.layout.xlistview_footer, null);
        adapter = new RebateNormalAdapter(getActivity(), mData);
        // Older ListView versions accept footers only before setAdapter. Adding and removing the
        // footer around setAdapter lets the scroll listener add footerView later.
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        setSubData();
        getTaoBaoList(sort);
    }

    /**
     * The sort argument shadows the field of the same name. Page, size and the tabId sent as cids
     * are read from the fields at call time.
     */
    private void getTaoBaoList(final int sort) {
        HashMap<String, String> params = OkGoUtil.getMap();
        params.put("page", "" + page);
        params.put("size", "" + size);
        params.put("cids", tabId);
        params.put("sort", "" + sort);
        OkGoUtil.get(getActivity(), CommonWeb.GET_TAO_LIST, params, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Whichever action started the request, the refresh spinner and loading dialog are
                // both cleared.
                sf.setRefreshing(false);
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Sort clicks have already emptied mData; this clear is what makes a
                // pull-to-refresh replace the rows instead of appending to them.
                if (page == 1) {
                    mData.clear();
                }
                // A footer here means this response answers a scroll-triggered next page, so the
                // loading row goes away.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
                // If the parsed data is null, both mData and isFinish stay unchanged. After a
                // scroll-triggered load, isFinish then remains false and paging stops.
                RebateNormalInfo rebateInfo = new Gson().fromJson(result, RebateNormalInfo.class);
                if (rebateInfo.getData() != null) {
                    List<RebateNormalInfo.DataBean> data = rebateInfo.getData();
                    // Example: page 3 returns 10 items, isFinish becomes true, and the next bottom
                    // scroll asks for page 4. An empty page 4 sets it to false and no further page
                    // is requested.
                    if (data.size() > 0) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                sf.setRefreshing(false);
                // 下一页加载失败：去掉底部footer，页码退回，允许再次加载
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    page--;
                    isFinish = true;
                }
            }

            @Override
            public void onException(String msg) {
                if (loadDialog != null && loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                sf.setRefreshing(false);
                // 下一页加载失败：去掉底部footer，页码退回，允许再次加载
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                    page--;
                    isFinish = true;
                }
            }
        });
    }

    /**
     * Routes the pinned sort bar to onClick, and installs scroll paging, product taps and
     * pull-to-refresh.
     */
    private void initListener() {
        mRlHot1.setOnClickListener(this);
        mRlNew1.setOnClickListener(this);
        mRlSales1.setOnClickListener(this);
        mRlPrice1.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             *
             * firstVisibleItem:第一个Item的position
             * visibleItemCount:当前能看见的Item数量
             * totalItemCount:Item总数
             *
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last row is visible. isFinish acts as a gate: it is
                // cleared here so repeated onScroll callbacks start only one request. It is set
                // back to true when a page returns items or a next page fails, so an empty page
                // stops all further loading. totalItemCount > 1 keeps a list that holds only
                // headers from triggering a load.
                if (visibleItemCount + firstVisibleItem == totalItemCount && isFinish && totalItemCount > 1) {
                    isFinish = false;
                    mListView.addFooterView(footerView);
                    // Waits 1000 ms on a plain thread, then raises page and posts to handler.
                    // getTaoBaoList then reads the current sort field, not the value at scroll
                    // time.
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
                // getChildAt takes a child index, not an adapter position; the result is used only
                // when firstVisibleItem is 0, where the two coincide.
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only when the top of the first row is at the very
                // top. Otherwise a downward swipe mid-list would refresh instead of scrolling up.
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    sf.setEnabled(true);
                } else {
                    sf.setEnabled(false);
                }
                // Once the grid header at position 0 scrolls away, the pinned sort bar appears in
                // place of the in-list one.
                if (firstVisibleItem >= 1) {
                    ll_tool_bar.setVisibility(View.VISIBLE);
                } else {
                    ll_tool_bar.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has two header views, the category grid and the in-list sort toolbar,
                // so adapter rows start at list position 2. Adding or removing a header changes
                // this offset.
                // 点击的是头部或底部footer，不是商品条目
                if (position < 2 || position - 2 >= mData.size()) {
                    return;
                }
                // Example: with 10 products, position 2 maps to mData index 0. The footer, when
                // present, sits at position 12 and is rejected by the check above.
                RebateNormalInfo.DataBean bean = mData.get(position - 2);
                String imgUrl = bean.getImgUrl();
                String returnAmount = bean.getReturnAmount();
                String goodsId = bean.getGoodsId();
                showpopwindow(returnAmount, imgUrl, goodsId);
            }
        });
        // Reloads from page 1 with the current sort. The rows are replaced only when the response
        // arrives, through the page == 1 clear in onSuccess.
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getTaoBaoList(sort);
            }
        });
    }

    /**
     * Installs a refresh listener that requests with the current page and sort, without resetting
     * page to 1, replacing any listener set earlier.
     */
    private void refreshData() {
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaoBaoList(sort);
            }
        });
    }

    private void setSubData() {
        // The grid lives in the first list header, so headView must be inflated, which
        // initHeadView does, before this runs.
        MyGridView gv = headView.findViewById(R.id.gv_category);
        setGridViewHeight(gv);
        subCategoryAdapter = new SubCategoryAdapter(subCategory, getActivity());
        gv.setAdapter(subCategoryAdapter);
        // The grid has no headers, so the tapped position indexes subCategory directly. The extras
        // pass this tab's id as cids together with the chosen subcategory's id and name.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BrandsCategoryActivity.class);
                intent.putExtra("cids", tabId);
                intent.putExtra("subcid", subCategory.get(position).getSubcid());
                intent.putExtra("brandtitle", subCategory.get(position).getSubcname());
                startActivity(intent);
            }
        });
    }

    /**
     * Two fixed heights, chosen by item count. Example: 9 subcategories give 240 dp, which is 720
     * px at display density 3.0; 8 or fewer give 160 dp, or 480 px at that density.
     */
    private void setGridViewHeight(GridView gv) {
        // The cast assumes the grid's parent in head_taobao_category is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv.getLayoutParams();
        if (subCategory.size() > 8) {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        } else {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        }
        gv.setLayoutParams(params);
    }


    /**
     * Handles the pinned sort bar with the same sort codes and color rules as the in-list tabs, so
     * both bars stay in step. page is reset before the switch for every id.
     */
    @Override
    public void onClick(View v) {
        showDialog();
        page = 1;
        switch (v.getId()) {
            case R.id.rl_hot1:
                mData.clear();
                mTvHot.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 0;
                getTaoBaoList(sort);
                break;
            case R.id.rl_new1:
                mData.clear();
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 1;
                getTaoBaoList(sort);
                break;
            case R.id.rl_sale1:
                mData.clear();
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                sort = 2;
                getTaoBaoList(sort);
                break;
            case R.id.rl_price1:
                mData.clear();
                mTvHot.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice.setTextColor(getResources().getColor(R.color.color_fe687e));
                mTvHot1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvNew1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvSales1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                mTvPrice1.setTextColor(getResources().getColor(R.color.color_fe687e));
                if (mPriceUp) {
                    mTvPriceUp.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceDown.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    sort = 6;
                    getTaoBaoList(sort);
                    mPriceUp = false;
                } else {
                    mTvPriceUp.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceDown.setTextColor(getResources().getColor(R.color.color_fe687e));
                    mTvPriceUp1.setTextColor(getResources().getColor(R.color.color_6a6a6a));
                    mTvPriceDown1.setTextColor(getResources().getColor(R.color.color_fe687e));
                    sort = 5;
                    getTaoBaoList(sort);
                    mPriceUp = true;
                }
                break;
        }
        // Runs after the switch so the cleared list shows before the new page arrives.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the product image and rebate amount in a centered popup. One second later it requests
     * the item link for goodsId.
     */
    private void showpopwindow(String returnAmount, String imgUrl, String goodsId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_pop_taobao_rebate, null);
        final PopupWindow mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup or the back key dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        // Dims the whole activity window while the popup is up; onDismiss restores alpha to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        ImageView iv_image = view.findViewById(R.id.iv_image);
        TextView tv_return = view.findViewById(R.id.tv_return);
        tv_return.setText("" + returnAmount);
        Glide.with(getActivity())
                .load(imgUrl)
                .transform(new GlideRoundTransform(getActivity(), 10))
                .into(iv_image);
        // One Timer per popup, holding the single delayed link request; onDismiss cancels it.
        Timer timer = new Timer();
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                timer.cancel();
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // The link request starts 1000 ms after the popup appears, from the Timer's own background
        // thread. Dismissing the popup cancels the Timer, so a dismissed popup opens no link.
        TimerTask task = new TimerTask() {
            public void run() {
                getItemLink(goodsId, mPopWindow);
            }
        };
        timer.schedule(task, 1000 * 1);
    }

    /**
     * Called from the Timer thread. It returns early if the fragment is already detached from its
     * activity.
     */
    private void getItemLink(String goodsId, final PopupWindow pop) {
        if (null == getActivity()) return;
        HashMap<String, String> params = OkGoUtil.getMap();
        params.put("goodsId", goodsId);
        OkGoUtil.get(getActivity(), CommonWeb.GET_TAOBAO_LINK, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // 页面已离开或弹窗已关闭，不再打开链接
                if (null == getActivity() || !pop.isShowing()) return;
                ItemLinkData itemLinkData = new Gson().fromJson(result, ItemLinkData.class);
                // Nothing is opened unless the response carries a non-empty link; the popup then
                // stays until the user dismisses it.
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
                        intent.setData(Uri.parse(link));
                        // The launch is marked as a new task only in the installed-package branch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        link = itemLinkData.getData().getLink();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        startActivity(intent);
                    }
                    // Dismissing after the launch also runs onDismiss, which cancels the Timer and
                    // restores the window alpha.
                    pop.dismiss();
                }
            }

            // Failures are ignored, so the popup stays until the user closes it.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * 检测app是否安装
     */
    private boolean isAppInstalled(Context context, String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that PackageManager cannot
        // see, which is reported as not installed.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The first call only constructs the DialogUtil and does not call show(). Later calls reuse
     * that instance and call show().
     */
    private void showDialog() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(getActivity());
        } else {
            loadDialog.show();
        }
    }
}
