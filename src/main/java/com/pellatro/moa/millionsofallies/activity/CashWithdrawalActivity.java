/*
 * Shows the withdrawal screen: it fills the payout account name and a balance from the locally
 * stored user profile, lets the user toggle the payout method, and on confirm posts a withdrawal
 * request. Clicks flow through onClick, where the withdraw button runs check() before getData().
 * check() depends on isCheck, which only the al_pay toggle changes. A successful response
 * broadcasts a MineRefreshInfo event over EventBus and closes the screen.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.MineRefreshInfo;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CashWithdrawalActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    /**
     * Whether the payout method is selected; the al_pay click flips it and check() refuses to
     * submit while it is false.
     */
    private boolean isCheck = false;
    private TextView tvTitle, tvAliUserName, tvAliName, tvMoney;
    private ImageView ivCheck;
    private View alNoHave, alHave;
    private String money;
    private DialogUtil loadDialog;

    private final int REQUEST_CODE = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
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
        ivCheck = findViewById(R.id.iv_check);
        tvAliUserName = findViewById(R.id.tv_ali_username);
        tvAliName = findViewById(R.id.tv_ali_name);
        tvMoney = findViewById(R.id.tv_money);
    }

    /**
     * Reads the user through SpConfig.getUserInfo2() once when the screen opens, so the values
     * shown do not change if the stored profile changes later.
     */
    private void initData() {
        tvTitle.setText("提现");
        MineUserInfo.MineUserData.User user = SpConfig.getInstance(mContext).getUserInfo2();

        tvAliUserName.setText(user.getAlipay());
        tvAliName.setText("姓名：" + user.getRealname());


        // Gold is shown divided by 1000 using integer division, for example "2500" gives 2 and
        // "999" gives 0. An empty string or "0" shows 0 without parsing, and any other value that
        // is not an integer makes parseInt throw.
        String gold = user.getGold();
        if (gold.equals("") || gold.equals("0")) {
            tvMoney.setText("0");
        } else {
            tvMoney.setText("" + Integer.parseInt(gold) / 1000);
        }

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);

        // On API 23 and above, content is laid out under the status bar and the status bar icons
        // are drawn dark to suit the white header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.al_pay).setOnClickListener(this);
        findViewById(R.id.tv_tixian).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.al_pay:
                // Swaps the check icon to match the new state before flipping the flag, so the
                // icon always shows the state that isCheck will hold afterwards.
                if (!isCheck) {
                    ivCheck.setImageResource(R.mipmap.withdrawalisselected);
                } else {
                    ivCheck.setImageResource(R.mipmap.withdrawalnotselected);
                }
                isCheck = !isCheck;
                break;
            case R.id.tv_tixian:
                if (check()) {
                    getData();
                }
                break;
        }
    }

    /**
     * Validates the form before sending, showing a toast for the first rule that fails: the amount
     * text must be non-blank, then a payout method must be selected.
     */
    private boolean check() {
        if (tvMoney.getText().toString().trim().equals("")) {
            ShowToast(mContext, "请输入提现金额");
            return false;
        }
        if (!isCheck) {
            ShowToast(mContext, "请选择提现方式");
            return false;
        }

        return true;
    }


    /**
     * Creates the loading dialog the first time and calls show() only on later calls. Each
     * callback dismisses it only when isShow() reports it visible.
     */
    private void getData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();

        // The request sends only the common parameters from OkGoUtil.getMap().
        OkGoUtil.post(mContext, WebSite.PUT_MONEY, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("CashWith", response.toString());
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ShowToast(mContext, "提现成功");
                EventBus.getDefault().post(new MineRefreshInfo());
                finish();
            }

            @Override
            public void onException(String s) {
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
