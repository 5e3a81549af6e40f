/*
 * Resets an account password through a phone verification code. Tapping the get-code link runs a
 * captcha, and its token and authenticate values go to sendPhoneCode, which asks the server to
 * send a code and then starts a countdown thread that keeps the link disabled. The phone watcher
 * enables the link only for an 11-character number while counting is false, so the countdown and
 * the watcher share that flag. The submit button runs check and then getPassword, which posts the
 * phone, both passwords and the code, and closes the screen on success. loadDialog is created
 * lazily and shared by both requests.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.BaseInfo;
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
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;
    private ImageView ivSee, ivSee2;//是否显示密码
    private EditText etPhone;//手机号码
    private EditText etPassword;//密码1
    private EditText etPassword2;//密码2

    private ImageView ivDelete;
    private ImageView ivDelete2;

    /**
     * Current visibility of each password field; every tap on the matching eye icon swaps the
     * transformation and flips the flag.
     */
    private boolean type_see = false;//false为不显示密码，true为显示密码
    private boolean type_see2 = false;//false为不显示密码，true为显示密码
    private TextView tvGetCode;
    private EditText etCode;
    private Context mContext;
    /**
     * Seconds left in the countdown: 60 for the first run and reset to 120 when a run ends, so
     * later runs last 120 seconds.
     */
    private int count = 60;
    /**
     * True while the countdown thread runs; the phone watcher will not enable the code link during
     * that time.
     */
    private boolean counting = false;   //倒计时中
    private DialogUtil loadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        // initData sets the title text, so it must run after initView has looked up tvTitle.
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        ivSee = findViewById(R.id.iv_see);
        ivSee2 = findViewById(R.id.iv_see2);

        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);

        ivDelete = findViewById(R.id.iv_delete);
        tvGetCode = findViewById(R.id.tv_get_code);
        etCode = findViewById(R.id.et_code);

        ivDelete2 = findViewById(R.id.iv_delete2);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("忘记密码");
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);

        ivSee.setOnClickListener(this);
        ivSee2.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivDelete2.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached while it updates the UI so that any text change made
                // here cannot re-enter it; it is attached again at the end.
                etPhone.removeTextChangedListener(this);
                String value = etPhone.getText().toString().trim();
                if (value.equals("")) {
                    ivDelete.setVisibility(View.GONE);
                    tvGetCode.setTextColor(getResources().getColor(R.color.hint_text_color2));
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // Exactly 11 trimmed characters enable the link. For example, a 10-digit entry
                // keeps it grey and disabled. Only the length is checked, not the characters.
                if (value.length() == 11 && !counting) {
                    tvGetCode.setTextColor(getResources().getColor(R.color.yellow_color));
                    tvGetCode.setEnabled(true);
                } else {
                    tvGetCode.setTextColor(getResources().getColor(R.color.hint_text_color2));
                    tvGetCode.setEnabled(false);
                }
                etPhone.addTextChangedListener(this);
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher only toggles the clear button for the code field and, unlike the
                // phone watcher, does not trim the text.
                etCode.removeTextChangedListener(this);
                String value = etCode.getText().toString();
                if (value.equals("")) {
                    ivDelete2.setVisibility(View.GONE);
                } else {
                    ivDelete2.setVisibility(View.VISIBLE);
                }
                etCode.addTextChangedListener(this);
            }
        });
    }

    /**
     * 校验输入信息
     */
    private boolean check() {
        // Checks run in order and stop at the first failure, showing a single toast: phone, code,
        // password, confirmation, then whether the trimmed passwords are equal. The phone length
        // is not checked here.
        if (etPhone.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入手机号");
            return false;
        }
        if (etCode.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入验证码");
            return false;
        }
        if (etPassword.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入密码");
            return false;
        } else if (etPassword2.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请确认密码");
            return false;
        } else if (!etPassword.getText().toString().trim().equals(etPassword2.getText().toString().trim())) {
            ShowToast(mContext, "两次密码不相同，请重新输入");
            return false;
        }
        return true;
    }

    private void sendPhoneCode(String stoken, String authenticate) {
        // The first call only constructs the dialog, and later calls show the existing one; the
        // callbacks dismiss it only if it is showing.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("mobile", etPhone.getText().toString());
        map.put("type", "2");
        // sign is the MD5 of the untrimmed phone text followed by the constant sendPhoneSms, e.g.
        // the hash of "12345678901sendPhoneSms".
        map.put("sign", MD5Utils.string2MD5(etPhone.getText().toString() + "sendPhoneSms"));
        map.put("stoken", stoken);

        map.put("authenticate", authenticate);
        OkGoUtil.post(mContext, WebSite.SEND_PHONE_CODE, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "验证码发送成功");
                // Any successful response starts the countdown, whatever its body says, and the
                // link stays disabled until the countdown ends.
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

    /**
     * The worker thread ticks once per second. Each tick decrements count and posts a UI update
     * that shows the remaining seconds underlined. The final tick restores the label, re-enables
     * the link and clears counting.
     */
    public void startTime() {
        counting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (count > 0) {
                    try {
                        Thread.sleep(1000);
                        // last is computed from the decrement on this thread before posting,
                        // because the UI runnable resets count to 120 when it reaches zero.
                        // Rechecking count > 0 after that reset would start the loop over, so the
                        // break below ends it. For example, on the tick where count goes from 1 to
                        // 0, last is true and the thread exits.
                        boolean last = --count == 0;
                        ForgetPasswordActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // count is read when the runnable runs on the UI thread, which is
                                // not necessarily the value it had when the runnable was posted.
                                if (count != 0) {
                                    tvGetCode.setText(Html.fromHtml("<u>" + count + "s</u>"));
                                } else {
                                    tvGetCode.setText(Html.fromHtml("<u>" + getResources().getString(R.string.get_code) + "</u>"));
                                    tvGetCode.setEnabled(true);
                                    counting = false;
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
     * 找回密码请求
     */
    private void getPassword() {
        // Uses the same lazy dialog handling as sendPhoneCode.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("mobile", etPhone.getText().toString().trim());
        // Trimmed values are sent, matching what check compared.
        map.put("password", etPassword.getText().toString().trim());
        map.put("password2", etPassword2.getText().toString().trim());
        map.put("code", etCode.getText().toString().trim());
        OkGoUtil.post(mContext, WebSite.FIND_PASSWORD, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                BaseInfo info = gson.fromJson(result, BaseInfo.class);
                // Shows the server's msg and closes the screen for any successful response,
                // whatever that message says.
                ShowToast(mContext, info.getMsg());
                finish();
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
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.iv_delete2:
                etCode.setText("");
                break;
            case R.id.iv_see://可见密码
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text; the icon is swapped to match the new state.
                if (type_see) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee.setImageResource(R.mipmap.show);
                    Editable e = etPassword.getText();
                    Selection.setSelection(e, e.length());
                } else {
                    ivSee.setImageResource(R.mipmap.blank);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable e = etPassword.getText();
                    Selection.setSelection(e, e.length());
                }
                type_see = !type_see;
                break;
            case R.id.iv_see2://可见密码2
                if (type_see2) {
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee2.setImageResource(R.mipmap.show);
                    Editable e = etPassword2.getText();
                    Selection.setSelection(e, e.length());
                } else {
                    ivSee2.setImageResource(R.mipmap.blank);
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable e = etPassword2.getText();
                    Selection.setSelection(e, e.length());
                }
                type_see2 = !type_see2;
                break;
            case R.id.tv_get_code:
                // An empty phone field stops here; otherwise the captcha starts, and only its
                // success leads to the SMS request.
                if (etPhone.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入手机号码");
                    return;
                }
                startQPCaptcha(null);
                break;
            case R.id.btn_register:
                // check shows its own toast when it fails, so nothing else happens in that case.
                if (check()) {
                    getPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called with null, so no language pack object is set; the language is fixed to zh-cn and the
     * width is the screen width minus 80.
     */
    private void startQPCaptcha(JSONObject langPackModel){
        QPCaptchaConfig qpCaptchaConfig = new QPCaptchaConfig.Builder(this)
                .setAlpha(0.7f)
                .setWidth(ScreenUtils.getScreenWidth(this)-80)
                .setLangPackModel(langPackModel)
                .showLoadingView(true)
                .setLang("zh-cn")
                .setCallback(new QPCaptchaListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The captcha result is JSON parsed into CaptchaData; its token becomes
                        // stoken for the SMS request.
                        CaptchaData captchaData=new Gson().fromJson(result,CaptchaData.class);
                        sendPhoneCode(captchaData.getToken(), captchaData.getAuthenticate());
                    }

                    // Failure, error, cancel and load events are ignored, so no code is requested
                    // and the user must tap the link again.
                    @Override
                    public void onFail(String errorMsg) {

                    }

                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onLoaded() {

                    }
                }).build();
        // verify shows the captcha with this config; results arrive through the callback built
        // above.
        QPCapatcha.getInstance().verify(qpCaptchaConfig);
    }
}
