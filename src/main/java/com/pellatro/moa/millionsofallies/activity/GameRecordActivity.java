/*
 * Shows a page titled "试玩记录" whose only action is a back button. init prepares the header and the
 * system bars, sets the title, and then attaches the listener.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.util.BaseUtil;

public class GameRecordActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private TextView tvTitle;


    @Override
    public int getLayoutId() {
        return R.layout.activity_game_record;
    }

    @Override
    public void init() {
        mContext = this;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);

        // BaseUtil.setHeadTop is applied to the head_top view with a transparent color. On API 23
        // and above the layout extends under the status bar, and the light-status-bar flag
        // switches the status bar icons to dark.
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("试玩记录");
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
        }
    }
}
