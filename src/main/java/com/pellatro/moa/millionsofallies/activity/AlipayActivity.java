package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 绑定支付宝
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private DialogUtil loadDialog;
    private TextView tvTitle;
    private EditText etAlipay, etRealname;
    /**
     * "bind" when opened on the way to a withdrawal, which then goes on to the withdrawal screen.
     */
    private String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alipay;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        initListener();
    }

    private void initView() {
        // from is null when the screen is opened without the extra. The equals call below is
        // written to accept that.
        from = getIntent().getStringExtra("from");
        tvTitle = findViewById(R.id.tv_title);
        etAlipay = findViewById(R.id.et_alipay);
        etRealname = findViewById(R.id.et_realname);
        tvTitle.setText("绑定支付宝");
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_bind:
                // Input is trimmed, so a field with only spaces counts as empty and no request is
                // sent.
                if (etAlipay.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入支付宝账号");
                    return;
                }
                if (etRealname.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入真实姓名");
                    return;
                }
                bindAlipay();
                break;
        }
    }

    private void bindAlipay() {
        // The dialog is created on the first request and kept. Later requests show the same one
        // again.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        // Final copies are taken at send time. The success callback stores exactly what was sent,
        // even if the fields change meanwhile.
        final String alipay = etAlipay.getText().toString().trim();
        final String realname = etRealname.getText().toString().trim();
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("alipay", alipay);
        map.put("realname", realname);
        OkGoUtil.post(mContext, WebSite.ALIPAY_BIND, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "绑定支付宝成功");
                // The stored profile gets the account, so the next withdrawal tap skips this screen.
                MineUserInfo.MineUserData.User user = SpConfig.getInstance(mContext).getUserInfo2();
                user.setAlipay(alipay);
                user.setRealname(realname);
                SpConfig.getInstance(mContext).saveUserInfo2(user);
                if ("bind".equals(from)) {
                    startActivity(new Intent(mContext, CashWithdrawalActivity.class));
                }
                // The screen finishes after success whether or not it goes on to the withdrawal
                // screen.
                finish();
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
}
