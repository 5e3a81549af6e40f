/*
 * Shows the rebate home screen: a tab strip over a ViewPager whose first page is a fixed selection
 * page and whose other pages are built from categories fetched from the server. init runs
 * initView, initData and initListener in that order, so views are bound before the data callbacks
 * and listeners touch them. tabData, tabTitle and fragments are filled in matching order and
 * shared by the pager adapter and the category popup, so a grid position maps to the same tab.
 * Alongside, a binding check asks the server whether the user's Taobao account needs authorization
 * and, if so, shows a blocking dialog that leads to the OAuth screen; an EventBus event reruns
 * that check.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.MyPagerAdapter;
import com.pellatro.moa.millionsofallies.adapter.TaobaoCategoryAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.RebateTabInfo;
import com.pellatro.moa.millionsofallies.entity.TaoBaoOauthEvent;
import com.pellatro.moa.millionsofallies.fragment.OrderFragment;
import com.pellatro.moa.millionsofallies.fragment.RebateNormalFragment;
import com.pellatro.moa.millionsofallies.fragment.RebateSelectionFragment;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 返利首页
 * */

public class RebateActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * One page per tab, index-aligned with tabTitle and tabData: index 0 is the selection page,
     * later indexes are categories.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();
    /**
     * Holds category ids only, so entry i belongs to tab i + 1 because the selection tab has no
     * id.
     */
    private List<String> tabId = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    private RelativeLayout rl_search, rlButton, mMore;
    private OrderFragment orderFragment;//返利引导页面
    /**
     * Feeds the category grid in the popup; it includes the fixed selection entry at index 0 so
     * grid positions equal tab positions.
     */
    private List<RebateTabInfo.DataBean> tabData;
    private AutoRelativeLayout rl_tool;
    private DialogUtil loadDialog;
    private LinearLayout mLayoutRaider;
    private ImageView ivBack;
    /**
     * Set from the binding response: false when the server returns errorCode 0 and the
     * authorization dialog is shown, true otherwise.
     */
    private boolean oAuth;

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.yellow_color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置StatusBar 成黑色字符
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_content);
        rl_search = findViewById(R.id.rl_search);
        rlButton = findViewById(R.id.rl_button);
        ivBack = findViewById(R.id.left_back);
        mMore = findViewById(R.id.rl_more);
        rl_tool = findViewById(R.id.rl_tool);
        mLayoutRaider = findViewById(R.id.ll_raider);
        // The tool bar stays visible while categories load; the success callback hides it once the
        // pager is set up.
        rl_tool.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TaoBaoOauthEvent event) {
        // Each TaoBaoOauthEvent reruns the binding check, so the dialog appears again if the
        // server still asks for authorization.
        getTaobaoBindInfo();
    }

    private void initListener() {
        rl_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RebateActivity.this, RebateSearchActivity.class));
            }
        });
        rlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderFragment is created in initData, which runs before initListener attaches
                // this click handler.
                if (null != orderFragment) {
                    orderFragment.show(getSupportFragmentManager(), "dialog");
                }
            }
        });
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateActivity.this.finish();
            }
        });
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopwindow();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        findViewById(R.id.al_order_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RebateActivity.this, TaoBaoOrderListActivity.class));
            }
        });
        findViewById(R.id.al_statistic_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RebateActivity.this, TaobaoStatisticsAcitivity.class));
            }
        });
    }

    private void initData() {
        // The fixed selection entry is added first so it takes index 0 in tabData, tabTitle and
        // fragments; categories from the response are appended after it.
        orderFragment = new OrderFragment();
        tabData = new ArrayList<>();
        RebateTabInfo.DataBean dataBean = new RebateTabInfo.DataBean();
        dataBean.setCname("精选");
        dataBean.setCpic("file:///android_asset/img_feature.png");
        tabData.add(dataBean);
        tabTitle.add("精选");
        fragments.add(RebateSelectionFragment.getInstance());

        getTaobaoBindInfo();

        // The first call only creates the dialog without calling show here; a later call reuses
        // the existing dialog and shows it.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(this);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.get(this, CommonWeb.GET_CATEGORY, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                RebateTabInfo info = gson.fromJson(s, RebateTabInfo.class);
                // With no data array the adapter is still built, holding only the selection page.
                if (null != info.getData()) {
                    for (int i = 0; i < info.getData().size(); i++) {
                        tabTitle.add(info.getData().get(i).getCname());
                        tabData.add(info.getData().get(i));
                        tabId.add("" + info.getData().get(i).getCid());
                        // tabId starts empty for this loop and gains one id per pass, so
                        // tabId.get(i) is the id just added; e.g. a first category with cid 12
                        // adds "12" and becomes tab 1.
                        fragments.add(RebateNormalFragment.getInstance(tabId.get(i), info.getData().get(i).getSubcategories()));
                    }
                }
                myPagerAdapter = new MyPagerAdapter(RebateActivity.this.getSupportFragmentManager(), fragments, tabTitle);
                rl_tool.setVisibility(View.GONE);
                viewPager.setAdapter(myPagerAdapter);
                // Keeps up to four pages on each side of the current one alive instead of
                // recreating them when swiping.
                viewPager.setOffscreenPageLimit(4);
                // Builds the tabs from the adapter's page titles, i.e. tabTitle.
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onException(String err) {
                // Failures only close the loading dialog; the pager gets no adapter and the tool
                // bar stays visible.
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
     * 展示淘宝商品分类
     * */
    private void showMenuPopwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_taobao_categroy, null);

        // Full width, height sized to the grid content.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GridView gvCategory = contentView.findViewById(R.id.gv_category);
        RelativeLayout rlUp = contentView.findViewById(R.id.rl_up);
        mPopWindow.setOutsideTouchable(true);
        // The transparent background together with outside-touchable and focusable lets a tap
        // outside or the back key dismiss the popup.
        mPopWindow.setFocusable(true);
        mPopWindow.update();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the activity window to 70% while the popup is open; the dismiss listener restores
        // alpha to 1.
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        mPopWindow.setAnimationStyle(R.style.pop_animation);  // 设置动画

        // Drops the popup below mLayoutRaider, shifted 20 pixels down.
        mPopWindow.showAsDropDown(mLayoutRaider, 0, 20);
        // The grid shows tabData, the same list and order that produced the tabs.
        TaobaoCategoryAdapter adapter = new TaobaoCategoryAdapter(tabData, this);
        gvCategory.setAdapter(adapter);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        rlUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        gvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match tab positions because both come from tabData in the same
                // order. Before the category response there are no tabs to select.
                if (null != tabLayout.getTabAt(position)) {
                    tabLayout.getTabAt(position).select();
                }
                mPopWindow.dismiss();

            }
        });

    }

    /*
     * 获取淘宝绑定信息
     * */
    private void getTaobaoBindInfo() {
        GetRequest request = OkGo.get(CommonWeb.GET_TAOBAO_BINDING);
        // The token comes from the user info saved in SpConfig.
        request.params("token", SpConfig.getInstance(this).getUserInfo().getToken());
        // REQUEST_FAILED_READ_CACHE makes OkGo try the network first and fall back to a cached
        // response when the request fails.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // errorCode 0 means the server sent an authorization url under data.url, e.g.
                    // {"errorCode":0,"data":{"url":"..."}} shows the dialog with that url; any
                    // other code marks the account as authorized.
                    if (jsonObject.optInt("errorCode") == 0) {
                        oAuth = false;

                        String data = jsonObject.optString("data");
                        // data is read as a string and reparsed, so it must hold a JSON object; a
                        // parse error is caught below and no dialog is shown.
                        JSONObject dataJson = new JSONObject(data);

                        String url = dataJson.optString("url");
                        showTaoBandingDialog(url);
                    } else {
                        oAuth = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }


        });


    }

    /*
     * 淘宝绑定dialog
     * */
    private void showTaoBandingDialog(final String oauthUrl) {
        // The dialog is not cancelable, so the close icon and the authorize button are the only
        // ways out of it.
        final Dialog dialog = new Dialog(RebateActivity.this, R.style.DialgStyle);
        dialog.setCancelable(false);//触摸其他地方不消失
        Window window = dialog.getWindow();
        View dialog_view = LayoutInflater.from(RebateActivity.this).inflate(R.layout.dialog_taobao_banding, null);
        dialog_view.findViewById(R.id.iv_guanbi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog finishes the whole rebate screen, not just the dialog.
                finish();
            }
        });

        dialog_view.findViewById(R.id.tv_oauth).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the OAuth screen starts, and the url travels as
                // the "url" extra.
                dialog.dismiss();
                Intent intent = new Intent(RebateActivity.this, TaoBaoOauthActivity.class);
                intent.putExtra("url", oauthUrl);
                startActivity(intent);
            }
        });

        //设置dialog显示位置
        window.setGravity(Gravity.CENTER);
        //将自定义布局加载到dialog上
        window.setContentView(dialog_view);
        // Stretches the dialog to full width with height wrapped to its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //必须设置时背景透明，要不然布局上下左右都会有空隙（有色差）
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
