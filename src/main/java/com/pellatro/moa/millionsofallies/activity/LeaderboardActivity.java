/*
 * Shows a leaderboard screen whose four ranking pages sit in a ViewPager and can be reached by
 * swiping or by tapping one of four tab layouts. The base class calls init, which runs initView to
 * bind views, build the page list and attach the adapter and listeners. Both the page-change
 * listener and the click handler keep the same shared state in step: the header image in mIvRank
 * and which of the four indicator views is visible. After either path, only the indicator for the
 * selected page shows.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankFragmentPageAdapter;
import com.pellatro.moa.millionsofallies.fragment.RankRealTimeFragment;
import com.pellatro.moa.millionsofallies.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private RankFragmentPageAdapter adapter;
    /**
     * Holds the pages in tab order, so list indices 0 to 3 must match the tab indices used in
     * onClick and onPageSelected.
     */
    private List<Fragment> framentList;
    private ImageView ivBack;
    private LinearLayout mLlRealTime;
    private LinearLayout mLlAllDay;
    private LinearLayout mLlHotPush;
    private LinearLayout mLlRepurchase;
    /**
     * Indicator views under the four tabs. Only the one for the selected page is made visible, and
     * the others are set INVISIBLE so they keep their space and the tab row does not shift.
     */
    private View mVRealTime;
    private View mVAllDay;
    private View mVHotPush;
    private View mVRepurchase;
    private ImageView mIvRank;

    @Override
    public void init() {
        initView();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_leader_board;
    }

    private void initView() {
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.yellow_color);
        int version=Build.VERSION.SDK_INT;
        // The flags passed to setSystemUiVisibility are applied only from API level 23 up.
        // Older devices keep the default system bar appearance.
        if (version >= Build.VERSION_CODES.M){
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LIGHT_STATUS_BAR
            // switches the status bar icons to a dark tint to suit a light header.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        mIvRank = findViewById(R.id.iv_rank);
        mLlRealTime = findViewById(R.id.ll_real_time);
        mLlAllDay = findViewById(R.id.ll_all_day);
        mLlHotPush = findViewById(R.id.ll_hot_push);
        mLlRepurchase = findViewById(R.id.ll_repurchase);
        mVRealTime = findViewById(R.id.v_real_time);
        mVAllDay = findViewById(R.id.v_all_day);
        mVHotPush = findViewById(R.id.v_hot_push);
        mVRepurchase = findViewById(R.id.v_repurchase);
        viewPager = this.findViewById(R.id.vp_leader_board);
        ivBack = findViewById(R.id.left_back);
        framentList = new ArrayList<Fragment>();
        // The page at position i is built with the arguments i+1, so position 0 gets "1" and 1,
        // and so on up to position 3 with "4" and 4.
        framentList.add(RankRealTimeFragment.getInstance("1",1));
        framentList.add(RankRealTimeFragment.getInstance("2",2));
        framentList.add(RankRealTimeFragment.getInstance("3",3));
        framentList.add(RankRealTimeFragment.getInstance("4",4));

        adapter = new RankFragmentPageAdapter(getSupportFragmentManager(), framentList);
        viewPager.setAdapter(adapter);
        // The page-change listener is added only after this call, so this call does not reach it,
        // and the startup indicator and header image come from the layout.
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every other page alive: on page 0, pages 1, 2 and 3
        // stay created, so switching never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new MyPagerChangeListener());
        mLlRealTime.setOnClickListener(this);
        mLlAllDay.setOnClickListener(this);
        mLlHotPush.setOnClickListener(this);
        mLlRepurchase.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Runs after a swipe, and also after setCurrentItem from onClick when the page
            // changes. There is no default branch, so a position outside 0 to 3 leaves the views
            // as they are; with four pages none arises.
            switch (position) {
                case 0:
                    mIvRank.setImageResource(R.mipmap.taobao_rank1);
                    mVRealTime.setVisibility(View.VISIBLE);
                    mVAllDay.setVisibility(View.INVISIBLE);
                    mVHotPush.setVisibility(View.INVISIBLE);
                    mVRepurchase.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    mIvRank.setImageResource(R.mipmap.taobao_rank2);
                    mVRealTime.setVisibility(View.INVISIBLE);
                    mVAllDay.setVisibility(View.VISIBLE);
                    mVHotPush.setVisibility(View.INVISIBLE);
                    mVRepurchase.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    mIvRank.setImageResource(R.mipmap.taobao_rank3);
                    mVRealTime.setVisibility(View.INVISIBLE);
                    mVAllDay.setVisibility(View.INVISIBLE);
                    mVHotPush.setVisibility(View.VISIBLE);
                    mVRepurchase.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    mIvRank.setImageResource(R.mipmap.taobao_rank4);
                    mVRealTime.setVisibility(View.INVISIBLE);
                    mVAllDay.setVisibility(View.INVISIBLE);
                    mVHotPush.setVisibility(View.INVISIBLE);
                    mVRepurchase.setVisibility(View.VISIBLE);
                    break;
              
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Each tab maps to a fixed page index. The view updates here apply at once, and when the
        // page actually changes, setCurrentItem also fires onPageSelected, which sets the same
        // values.
        switch (v.getId()) {
            case R.id.left_back:
                // Closes this screen and returns to the previous activity on the back stack.
                finish();
                break;
            case R.id.ll_real_time:
                viewPager.setCurrentItem(0);
                mIvRank.setImageResource(R.mipmap.taobao_rank1);
                mVRealTime.setVisibility(View.VISIBLE);
                mVAllDay.setVisibility(View.INVISIBLE);
                mVHotPush.setVisibility(View.INVISIBLE);
                mVRepurchase.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_all_day:
                viewPager.setCurrentItem(1);
                mIvRank.setImageResource(R.mipmap.taobao_rank2);
                mVRealTime.setVisibility(View.INVISIBLE);
                mVAllDay.setVisibility(View.VISIBLE);
                mVHotPush.setVisibility(View.INVISIBLE);
                mVRepurchase.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_hot_push:
                viewPager.setCurrentItem(2);
                mIvRank.setImageResource(R.mipmap.taobao_rank3);
                mVRealTime.setVisibility(View.INVISIBLE);
                mVAllDay.setVisibility(View.INVISIBLE);
                mVHotPush.setVisibility(View.VISIBLE);
                mVRepurchase.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_repurchase:
                viewPager.setCurrentItem(3);
                mIvRank.setImageResource(R.mipmap.taobao_rank4);
                mVRealTime.setVisibility(View.INVISIBLE);
                mVAllDay.setVisibility(View.INVISIBLE);
                mVHotPush.setVisibility(View.INVISIBLE);
                mVRepurchase.setVisibility(View.VISIBLE);
                break;
            
        }
    }

}
