/*
 * Runs phone sign-up: a phone number, an SMS code and two password fields feed a chain of requests
 * that ends by closing the screen. Tapping the code button opens a captcha, and the captcha's
 * token and authenticate value are sent with the SMS request. A successful SMS request starts a
 * background countdown that shares count and counting with the phone field's watcher. The register
 * button validates the fields and posts the registration; its success triggers a login, and login
 * success stores the user and requests a token. That last request writes the token into the stored
 * user and finishes the activity, and every request in the chain reuses the one loadDialog.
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
import com.pellatro.moa.millionsofallies.appconfig.LoginInfo;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.CaptchaData;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.entity.UTokenInfo;
import com.pellatro.moa.millionsofallies.util.ActivityManager;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Created by the first request that runs; every later request calls show() on the same
     * instance instead of creating a new one.
     */
    private DialogUtil loadDialog;

    private TextView tvTitle;
    private EditText etPhone, etPassword, etPassword2, etCode;
    private ImageView ivSee, ivSee2, ivDelete,ivDelete2;
    private TextView tvGetCode;

    /**
     * True means etPassword currently shows plain text. Both flags start false (masked) and flip
     * after each tap on their eye icon.
     */
    private boolean type_see = false;
    private boolean type_see2 = false;
    /**
     * Seconds left in the resend countdown, written by the worker thread and reset by the UI
     * thread. The first countdown starts at 60; when it reaches 0 the UI thread sets it to 120, so
     * every later countdown runs 120 seconds.
     */
    private int count=60;
    /** True while the resend countdown runs; the phone watcher keeps the button disabled. */
    private boolean counting = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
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
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);
        etCode = findViewById(R.id.et_code);
        ivSee = findViewById(R.id.iv_see);
        ivSee2 = findViewById(R.id.iv_see2);
        ivDelete = findViewById(R.id.iv_delete);
        tvGetCode = findViewById(R.id.tv_get_code);
        ivDelete2 = findViewById(R.id.iv_delete2);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top),R.color.transparent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //设置status bar的字体颜色（前景色）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    private void initData() {
        tvTitle.setText("注册");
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
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while it runs and reattached at the end, so it is never
                // registered twice.
                etPhone.removeTextChangedListener(this);
                String str = etPhone.getText().toString().trim();
                // A whitespace-only entry counts as empty here because the text is trimmed.
                if (str.equals("")) {
                    ivDelete.setVisibility(View.GONE);
                    tvGetCode.setTextColor(getResources().getColor(R.color.hint_text_color2));
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }

                // The code button is enabled only at exactly 11 trimmed characters and while no
                // countdown runs. Any other length, including a trailing partial number, disables
                // it and greys it out.
                if (str.length()==11 && !counting) {
                    tvGetCode.setTextColor(getResources().getColor(R.color.yellow_color));
                    tvGetCode.setEnabled(true);
                }else {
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
            public void afterTextChanged(Editable editable) {
                // Unlike the phone watcher this one does not trim, so a lone space still shows the
                // clear icon.
                etCode.removeTextChangedListener(this);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_see:
                // When the flag is true the field is visible, so the tap masks it again. When it
                // is false the tap reveals it. Either way the cursor is put back at the end of the
                // text so typing continues after the last character.
                if (type_see) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee.setImageResource(R.mipmap.show);
                    Editable etable = etPassword.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    ivSee.setImageResource(R.mipmap.blank);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable etable = etPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
                type_see = !type_see;
                break;
            case R.id.iv_see2:
                if (type_see2) {
                    etPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSee2.setImageResource(R.mipmap.show);
                    Editable etable = etPassword2.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    ivSee2.setImageResource(R.mipmap.blank);
                    etPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable etable = etPassword2.getText();
                    Selection.setSelection(etable, etable.length());
                }
                type_see2 = !type_see2;
                break;
            case R.id.iv_delete:
                // Clearing the text fires the phone watcher, which hides the clear icon and
                // disables the code button.
                etPhone.setText("");
                break;
            case R.id.iv_delete2:
                etCode.setText("");
                break;
            case R.id.btn_register:
                // check() must pass before Register runs, so no request is sent while any of the
                // four fields is empty.
                if(check()){
                   Register();
                }
                break;
            case R.id.tv_get_code:
                // Only emptiness is tested here; the 11-character rule is enforced by the phone
                // watcher enabling or disabling this button.
                if (etPhone.getText().toString().trim().equals("")) {
                    ShowToast(mContext, "请输入手机号码");
                    return;
                }
                // The captcha's onSuccess callback, not this click, is what sends the SMS request.
                startQPCaptcha(null);
                break;
        }
    }

    /**
     * Posts the SMS request with the captcha results. The sign is the MD5 of the raw phone text
     * followed by the literal sendPhoneSms; for example, text 12345678901 is hashed as
     * 12345678901sendPhoneSms.
     */
    private void sendPhoneCode(String stoken,String authenticate){
        if (loadDialog==null){
            loadDialog = new DialogUtil(mContext);
        }else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        // The phone is sent untrimmed here, the same raw text used for the sign, so the two values
        // always agree.
        map.put("mobile", etPhone.getText().toString());
        map.put("type", "1");
        String str = etPhone.getText().toString()+"sendPhoneSms";
        map.put("sign", MD5Utils.string2MD5(str));
        map.put("stoken", stoken);
        map.put("authenticate", authenticate);

        OkGoUtil.post(mContext, WebSite.SEND_PHONE_CODE, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
               if (loadDialog.isShow()){
                   loadDialog.dismiss();
               }
                ShowToast(mContext,"验证码发送成功");
                // counting is set inside startTime, so the phone watcher also keeps the button
                // disabled until the countdown ends.
                tvGetCode.setEnabled(false);
                startTime();
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs the countdown on a new thread that sleeps one second per step and posts each label
     * update to the UI thread. For example, starting at 60, the label shows 59s after one second
     * and 1s after 59 seconds. At 0 it shows the get_code text, re-enables the button, clears
     * counting and sets count to 120.
     */
    public void startTime() {
        counting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (count>0) {
                    try {
                        Thread.sleep(1000L);
                        // The decrement happens on the worker thread, and last is taken from that
                        // result before the UI runnable is posted.
                        boolean last = --count == 0;
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads count when it runs on the UI thread, not the
                                // value it had when it was posted.
                                if(count!=0){
                                    tvGetCode.setText(Html.fromHtml("<u>"+count+"s"+"</u>"));
                                }else{
                                    tvGetCode.setText(Html.fromHtml("<u>"+getResources().getString(R.string.get_code)+"</u>"));
                                    tvGetCode.setEnabled(true);
                                    counting = false;
                                    count = 120;
                                }
                            }
                        });
                        // Not on count: the UI thread may already have reset it to 120.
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
     * Posts the trimmed form fields along with the device identifiers and the fixed device_type
     * "3". On success it hands the same phone and password to Login.
     */
    private void Register() {
        if (loadDialog==null){
            loadDialog = new DialogUtil(mContext);
        }else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("mobile", etPhone.getText().toString().trim() );
        map.put("password", etPassword.getText().toString().trim());
        map.put("password2", etPassword2.getText().toString().trim());
        map.put("code", etCode.getText().toString().trim());

        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("device_type", "3");
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version",DevicesUtil.getVersion()+"");

        OkGoUtil.post(mContext, WebSite.PHONE_REGISTER, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                // The dialog is dismissed here and shown again by Login, which finds loadDialog
                // already created.
                Login();
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Logs in with the just-registered phone and password, parses the response with Gson and saves
     * its data as the user info. The dialog stays open on success; getJxwToken closes it.
     */
    private void Login() {
        if (loadDialog==null){
            loadDialog = new DialogUtil(mContext);
        }else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("password", etPassword.getText().toString().trim());
        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("device_type", "3");
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion()+"");

        OkGoUtil.post(mContext, WebSite.PHONE_LOGIN, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                Gson gson = new Gson();
                LoginInfo loginInfo = gson.fromJson(str, LoginInfo.class);
                LoginData data = loginInfo.getData();

                ShowToast(mContext,"登录成功");
                SpConfig.getInstance(mContext).saveUserInfo(data);

                ActivityManager.FinishOneActivity("LoginActivity");
                // Must come after saveUserInfo, because getJxwToken reads the saved user back to
                // attach the token.
                getJxwToken();
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches a token and writes it into the stored user info. Unlike the earlier requests it
     * passes true as the fourth argument to OkGoUtil.post. Only its onSuccess finishes the
     * activity.
     */
    private void getJxwToken(){
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("type", "1");
        map.put("device", DevicesUtil.getIMEI(mContext));
        map.put("oaid", DevicesUtil.getIdfa(this));
        map.put("version", DevicesUtil.getVersion()+"");

        OkGoUtil.post(mContext, WebSite.LOGIN_JXW, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                UTokenInfo tokenInfo = gson.fromJson(str, UTokenInfo.class);
                // When the response has no data, the stored user is left without a token, but the
                // screen still finishes.
                if (tokenInfo!=null&&tokenInfo.getData()!=null){
                    String token=  tokenInfo.getData().getUtoken();
                    LoginData userInfo = SpConfig.getInstance(mContext).getUserInfo();
                    userInfo.setUtoken(token);
                    SpConfig.getInstance(mContext).saveUserInfo(userInfo);
                }
                finish();
            }

            @Override
            public void onException(String str) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }
        });
    }
    /**
     * Tests the fields in the order phone, code, password, confirmation, and returns false with a
     * toast at the first one that is empty after trimming. Only emptiness is tested; the two
     * passwords are not compared here.
     */
    private boolean check(){
        if (etPhone.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入手机号码");
            return false;
        }
        if (etCode.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入验证码");
            return false;
        }
        if (etPassword.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入密码");
            return false;
        }
        if (etPassword2.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请确认密码");
            return false;
        }
        return true;
    }
    /**
     * Builds and launches the captcha dialog: alpha 0.7, screen width minus 80, language zh-cn and
     * a loading view, with langPack passed through unchanged, which is null from the click
     * handler. Only onSuccess does any work, so cancel, fail and error leave the screen as it was.
     */
    private void startQPCaptcha(JSONObject langPack) {
        QPCaptchaConfig config = new QPCaptchaConfig.Builder(this)
                .setAlpha(0.7f)
                .setWidth(ScreenUtils.getScreenWidth(this) - 80)
                .setLangPackModel(langPack)
                .showLoadingView(true)
                .setLang("zh-cn")
                .setCallback(new QPCaptchaListener() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        // The callback string is JSON; its token goes to the stoken parameter and
                        // its authenticate value to authenticate.
                        CaptchaData captchaData = gson.fromJson(s, CaptchaData.class);

                        sendPhoneCode(captchaData.getToken(), captchaData.getAuthenticate());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(String s) {

                    }

                    @Override
                    public void onFail(String s) {

                    }
                })
                .build();
        QPCapatcha.getInstance().verify(config);
    }
}
