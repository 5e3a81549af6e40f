package com.pellatro.moa.millionsofallies.fragment;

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
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.GamePageAdater;
import com.pellatro.moa.millionsofallies.util.BaseUtil;

import java.util.ArrayList;

/**
 * 游戏：精选游戏、聚享玩、PC蛋蛋三个列表
 */
public class GameFragment extends Fragment {
    private TextView tvTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;

    public static GameFragment newInstance() {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is null, so layout_ attributes on the layout's root view are ignored.
        return inflater.inflate(R.layout.fragment_game, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initData();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.vp_content);
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        BaseUtil.setHeadTop(getActivity(), view.findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Draws under the status bar with dark icons. The light-status-bar flag exists only
            // from Android M.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("游戏");
        // fragments and titles must stay in the same order, because page i takes title i.
        fragments = new ArrayList<>();
        fragments.add(GameTabFragment.newInstance());
        fragments.add(JxwFragment.newInstance());
        fragments.add(PCDDFragment.newInstance());
        ArrayList<String> titles = new ArrayList<>();
        titles.add("精选游戏");
        titles.add("聚享玩");
        titles.add("PC蛋蛋");
        // All three lists are made (and load their first page) at once, so a page shown for the
        // first time is not loaded twice.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new GamePageAdater(getChildFragmentManager(), fragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        // Every time a page is selected, it reloads from its first page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                reload(position);
            }
        });
    }

    /**
     * 重新加载当前列表的第一页
     */
    public void reload() {
        // Can be called from outside. It does nothing while the current page has no view.
        reload(mViewPager.getCurrentItem());
    }

    // A page whose view is not created yet loads its first page by itself when it is.
    private void reload(int position) {
        // position must index fragments, which holds exactly three pages.
        Fragment fragment = fragments.get(position);
        if (fragment.getView() == null) {
            return;
        }
        // Each page type has its own reload call. For GameTabFragment, setting an empty tag id is
        // the reload.
        if (fragment instanceof GameTabFragment) {
            ((GameTabFragment) fragment).setTagId("");
        } else if (fragment instanceof JxwFragment) {
            ((JxwFragment) fragment).ViewPagerChange();
        } else {
            ((PCDDFragment) fragment).ViewPagerChange();
        }
    }
}
