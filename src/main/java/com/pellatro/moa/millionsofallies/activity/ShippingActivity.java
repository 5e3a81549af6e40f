/*
 * Shows a tabbed product listing inside a ViewPager. Eleven fixed tab titles are paired by index
 * with ShippingFragment pages built from id strings: "-1" for the first page and "1" to "10" for
 * the others. init styles the header and the status bar, looks up the views, wires the back
 * button, and then builds the lists, the adapter and the tab strip in that order.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.MyPagerAdapter;
import com.pellatro.moa.millionsofallies.fragment.ShippingFragment;
import com.pellatro.moa.millionsofallies.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class ShippingActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView ivBack;
    private MyPagerAdapter myPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();
    private List<String> tabId = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping;
    }

    @Override
    public void init() {
        // The header is tinted yellow, and on API 23 and above the layout extends under the status
        // bar with dark status icons.
        BaseUtil.setHeadTop(this,findViewById(R.id.head_top), R.color.yellow_color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_content);
        ivBack= findViewById(R.id.left_back);
        // initListener has to come after the ivBack lookup, because it sets the click listener on
        // that view.
        initListener();
        tabTitle.add("精选");
        tabTitle.add("居家百货");
        tabTitle.add("美食");
        tabTitle.add("服饰");
        tabTitle.add("配饰 ");
        tabTitle.add("美妆");
        tabTitle.add("内衣");
        tabTitle.add("母婴");
        tabTitle.add("箱包");
        tabTitle.add("数码配件");
        tabTitle.add("文娱车品");
        tabId.add("-1");
        // The first page is built with id "-1", which sets it apart from the numbered pages.
        fragments.add(ShippingFragment.getInstance("-1"));
        // Pages after the first use ids "1" to "10", one page per title with the "-1" page. Page
        // order must follow tabTitle order, because the adapter pairs the two by index.
        for (int i=1;i<tabTitle.size();i++){
            fragments.add(ShippingFragment.getInstance(""+i));
        }
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(myPagerAdapter);
        // A limit of 10 keeps all 11 pages alive once created, so switching tabs does not rebuild a
        // ShippingFragment.
        viewPager.setOffscreenPageLimit(10);
        // setupWithViewPager creates one tab per adapter page and takes its label from the
        // adapter's page titles, so the pager must have its adapter before this call.
        tabLayout.setupWithViewPager(viewPager);
    }



    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
