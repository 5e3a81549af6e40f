/*
 * Lets a user who arrived with a login token bind a phone number and set a password. Typing an
 * 11-digit number enables the get-code link. Tapping it runs a puzzle captcha, and the captcha's
 * success result feeds sendSms. A successful send starts a 120-second countdown on a background
 * thread, and the link stays disabled while it runs. The bind button validates all four fields
 * before bindPhone posts them with the token; on success the screen returns RESULT_OK and closes.
 * Both the back key and the back arrow go through a confirmation dialog instead of closing
 * directly.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.CaptchaData;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.MD5Utils;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.ScreenUtils;
import com.welronia.capatcha.QPCapatcha;
import com.welronia.capatcha.QPCaptchaConfig;
import com.welronia.capatcha.QPCaptchaListener;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 微信绑定手机号
 */
public class VxBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;    //标题
    private EditText etPhone;    //手机号
    private ImageView ivDelete,ivDelete2;  //删除
    private TextView tvGetCode;  //获取短信验证码
    private EditText etCode;    //验证码
    private EditText etPassword;   //密码
    private EditText etPassWord2;   //确认密码
    private ImageView ivSee,ivSee2;  //显示隐藏密码

    private Context mContext;
    private Dialog dialog;  //点击退出弹框
    /**
     * Seconds left in the countdown. The timer thread decrements it, and the UI thread resets it
     * to 120 when it reaches zero.
     */
    private int count = 120;   //发送验证码倒计时
    /**
     * True from startTime until the countdown ends. The phone watcher reads it, so editing the
     * number cannot re-enable the get-code link mid-countdown.
     */
    private boolean counting = false;   //倒计时中
    /**
     * Taken from the "token" extra and sent with both the SMS and bind requests. It stays null
     * when the intent has no extras.
     */
    private String token;   //登录凭证
    /**
     * False means etPassword is masked. Each tap on ivSee swaps the transformation and then flips
     * this flag.
     */
    private boolean type_see = false;    //密码显示类型
    private boolean type_see2 = false;    //密码显示类型
    /**
     * Created by the first request that needs it and reused by later ones.
     */
    private DialogUtil loadDialog;

    @Override
    public void init() {
        // initView must run first because initData and initListener use the views it looks up.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vx_bind_phone;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        etPhone = findViewById(R.id.et_phone);
        ivDelete = findViewById(R.id.iv_delete);
        ivDelete2 = findViewById(R.id.iv_delete2);
        tvGetCode = findViewById(R.id.tv_get_code);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        etPassWord2 = findViewById(R.id.et_password2);
        ivSee = findViewById(R.id.iv_see);
        ivSee2 = findViewById(R.id.iv_see2);

        findViewById(R.id.btn_register).setOnClickListener(this);
        ivSee.setOnClickListener(this);
        ivSee2.setOnClickListener(this);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // The light status bar flag needs API 23, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvTitle.setText("绑定手机号");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            token = bundle.getString("token");   //登录凭证
        }
    }

    /**
     * 初始化点击监听
     */
    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivDelete2.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while it updates the icon and link, and reattached at
                // the end so it stays registered once.
                etPhone.removeTextChangedListener(this);
                String str = etPhone.getText().toString().trim();
                if (str.equals("")) {
                    ivDelete.setVisibility(View.GONE);
                    tvGetCode.setTextColor(getResources().getColor(R.color.hint_text_color2));  //获取验证码
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // The link is enabled only for exactly 11 trimmed characters with no countdown
                // running. For example, 10 characters, or any input during a countdown, leave it
                // grey and disabled; clearing the field also hides the delete icon.
                if(str.length() == 11 && !counting){
                    tvGetCode.setTextColor(getResources().getColor(R.color.yellow_color));  //获取验证码
                    tvGetCode.setEnabled(true);
                }else {
                    tvGetCode.setTextColor(getResources().getColor(R.color.hint_text_color2)); //获取验证码
                    tvGetCode.setEnabled(false);
                }
                etPhone.addTextChangedListener(this);
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                etCode.removeTextChangedListener(this);
                // Unlike the phone watcher, this one does not trim the text, so a field holding
                // only spaces still shows the delete icon.
                String str = etCode.getText().toString();
                if (str.equals("")) {
                    ivDelete2.setVisibility(View.GONE);
                } else {
                    ivDelete2.setVisibility(View.VISIBLE);
                }
                etCode.addTextChangedListener(this);
            }
        });
    }

    /**
     * 退出绑定手机号点击弹框
     */
    public void showDialog() {
        dialog = new Dialog(mContext, R.style.DialgStyle);
        // The dialog is not cancelable, so outside touches and back do not close it. Only cancel,
        // which just closes the dialog, or confirm, which also finishes the activity, can dismiss
        // it.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_model, null);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_message.setText("退出绑定手机号将无法登录，确定退出？");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setContentView(dialogView);
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(){
        // On first use the helper is only constructed, and later calls show the existing one. Each
        // callback dismisses it only if it reports itself shown.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("token", token);
        // The mobile number is sent as typed, while the code and both passwords are sent trimmed,
        // matching the trimmed checks in onClick.
        map.put("mobile", etPhone.getText().toString());
        map.put("code", etCode.getText().toString().trim());
        map.put("password", etPassword.getText().toString().trim());
        map.put("password2", etPassWord2.getText().toString().trim());

        OkGoUtil.post(mContext, WebSite.MOBILE_BIND, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "绑定手机成功");
                // The result is set before finish so the calling screen receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onException(String msg) {
                // On exception or error only the loading dialog is closed; the screen stays open
                // so the user can try again.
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
     * 开始倒计时
     */
    public void startTime(){
        // This flag is set on the UI thread before the worker starts, so the phone watcher sees it
        // at once.
        counting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second, decrements count, then posts a UI update. Starting
                // from 120, the link reads 119s after one second. After the 120th tick count is 0,
                // so the UI restores the get-code text, re-enables the link, clears counting and
                // resets count to 120.
                while(count > 0) {
                    try {
                        Thread.sleep(1000);
                        // last is captured on the worker before the UI post. The UI thread resets
                        // count to 120, so a loop relying on count > 0 alone could keep running.
                        boolean last = --count == 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (count==0){
                                    tvGetCode.setText(Html.fromHtml("<u>"+getResources().getString(R.string.get_code)+"</u>"));
                                    tvGetCode.setEnabled(true);
                                    counting = false;
                                    count = 120;
                                }else {
                                    tvGetCode.setText(Html.fromHtml("<u>"+count+"s</u>"));
                                }
                            }
                        });
                        if (last) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop carries on with the same
                        // count.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 发送手机验证码
     */
    private void sendSms(String stoken,String authenticate) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("token", token);
        map.put("type", "3");
        map.put("mobile", etPhone.getText().toString().trim());
        // The sign is the MD5 of the untrimmed phone text followed by the fixed suffix
        // sendPhoneSms. The mobile field itself is sent trimmed.
        map.put("sign", MD5Utils.string2MD5(etPhone.getText().toString() + "sendPhoneSms"));
        // stoken and authenticate are the values returned by a successful captcha in
        // startQPCaptcha.
        map.put("stoken", stoken);
        map.put("authenticate", authenticate);
        OkGoUtil.post(mContext, WebSite.SEND_PHONE_CODE, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String msg, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "发送手机验证码成功");
                // The link is disabled before the countdown starts; the countdown re-enables it
                // when it reaches zero.
                tvGetCode.setEnabled(false);
                startTime();
            }

            @Override
            public void onException(String msg) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:    //返回
                showDialog();
                break;
            case R.id.iv_see:    //显示隐藏密码
                // Swapping the transformation method resets the caret, so each branch moves it
                // back to the end of the text. A masked field becomes visible with the blank icon,
                // and a visible one becomes masked with the show icon.
                if (type_see) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee.setImageResource(R.mipmap.show);
                    Editable ea = etPassword.getText();
                    Selection.setSelection(ea, ea.length());
                } else {
                    ivSee.setImageResource(R.mipmap.blank);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable ea = etPassword.getText();
                    Selection.setSelection(ea, ea.length());
                }
                type_see = !type_see;
                break;
            case R.id.iv_see2:    //显示隐藏密码
                if (type_see2) {
                    etPassWord2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee2.setImageResource(R.mipmap.show);
                    Editable ea = etPassWord2.getText();
                    Selection.setSelection(ea, ea.length());
                } else {
                    ivSee2.setImageResource(R.mipmap.blank);
                    etPassWord2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable ea = etPassWord2.getText();
                    Selection.setSelection(ea, ea.length());
                }
                type_see2 = !type_see2;
                break;
            case R.id.iv_delete:     //删除手机号
                etPhone.setText("");
                break;
            case R.id.iv_delete2:     //删除验证码
                etCode.setText("");
                break;
            case R.id.tv_get_code:     //获取验证码
                // Only emptiness is checked here; the 11-digit rule comes from the phone watcher,
                // which enables the link.
                if (etPhone.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入手机号码");
                    return;
                }
                // No language pack is passed; the captcha config still sets zh-cn.
                startQPCaptcha(null);
                break;
            case R.id.btn_register:     //确认绑定
                // Checks run in order and stop at the first failure with a toast: phone, code,
                // password, confirmation, then equality of the two trimmed passwords. bindPhone is
                // called only when all of them pass.
                if (etPhone.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入手机号码");
                    return;
                }
                if (etCode.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入验证码");
                    return;
                }
                if (etPassword.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入密码");
                    return;
                }
                if (etPassWord2.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请确认密码");
                    return;
                }
                if(!etPassword.getText().toString().trim().equals(etPassWord2.getText().toString().trim())){
                    ShowToast(mContext, "两次输入的密码不一致");
                    return;
                }
                bindPhone();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the same confirmation dialog as the back arrow, so leaving this way needs a
        // confirm.
        showDialog();
    }

    /**
     * 启动拼图验证
     * @param langPackModel 语言包
     */
    private void startQPCaptcha(JSONObject langPackModel) {
        QPCaptchaConfig.Builder builder = new QPCaptchaConfig.Builder(this);
        // The captcha is sized to the screen width minus 80, with 0.7 alpha, a loading view and
        // zh-cn text.
        QPCaptchaConfig captchaConfig = builder.setAlpha(0.7f).setWidth(ScreenUtils.getScreenWidth(this) - 80).setLangPackModel(langPackModel).showLoadingView(true).setLang("zh-cn").setCallback(new QPCaptchaListener() {
            @Override
            public void onSuccess(String result) {
                //获取token和authenticate之后发送验证码
                Gson gson = new Gson();
                // The success result is parsed as JSON into CaptchaData. Its token and
                // authenticate values become the stoken and authenticate fields of the SMS
                // request.
                CaptchaData captchaData = gson.fromJson(result, CaptchaData.class);
                sendSms(captchaData.getToken(), captchaData.getAuthenticate());
            }

            // Fail, error, cancel and loaded do nothing, so after a failed or cancelled captcha no
            // SMS is sent and the link keeps its state.
            @Override
            public void onFail(String result) {
            }

            @Override
            public void onError(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onLoaded() {
            }
        }).build();

        QPCapatcha.getInstance().verify(captchaConfig);
    }

}
