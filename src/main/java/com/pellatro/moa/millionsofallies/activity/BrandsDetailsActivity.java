/*
 * Shows one brand's rebate goods in a grid under a header built from the brand extras, requesting
 * pages of 10 from the goods-list endpoint filtered by brandIds. getData appends each page to
 * mData, which TaobaoRebateAdapter renders. A swipe refresh sets page back to 1 and reloads.
 * Reaching the bottom clears isFinish, waits one second on a worker thread, increments page and
 * posts to handler, whose callback calls getData again. Tapping a goods item opens a dimmed popup
 * that fetches that item's link a second later and opens it in the package com.taobao.taobao when
 * installed, otherwise through any VIEW handler.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.TaobaoRebateAdapter;
import com.pellatro.moa.millionsofallies.entity.ItemLinkData;
import com.pellatro.moa.millionsofallies.entity.TaobaoData;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class BrandsDetailsActivity extends BaseActivity {
    private GridViewWithHeaderAndFooter mGridView;
    private ImageView mBack;
    private List<TaobaoData.DataBean> mData;
    private TaobaoRebateAdapter mAdapter;
    private View footerView;
    /**
     * One-based page number; while it is 1, a successful response replaces mData instead of
     * appending to it.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Defaults to 0 when the extra is absent, and is sent to the server as-is in that case.
     */
    private long brandIds;
    private String brandsName;
    private String brandsLabel;
    private String brandsLogo;
    private View headView;
    private SwipeRefreshLayout sf;
    /**
     * True while another page may be requested; the scroll listener clears it when a load starts,
     * and onSuccess sets it again only for a non-empty page.
     */
    private boolean isFinish = true;
    /**
     * Holds the link last opened, after any scheme rewrite; it is written and read only inside
     * getItemLink's success handler.
     */
    private String link;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brands_details;
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.color_yellow);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        Intent intent = getIntent();
        if (intent != null) {
            brandIds = intent.getLongExtra("brandIds", 0);
            brandsName = intent.getStringExtra("brandName");
            brandsLabel = intent.getStringExtra("label");
            brandsLogo = intent.getStringExtra("brandLogo");
        }
        mGridView = findViewById(R.id.gridView);
        sf = findViewById(R.id.sf);
        mBack = findViewById(R.id.left_back);
        headView = View.inflate(this, R.layout.head_brands_detail, null);
        ImageView img_brands_log = headView.findViewById(R.id.img_brands_log);
        TextView tv_title = headView.findViewById(R.id.tv_title);
        TextView tv_detail = headView.findViewById(R.id.tv_detail);
        // The header must be added before setAdapter in initData. The position passed to the item
        // click listener does not count this header.
        mGridView.addHeaderView(headView);
        Glide.with(this).load(brandsLogo).into(img_brands_log);
        tv_title.setText(brandsName);
        tv_detail.setText(brandsLabel);
    }

    private void initData() {
        mData = new ArrayList<>();
        footerView = View.inflate(this, R.layout.xlistview_footer, null);
        mAdapter = new TaobaoRebateAdapter(mData, this);
        // The footer is added only here and is removed by the first successful response; nothing
        // in this class adds it back.
        mGridView.addFooterView(footerView);
        mGridView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        Log.e("brandIds", brandIds + "");
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("brandIds", brandIds + "");
        OkGoUtil.get(this, CommonWeb.GET_TAO_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // Each callback stops the refresh spinner, so a pull-to-refresh never stays
                // spinning whatever the outcome.
                sf.setRefreshing(false);
                // Page 1 means the first load or a refresh, so old rows are dropped before the new
                // ones are added; any later page only appends.
                if (page == 1) {
                    mData.clear();
                }
                if (mGridView.getFooterViewCount() > 0) {
                    mGridView.removeFooterView(footerView);
                }
                TaobaoData info = new Gson().fromJson(json, TaobaoData.class);
                // When data is null, both the list and isFinish are left as they were.
                if (info.getData() != null) {
                    List<TaobaoData.DataBean> data = info.getData();
                    // A page with rows, e.g. 10 items, keeps load-more possible; an empty page
                    // marks the end, so later bottom scrolls request nothing more.
                    if (data.size() > 0) {
                        isFinish = true;
                    } else {
                        isFinish = false;
                    }
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String msg) {
                sf.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                sf.setRefreshing(false);
            }
        });
    }

    private void initListener() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //设置滑动的监听事件
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // This enable or disable is overridden on every call by the top-row check at the
                // end of this method.
                if (firstVisibleItem == 0) {
                    sf.setEnabled(true);
                } else {
                    sf.setEnabled(false);
                }
                // Fires when the last visible position reaches the total, e.g. first 8 plus
                // visible 4 equals total 12; totalItemCount > 1 keeps a list of one item from
                // firing, and clearing isFinish stops repeat firing while this load is pending.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isFinish && totalItemCount > 1) {
                    isFinish = false;
                    // The worker sleeps one second, then increments page before sending the
                    // message, so the getData call that handler makes already carries the next
                    // page number.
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
                // getChildAt takes an index among attached children, so with firstVisibleItem 0
                // this is the top row; refresh is enabled only when that row sits exactly at the
                // top, so a downward swipe partway through a row scrolls the grid instead.
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    sf.setEnabled(true);
                } else {
                    sf.setEnabled(false);
                }
            }
        });
        sf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes onSuccess clear mData before adding the fresh first
                // page.
                page = 1;
                getData();
            }
        });
        //列表点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The grid reports the position in mData, not counting the header view.
                TaobaoData.DataBean data = mData.get(position);
                showpopwindow(data.getReturnAmount(), data.getImgUrl(), data.getGoodsId());
            }
        });
    }

    /**
     * @param returnAmount 返现值
     * @param imgUrl       图片地址
     * @param goodsId      商品id
     * @function 弹出popwindow
     */
    private void showpopwindow(String returnAmount, String imgUrl, String goodsId) {
        View popView = LayoutInflater.from(this).inflate(R.layout.item_pop_taobao_rebate, null);
        final PopupWindow mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // or Back close the popup, which runs the dismiss listener below.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        //设置背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //设置popwindow成生成效果
        mPopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        ImageView iv_image = popView.findViewById(R.id.iv_image);
        TextView tv_return = popView.findViewById(R.id.tv_return);
        tv_return.setText(returnAmount + "");
        Glide.with(this)
                .load(imgUrl)
                .transform(new GlideRoundTransform(this, 10))
                .into(iv_image);
        // A new Timer for each popup; its own thread runs the delayed link fetch.
        Timer timer = new Timer();
        //设置popwindow消失事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancelling drops the pending link fetch if its one-second delay has not yet
                // passed.
                timer.cancel();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // The link is fetched one second after the popup shows, so the rebate popup is visible
        // before the app jumps away. Closing the popup first cancels it.
        TimerTask task = new TimerTask() {
            public void run() {
                // Runs on the Timer's thread, not the main thread.
                getItemLink(goodsId, mPopWindow);
            }
        };
        timer.schedule(task, 1000);
    }

    /**
     * @function 获取跳转链接
     */
    private void getItemLink(String goodsId, PopupWindow mPopWindow) {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("goodsId", goodsId);
        OkGoUtil.get(this, CommonWeb.GET_TAOBAO_LINK, map, true, new OkGoInterface() {

            @Override
            public void onException(String msg) {
                
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                // 弹窗已关闭，不再打开链接
                if (!mPopWindow.isShowing()) return;
                ItemLinkData info = new Gson().fromJson(json, ItemLinkData.class);
                // An empty link leaves the popup open, because dismiss is only reached after an
                // activity has been started.
                if (!StringUtil.isEmpty(info.getData().getLink())) {
                    if (isAppInstalled(BrandsDetailsActivity.this, "com.taobao.taobao")) {
                        // 设置intent的data属性。
                        if (info.getData().getLink().startsWith("https://")) {
                            link = info.getData().getLink().replace("https://", "taobao://");
                        } else if (info.getData().getLink().startsWith("http://")) {
                            link = info.getData().getLink().replace("http://", "taobao://");
                        } else {
                            // Links with any other scheme are passed through unchanged.
                            link = info.getData().getLink();
                        }
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(link);
                        intent.setData(content_url);
                        // NEW_TASK starts the target activity in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Without the app, the unchanged link goes to whichever activity handles
                        // VIEW for it.
                        link = info.getData().getLink();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(link);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                    // Dismissing runs the dismiss listener, which restores the window alpha and
                    // cancels the timer whose task has already run.
                    mPopWindow.dismiss();
                }
            }
        });
    }


    /**
     * Every message, whatever its what, leads to one getData call; returning false lets Handler's
     * own handleMessage run afterwards, which does nothing for a plain Handler.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * getData runs there.
     */
    Handler handler = new Handler(callback);

    // 判断包是否安装
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case returns false.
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
}
