/*
 * Lets the user bind a phone number to the account, or replace one already bound, after a captcha
 * check and an SMS code. The stored user record read in initData selects the mode: an empty mobile
 * means a first binding, otherwise it is a change confirmed by a code sent to the old number.
 * Tapping get-code runs the captcha, whose success calls sendSms, which starts a resend countdown;
 * tapping finish validates the fields and calls bindPhone, which saves the new number locally and
 * closes the screen. The countdown field is shared between a worker thread and the UI thread.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.CaptchaData;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;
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

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle, tvGetCode, tvOldPhone, tvNewPhone, tvBind;
    private EditText etCode, etPhone;
    private View alOldPhone;
    /**
     * Stored user record; whether its mobile is empty chooses first-bind or change mode in every
     * handler, and it is rewritten after a successful bind.
     */
    private MineUserInfo.MineUserData.User info;
    private DialogUtil loadDialog;
    /**
     * Seconds left before another code can be requested; decremented by the thread in startTime
     * and set back to 120 on the UI thread when it reaches zero.
     */
    private int count = 120;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void init() {
        // initView must come before initData, which writes into the views it looks up.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvGetCode = findViewById(R.id.tv_get_code);
        alOldPhone = findViewById(R.id.al_old_phone);
        tvOldPhone = findViewById(R.id.tv_old_phone);
        tvNewPhone = findViewById(R.id.tv_new_phone);
        etCode = findViewById(R.id.et_code);
        etPhone = findViewById(R.id.et_phone);
        tvBind = findViewById(R.id.tv_finish);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("绑定手机号");
        info = SpConfig.getInstance(mContext).getUserInfo2();
        // A bound number switches the screen to change mode: the old number row appears and the
        // labels and hint refer to the old phone's code.
        if (!info.getMobile().equals("")) {
            alOldPhone.setVisibility(View.VISIBLE);
            tvOldPhone.setText(info.getMobile());
            tvNewPhone.setText("新手机号：");
            etCode.setHint("请输入旧手机验证码");
            tvBind.setText("完成");
        }
    }

    private void initListener() {
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.left_back).setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_get_code:
                // In first-bind mode the code goes to the typed number, so it must be filled in
                // first; in change mode it goes to the old number shown, so the new-number field
                // may still be empty.
                if (info.getMobile().equals("") && etPhone.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入手机号码");
                    return;
                }
                startQPCaptcha(null);
                break;
            case R.id.tv_finish:
                if (info.getMobile().equals("")) {
                    if (etPhone.getText().toString().trim().equals("")) {
                        ShowToast(mContext, "请输入手机号码");
                        return;
                    }
                    if (etCode.getText().toString().trim().equals("")) {
                        ShowToast(mContext, "请输入手机验证码");
                        return;
                    }
                } else {
                    if (etPhone.getText().toString().trim().equals("")) {
                        ShowToast(mContext, "请输入新手机号码");
                        return;
                    }
                    if (etCode.getText().toString().trim().equals("")) {
                        ShowToast(mContext, "请输入旧手机验证码");
                        return;
                    }
                }
                bindPhone();
                break;

        }

    }

    /**
     * In first-bind mode the typed number is sent as mobile; in change mode the displayed old
     * number is mobile and the typed one is newmobile, with the code checked against the old
     * number.
     */
    private void bindPhone() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> params = OkGoUtil.getMap();
        if (info.getMobile().equals("")) {
            params.put("mobile", etPhone.getText().toString());
        } else {
            params.put("mobile", tvOldPhone.getText().toString());
            params.put("newmobile", etPhone.getText().toString().trim());
        }
        params.put("code", etCode.getText().toString().trim());
        OkGoUtil.post(mContext, WebSite.MOBILE_BIND, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // info still holds the previous mobile here, so it still tells a first bind from a
                // change; the next lines overwrite it.
                if (info.getMobile().equals("")) {
                    ShowToast(mContext, "绑定手机成功");
                } else {
                    ShowToast(mContext, "修改绑定手机成功");
                }
                info.setMobile(etPhone.getText().toString().trim());
                // Persisting the new number means the next opening of this screen starts in change
                // mode.
                SpConfig.getInstance(mContext).saveUserInfo2(info);
                finish();
            }

            @Override
            public void onException(String error) {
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
     * token and authenticate come from the captcha result; sign is the MD5 of the target number
     * joined with a fixed suffix, and the target is the typed number when nothing is bound, else
     * the old number.
     */
    private void sendSms(String token, String authenticate) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> params = OkGoUtil.getMap();
        if (info.getMobile().equals("")) {
            params.put("mobile", etPhone.getText().toString().trim());
            params.put("sign", MD5Utils.string2MD5(etPhone.getText().toString() + "sendPhoneSms"));
        } else {
            params.put("mobile", tvOldPhone.getText().toString().trim());
            params.put("sign", MD5Utils.string2MD5(tvOldPhone.getText().toString() + "sendPhoneSms"));
        }

        params.put("type", "3");
        params.put("stoken", token);
        params.put("authenticate", authenticate);
        OkGoUtil.post(mContext, WebSite.SEND_PHONE_CODE, params, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "发送手机验证码成功");
                // The button stays disabled until the countdown restores it.
                tvGetCode.setEnabled(false);
                startTime();
            }

            @Override
            public void onException(String error) {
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
     * With count at 120, each second lowers it by one and shows 119 down to 1 on the button; when
     * it hits 0 the UI runnable restores the label, re-enables the button and resets count to 120
     * for the next request.
     */
    public void startTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (count > 0) {
                    try {
                        Thread.sleep(1000);
                        // The end is decided here on the worker thread, because the posted
                        // runnable may already have reset count to 120 before the loop test runs,
                        // which would otherwise start the countdown again.
                        boolean last = --count == 0;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads count when it runs, not when it was posted.
                                if (count != 0) {
                                    tvGetCode.setText(count + "");
                                } else {
                                    tvGetCode.setText("获取验证码");
                                    tvGetCode.setEnabled(true);
                                    count = 120;
                                }
                            }
                        });
                        if (last) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Always called with null, so no language pack is set; the captcha view is 80 narrower than
     * the screen, at 0.7 alpha.
     */
    private void startQPCaptcha(JSONObject lang) {
        QPCaptchaConfig captchaConfig = new QPCaptchaConfig.Builder(this)
                .setAlpha(0.7f)
                .setWidth(ScreenUtils.getScreenWidth(this) - 80)
                .setLangPackModel(lang)
                .showLoadingView(true)
                .setLang("zh-cn")
                .setCallback(new QPCaptchaListener() {

                    @Override
                    public void onSuccess(String activate) {
                        Gson gson = new Gson();
                        // The success string is JSON parsed into CaptchaData, whose token and
                        // authenticate fields feed sendSms; cancel, fail and error do nothing, so
                        // the user can simply tap again.
                        CaptchaData captcha = gson.fromJson(activate, CaptchaData.class);
                        sendSms(captcha.getToken(), captcha.getAuthenticate());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail(String error) {

                    }

                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onLoaded() {

                    }
                })
                .build();
        // The captcha appears only once verify is given the built config.
        QPCapatcha.getInstance().verify(captchaConfig);
    }
}
