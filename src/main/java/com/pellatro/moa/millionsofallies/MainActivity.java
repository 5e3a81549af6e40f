package com.pellatro.moa.millionsofallies;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pellatro.moa.millionsofallies.activity.BaseActivity;
import com.pellatro.moa.millionsofallies.fragment.GameFragment;
import com.pellatro.moa.millionsofallies.fragment.IntegralFragment;
import com.pellatro.moa.millionsofallies.fragment.MainFragment;
import com.pellatro.moa.millionsofallies.fragment.MineFragment;
import com.pellatro.moa.millionsofallies.fragment.TaskFragment;

/**
 * 主页：底部五个标签，首页、综合任务、游戏、简单任务、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivFirst, ivSecond, ivThird, ivFour, ivFive;
    private ImageView[] ivTabs;
    private TextView[] tvTabs;

    private MainFragment mainFragment;
    private TaskFragment taskFragment;
    private GameFragment gameFragment;
    private IntegralFragment integralFragment;
    private MineFragment mineFragment;
    private Fragment[] fragments;
    private Fragment currentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivFirst = findViewById(R.id.iv_first);
        ivSecond = findViewById(R.id.iv_second);
        ivThird = findViewById(R.id.iv_third);
        ivFour = findViewById(R.id.iv_four);
        ivFive = findViewById(R.id.iv_five);
        ivTabs = new ImageView[]{ivFirst, ivSecond, ivThird, ivFour, ivFive};
        tvTabs = new TextView[]{findViewById(R.id.tv_first), findViewById(R.id.tv_second),
                findViewById(R.id.tv_third), findViewById(R.id.tv_four), findViewById(R.id.tv_five)};
    }

    private void initData() {
        mainFragment = MainFragment.newInstance();
        taskFragment = TaskFragment.newInstance();
        gameFragment = GameFragment.newInstance();
        integralFragment = IntegralFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        fragments = new Fragment[]{mainFragment, taskFragment, gameFragment, integralFragment, mineFragment};
        // Runs after fragments is filled, because changeView indexes it. This adds mainFragment
        // and makes it the current page.
        changeView(ivFirst);
        // mineFragment is added now but kept hidden. The first tap on the fifth tab therefore
        // finds it added, so it is shown and getUserData runs.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mineFragment).hide(mineFragment).commit();
    }

    private void initListener() {
        findViewById(R.id.al_first).setOnClickListener(this);
        findViewById(R.id.al_second).setOnClickListener(this);
        findViewById(R.id.al_third).setOnClickListener(this);
        findViewById(R.id.al_four).setOnClickListener(this);
        findViewById(R.id.al_five).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.al_first:
                changeView(ivFirst);
                break;
            case R.id.al_second:
                changeView(ivSecond);
                break;
            case R.id.al_third:
                changeView(ivThird);
                break;
            case R.id.al_four:
                changeView(ivFour);
                break;
            case R.id.al_five:
                changeView(ivFive);
                break;
        }
    }

    /**
     * 切换底部标签。第一次打开的页面自己加载数据，再次打开时调用它的刷新方法。
     */
    public void changeView(ImageView iv) {
        // If iv is none of the tabs, index stays 0 and the first page opens.
        int index = 0;
        for (int i = 0; i < ivTabs.length; i++) {
            ivTabs[i].setSelected(ivTabs[i] == iv);
            tvTabs[i].setTextColor(getResources().getColor(ivTabs[i] == iv ? R.color.yellow_color : R.color.color_6a6a6a));
            if (ivTabs[i] == iv) {
                index = i;
            }
        }
        Fragment fragment = fragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Tapping the tab that is already open hides nothing. It still reaches show and reload
        // below, so the same tab refreshes.
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
            reload(fragment);
        } else {
            // A page added here loads its own data, so reload is skipped for it.
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        // currentFragment is set for both the added and the shown page, so the next switch hides
        // the right one.
        currentFragment = fragment;
    }

    /**
     * Only the five pages in fragments reach this method. The last branch therefore handles
     * mineFragment.
     */
    private void reload(Fragment fragment) {
        if (fragment == mainFragment) {
            mainFragment.LoadingData();
        } else if (fragment == taskFragment) {
            taskFragment.getData();
        } else if (fragment == gameFragment) {
            gameFragment.reload();
        } else if (fragment == integralFragment) {
            integralFragment.getData();
        } else {
            mineFragment.getUserData();
        }
    }

    /**
     * 游戏列表在本页以请求码0申请权限，它们自己不处理结果，结果回来后重新加载当前列表的第一页
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The game list reloads on any result with code 0, whether or not the permission was
        // granted.
        if (requestCode == 0) {
            gameFragment.reload();
        }
    }
}
