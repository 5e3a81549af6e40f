/*
 * Changes an account password: the user enters the old password and the new one twice, and each of
 * the three fields has its own eye icon that toggles masking. The confirm button validates locally
 * and then sends a single request with all three values. On success the screen toasts and closes;
 * on failure it only hides the loading dialog, leaving the fields for editing.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private TextView tvTitle;
    private ImageView ivSeeOld, ivSee, ivSee2;
    private EditText etOldPassword, etPassword, etPassword2;
    /**
     * Each flag is true while its field shows plain text. All three start false (masked) and flip
     * after every tap on their icon.
     */
    private boolean type_see_old = false;
    private boolean type_see = false;
    private boolean type_see2 = false;
    /**
     * Created on the first request and reused; later requests call show() on it.
     */
    private DialogUtil loadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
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
        etOldPassword = findViewById(R.id.et_old_password);
        etPassword = findViewById(R.id.et_password);
        etPassword2 = findViewById(R.id.et_password2);
        ivSeeOld = findViewById(R.id.iv_see_old);
        ivSee = findViewById(R.id.iv_see);
        ivSee2 = findViewById(R.id.iv_see2);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top),R.color.transparent);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //设置status bar的字体颜色（前景色）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("修改密码");
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        ivSeeOld.setOnClickListener(this);
        ivSee.setOnClickListener(this);
        ivSee2.setOnClickListener(this);
        findViewById(R.id.btn_confrim).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.iv_see_old:
                // The same toggle pattern is used for all three fields: a true flag masks the
                // field, a false flag reveals it, and the cursor is then moved to the end of the
                // text.
                if (type_see_old) {
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivSeeOld.setImageResource(R.mipmap.show);
                    Editable etable = etOldPassword.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    ivSeeOld.setImageResource(R.mipmap.blank);
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Editable etable = etOldPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
                type_see_old = !type_see_old;
                break;
            case R.id.iv_see:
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
            case R.id.btn_confrim:
                // ResetPassword runs only after check() passes, so no request goes out with an
                // empty field or mismatched new passwords.
                if(check()){
                    ResetPassword();
                }
                break;
        }
    }

    /**
     * Sends the three trimmed values as oldpass, newpass and newpass2. The loading dialog is
     * created on the first call and re-shown on later ones.
     */
    private void ResetPassword() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("oldpass", etOldPassword.getText().toString().trim());
        map.put("newpass", etPassword.getText().toString().trim());
        map.put("newpass2", etPassword2.getText().toString().trim());

        OkGoUtil.post(mContext, WebSite.SET_PASSWORD, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "修改密码成功");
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

    /**
     * Returns false with a toast at the first failing rule: old password empty, new password
     * empty, confirmation empty, then mismatch. All comparisons use trimmed text, so "abc " and
     * "abc" count as equal, and whitespace-only input counts as empty.
     */
    private boolean check() {
        if (etOldPassword.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入旧密码");
            return false;
        }
        if (etPassword.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入新密码");
            return false;
        }
        if (etPassword2.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入确认密码");
            return false;
        }
        if (!etPassword.getText().toString().trim().equals(etPassword2.getText().toString().trim())) {
            ShowToast(mContext, "两次新密码不一致，请重新输入");
            return false;
        }
        return true;
    }
}
