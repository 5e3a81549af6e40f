/*
 * Screen whose init does nothing and whose layout id is zero.
 */
package com.pellatro.moa.millionsofallies.activity;

/**
 * 用户信息界面
 */
public class UserMessageActivity extends BaseActivity {
    @Override
    public void init() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
