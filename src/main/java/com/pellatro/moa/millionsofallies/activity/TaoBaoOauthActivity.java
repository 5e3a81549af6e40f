package com.pellatro.moa.millionsofallies.activity;

import com.pellatro.moa.millionsofallies.entity.TaoBaoOauthEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 淘宝授权
 */
public class TaoBaoOauthActivity extends WebActivity {

    /**
     * Leaving the authorization page tells RebateActivity to check the binding again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy on every destroy, whether or not authorization went
        // through.
        EventBus.getDefault().post(new TaoBaoOauthEvent());
    }
}
