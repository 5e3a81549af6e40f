package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.application.MyApplication;
import com.pellatro.moa.millionsofallies.appconfig.LoginInfo;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.entity.UTokenInfo;
import com.pellatro.moa.millionsofallies.entity.VXInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录：手机号密码登录或微信登录。成功后保存用户、获取utoken、发送LoginInfo并关闭。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private DialogUtil loadDialog;

    private TextView tvTitle;
    private EditText etPhone, etPassword;
    private ImageView ivSee, ivDelete;

    /**
     * True while the password is shown as plain text.
     */
    private boolean type_see = false;
    /**
     * 微信登录未绑定手机号时，等绑定成功后再保存
     */
    private LoginInfo vxLoginInfo;
    private static final int REQUEST_BIND_PHONE = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        mContext = this;
        // EventBus throws if an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so no VXInfo event reaches a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        ivSee = findViewById(R.id.iv_see);
        ivDelete = findViewById(R.id.iv_delete);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("登录");
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.al_wx_login).setOnClickListener(this);
        ivSee.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the phone field holds non-blank text.
                if (etPhone.getText().toString().trim().equals("")) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_see:
                if (type_see) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee.setImageResource(R.mipmap.show);
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivSee.setImageResource(R.mipmap.blank);
                }
                // Changing the transformation method can move the cursor. It is put back at the
                // end of the text.
                Editable etable = etPassword.getText();
                Selection.setSelection(etable, etable.length());
                type_see = !type_see;
                break;
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.btn_login:
                if (check()) {
                    Login();
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                break;
            case R.id.al_wx_login:
                // The code comes back through WXEntryActivity as a VXInfo event.
                SendAuth.Req req = new SendAuth.Req();
                // state comes back unchanged with the WeChat response.
                req.scope = "snsapi_userinfo";
                req.state = "login";
                MyApplication.mWxApi.sendReq(req);
                break;
        }
    }

    private boolean check() {
        if (etPhone.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入手机号码");
            return false;
        }
        if (etPassword.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入密码");
            return false;
        }
        return true;
    }

    /**
     * 手机号密码登录，参数与注册后的登录相同
     */
    private void Login() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("mobile", etPhone.getText().toString().trim());
        // The password is trimmed here as in check, so leading and trailing spaces are never sent.
        map.put("password", etPassword.getText().toString().trim());
        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("device_type", "3");
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion() + "");

        // Success leaves the dialog open. It closes only when getJxwToken finishes or fails.
        OkGoUtil.post(mContext, WebSite.PHONE_LOGIN, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                LoginInfo loginInfo = new Gson().fromJson(str, LoginInfo.class);
                loginSuccess(loginInfo);
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * With no threadMode set, this runs on whichever thread posts the VXInfo event.
     */
    @Subscribe
    public void onEvent(VXInfo info) {
        vxLogin(info.getCode());
    }

    /**
     * 用微信授权code登录。没有绑定手机号的账号先去绑定，绑定成功后才算登录。
     */
    private void vxLogin(String code) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("code", code);
        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("device_type", "3");
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion() + "");

        OkGoUtil.post(mContext, WebSite.VX_LOGIN, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                LoginInfo loginInfo = new Gson().fromJson(str, LoginInfo.class);
                // bindmobile 0 means the WeChat account has no phone yet.
                if (loginInfo.getData().getBindmobile() == 0) {
                    if (loadDialog.isShow()) {
                        loadDialog.dismiss();
                    }
                    // The token is passed to the bind screen because nothing is saved to SpConfig
                    // yet.
                    vxLoginInfo = loginInfo;
                    Intent intent = new Intent(mContext, VxBindPhoneActivity.class);
                    intent.putExtra("token", loginInfo.getData().getToken());
                    startActivityForResult(intent, REQUEST_BIND_PHONE);
                } else {
                    loginSuccess(loginInfo);
                }
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled bind saves nothing and leaves this screen open. Here vxLoginInfo and
        // loadDialog were both set by vxLogin.
        if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_OK) {
            // Marked bound locally so the saved user matches the server after binding.
            vxLoginInfo.getData().setBindmobile(1);
            // Shown again because it was dismissed before the bind screen opened.
            loadDialog.show();
            loginSuccess(vxLoginInfo);
        }
    }

    private void loginSuccess(LoginInfo loginInfo) {
        ShowToast(mContext, "登录成功");
        // Must come first: getJxwToken reads this stored user back and adds the utoken to it.
        SpConfig.getInstance(mContext).saveUserInfo(loginInfo.getData());
        getJxwToken(loginInfo);
    }

    /**
     * 与注册后相同，用刚保存的token获取utoken，然后通知首页并关闭
     */
    private void getJxwToken(final LoginInfo loginInfo) {
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "1");
        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion() + "");

        OkGoUtil.post(mContext, WebSite.LOGIN_JXW, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                UTokenInfo tokenInfo = new Gson().fromJson(str, UTokenInfo.class);
                // Without utoken data the login still completes, and the saved user simply has no
                // utoken.
                if (tokenInfo != null && tokenInfo.getData() != null) {
                    LoginData userInfo = SpConfig.getInstance(mContext).getUserInfo();
                    userInfo.setUtoken(tokenInfo.getData().getUtoken());
                    SpConfig.getInstance(mContext).saveUserInfo(userInfo);
                }
                // Posted only on success. If this request fails, the user is already saved, but no
                // LoginInfo is sent and the screen stays open.
                EventBus.getDefault().post(loginInfo);
                finish();
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }
}
