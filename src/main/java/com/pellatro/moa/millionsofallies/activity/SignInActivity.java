package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.BaseInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 每日签到
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private DialogUtil loadDialog;
    private TextView tvTitle, tvDays, tvGold, tvSign;
    /**
     * Whether today's sign-in is done, from the last sign info load.
     */
    private boolean isSign;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        // getData runs before the listeners are set. Until the info loads, isSign stays false, so
        // an early tap calls signIn.
        getData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDays = findViewById(R.id.tv_days);
        tvGold = findViewById(R.id.tv_gold);
        tvSign = findViewById(R.id.tv_sign);
        tvTitle.setText("每日签到");
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        tvSign.setOnClickListener(this);
    }

    //获取签到信息
    private void getData() {
        // The first call only creates the dialog here. show() is called only when it already
        // exists, as on the reload after signIn.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.GET_SIGN_INFO, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                try {
                    // A body without a data object throws JSONException, which leaves the texts
                    // and isSign as they were.
                    JSONObject data = new JSONObject(s).getJSONObject("data");
                    // Only is_sign equal to 1 counts as signed. A missing field reads as 0 through
                    // optInt.
                    isSign = data.optInt("is_sign") == 1;
                    tvDays.setText("已连续签到" + data.optInt("days") + "天");
                    tvGold.setText("每日签到可得" + data.optInt("gold") + "金币");
                    tvSign.setText(isSign ? "今日已签到" : "立即签到");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String message) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    //签到
    private void signIn() {
        // signIn is reached only from a click, after init has already run getData, which creates
        // loadDialog.
        loadDialog.show();
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.SIGN_IN, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The success path leaves the dialog open. The getData reload dismisses it when
                // the info comes back.
                ShowToast(mContext, new Gson().fromJson(s, BaseInfo.class).getMsg());
                // Reloading shows the new day count and turns the button to signed.
                getData();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String message) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_sign:
                // isSign keeps its old value until the reload after signIn finishes.
                if (isSign) {
                    ShowToast(mContext, "今日已签到");
                } else {
                    signIn();
                }
                break;
        }
    }
}
