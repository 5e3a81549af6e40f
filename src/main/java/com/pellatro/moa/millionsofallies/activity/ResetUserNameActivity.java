/*
 * Lets the user edit their nickname and send it to the server. The current nickname arrives as the
 * "nickname" intent extra and prefills the field. Tapping save first checks that the trimmed input
 * is not empty, then posts it through OkGoUtil. On a successful response the screen shows a toast,
 * posts a RefreshUser and a CloseEvent on the default EventBus, and finishes. The back button
 * simply finishes.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.CloseEvent;
import com.pellatro.moa.millionsofallies.entity.RefreshUser;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ResetUserNameActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mBack;
    private TextView mTitle;
    private EditText mUserName;
    private Button mSave;
    private String userName;

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        BaseUtil.setHeadTop(this, this.findViewById(R.id.head_top), R.color.transparent);
        // The light status-bar flag exists only from API 23 (M), so both flags are set only from
        // that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and passing null to setText
            // leaves the field empty.
            userName = intent.getStringExtra("nickname");
        }
        mBack = findViewById(R.id.left_back);
        mTitle = findViewById(R.id.tv_title);
        mUserName = findViewById(R.id.et_username);
        mSave = findViewById(R.id.tv_save);

        mUserName.setText(userName);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mTitle.setText("编辑昵称");
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_username;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_save:
                // Whitespace-only input counts as empty here, but saveData sends the field text
                // untrimmed.
                if (StringUtil.isEmpty(mUserName.getText().toString().trim())) {
                    ShowToast(this, "请输入昵称");
                } else {
                    saveData();
                }
                break;
        }
    }

    private void saveData() {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("nickname", mUserName.getText().toString());

        OkGoUtil.post(this, CommonWeb.CHANGE_USER_NAME, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                ShowToast(ResetUserNameActivity.this, "昵称修改成功");
                // Both events are posted before finish(), so subscribers on the default bus run
                // while this screen is still closing.
                EventBus.getDefault().post(new RefreshUser());
                EventBus.getDefault().post(new CloseEvent());
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String errcode) {

            }
        });
    }
}
