/*
 * Builds a task screen with a tab strip over a ViewPager of TaskTabFragment pages. There is a
 * fixed "all tasks" tab first, then one tab per category fetched from GET_TASK_MENU. Selecting a
 * tab passes that tab's category and id to its page through setTagId. A GalleryEvent on the
 * EventBus selects a tab by index. onViewCreated builds the views and requests the menu, but
 * fragments and cate are only set once the response arrives, so the tab listener and getData rely
 * on that response.
 */
package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.SearchActivity;
import com.pellatro.moa.millionsofallies.adapter.TaskPagerAdapter;
import com.pellatro.moa.millionsofallies.entity.GalleryEvent;
import com.pellatro.moa.millionsofallies.entity.TaskTabInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskFragment extends Fragment {

    public static final int MOVABLE_COUNT = 4;//可以滚动的tab数量

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Set from the tab names in initTab; the tab mode is decided with it.
     */
    private int tabCount = 5;
    private TextView tvTitle;
    private Context mContext;
    /**
     * Index 0 is the "all tasks" title and index i ≥ 1 is cate's item i-1's name. fragments
     * follows the same order.
     */
    private ArrayList<String> tabs;
    private ArrayList<Fragment> fragments;
    /**
     * Stays null when the menu response has no data, in which case only the "all tasks" tab
     * exists.
     */
    private List<TaskTabInfo.DataBean> cate;
    private DialogUtil loadDialog;

    public TaskFragment() {
    }


    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard prevents a second registration if the view is recreated while the fragment
        // lives on; onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_task, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mContext must be set before initData, because getTabData uses it for the dialog and the
        // request.
        mContext = getActivity();
        initView(view);
        initData(view);
        initListener(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(final GalleryEvent event) {
        // Waits 100 ms on the tab layout's message queue before selecting; the event index must be
        // a valid tab position.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(event.getIndex()).select();
            }
        }, 100);
    }


    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.vp_content);
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        BaseUtil.setHeadTop(getActivity(), view.findViewById(R.id.head_top), R.color.white);
        //设置黑色主题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+, draws content behind the status bar and switches the status bar icons to
            // the dark style.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData(View view) {
        tvTitle.setText("综合任务");
        tabs = new ArrayList<>();
        getTabData();
    }

    private void initListener(View view) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions are offset by one into cate. For example, tab 2 gets cate's item
                // 1's cate and id, and tab 0 gets "0" and 0.
                if (tab.getPosition() != 0) {
                    ((TaskTabFragment) fragments.get(tab.getPosition())).setTagId(cate.get(tab.getPosition() - 1).getCate() + "", cate.get(tab.getPosition() - 1).getId());
                } else {
                    ((TaskTabFragment) fragments.get(tab.getPosition())).setTagId("0", 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    public void getTabData() {
        // The first call only creates the dialog; later calls show it.
        if (loadDialog == null)
            loadDialog = new DialogUtil(mContext);
        else
            loadDialog.show();
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.get(mContext, CommonWeb.GET_TASK_MENU, map, false, new OkGoInterface() {
            @Override
            public void onException(String err) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Cleared so that a repeated menu request rebuilds the titles instead of
                // appending.
                tabs.clear();
                TaskTabInfo taskTabInfo = new Gson().fromJson(data, TaskTabInfo.class);
                // The "all tasks" tab is added even when the data is null.
                tabs.add("全部任务");
                if (taskTabInfo.getData() != null) {
                    cate = taskTabInfo.getData();
                    for (int i = 0; i < cate.size(); i++) {
                        tabs.add(cate.get(i).getName());
                    }
                }
                initTab(tabs);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void initTab(final ArrayList<String> tabs) {
        // A new page is made for each title, indexed by position.
        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(TaskTabFragment.newInstance(i));
        }
        TaskPagerAdapter taskPagerAdapter = new TaskPagerAdapter(getChildFragmentManager(), fragments, tabs);
        mViewPager.setAdapter(taskPagerAdapter);
        tabCount = tabs.size();
        // For example, 4 tabs stay fixed and 5 or more become scrollable.
        mTabLayout.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED :
                TabLayout.MODE_SCROLLABLE);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_color_black));
        mTabLayout.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.indicatorHeight));
        // setupWithViewPager recreates the tabs from the adapter's titles, so the custom views
        // must be set after it.
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View view = View.inflate(mContext, R.layout.item_task_tab, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(tabs.get(i));
            tab.setCustomView(view);
        }
    }

    public void getData() {
        // Moving the pager to page 0 selects tab 0 through the setupWithViewPager link, which runs
        // setTagId("0", 0) in the listener. When page 0 is already showing no selection change
        // happens, so the call is made directly.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        } else {
            ((TaskTabFragment) fragments.get(0)).setTagId("0", 0);
        }
    }
}
