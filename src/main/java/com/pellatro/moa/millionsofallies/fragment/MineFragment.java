package com.pellatro.moa.millionsofallies.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.AlipayActivity;
import com.pellatro.moa.millionsofallies.activity.CashDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.CashWithdrawalActivity;
import com.pellatro.moa.millionsofallies.activity.FeedBackListActivity;
import com.pellatro.moa.millionsofallies.activity.GameRecordActivity;
import com.pellatro.moa.millionsofallies.activity.GoldDetailsActivity;
import com.pellatro.moa.millionsofallies.activity.IntegralWallActivity;
import com.pellatro.moa.millionsofallies.activity.InviteActivity;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.activity.NotificationActivity;
import com.pellatro.moa.millionsofallies.activity.SettingActivity;
import com.pellatro.moa.millionsofallies.activity.TaobaoOrderActivity;
import com.pellatro.moa.millionsofallies.appconfig.LoginInfo;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.pellatro.moa.millionsofallies.entity.MineRefreshInfo;
import com.pellatro.moa.millionsofallies.entity.MineUserInfo;
import com.pellatro.moa.millionsofallies.entity.RefreshUser;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideCircleTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onViewCreated and null before that.
     */
    private Context mContext;
    private DialogUtil loadDialog;
    private TextView tvTitle, tvNickname, tvUserId, tvGold, tvMoney;
    private ImageView ivHead;

    /**
     * Cached for the extras passed in onClick. All are reset to "" when no user is shown.
     */
    private String headpic = "";
    private String nickname = "";
    private String username = "";
    private String userid = "";
    private String mobile = "";

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unregistered only in onDestroy, so events still arrive while the view is gone. The check
        // stops a second register when the view is rebuilt, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The root is null, so layout_ attributes on the layout's root view are ignored.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must be set before initView, which passes it on to BaseUtil.
        mContext = getActivity();
        initView(view);
        initListener(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so changes made on other screens show up here.
        getUserData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * All three events lead to the same profile refresh.
     */
    @Subscribe
    public void onEvent(RefreshUser refreshUser) {
        getUserData();
    }

    @Subscribe
    public void onEvent(MineRefreshInfo mineRefreshInfo) {
        getUserData();
    }

    @Subscribe
    public void onEvent(LoginInfo loginInfo) {
        getUserData();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        ivHead = view.findViewById(R.id.iv_head);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvUserId = view.findViewById(R.id.tv_userid);
        tvGold = view.findViewById(R.id.tv_gold);
        tvMoney = view.findViewById(R.id.tv_money);
        tvTitle.setText("我的");
        view.findViewById(R.id.left_back).setVisibility(View.GONE);
        BaseUtil.setHeadTop(getActivity(), view.findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initListener(View view) {
        view.findViewById(R.id.al_user).setOnClickListener(this);
        view.findViewById(R.id.tv_tixian).setOnClickListener(this);
        view.findViewById(R.id.al_cash_details).setOnClickListener(this);
        view.findViewById(R.id.al_gold_details).setOnClickListener(this);
        view.findViewById(R.id.al_game_record).setOnClickListener(this);
        view.findViewById(R.id.al_integral_wall).setOnClickListener(this);
        view.findViewById(R.id.al_taobao_order).setOnClickListener(this);
        view.findViewById(R.id.al_invite).setOnClickListener(this);
        view.findViewById(R.id.al_notification).setOnClickListener(this);
        view.findViewById(R.id.al_feedback).setOnClickListener(this);
        view.findViewById(R.id.al_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    private boolean isLogin() {
        // Signed in means a stored user with a non-null, non-empty token.
        return SpConfig.getInstance(mContext).getUserInfo() != null && SpConfig.getInstance(mContext).getUserInfo().getToken() != null && !SpConfig.getInstance(mContext).getUserInfo().getToken().equals("");
    }

    /**
     * 获取个人信息，未登录时只显示登录入口
     */
    public void getUserData() {
        // Not signed in: clear the screen and skip the request.
        if (!isLogin()) {
            showUser(null);
            return;
        }
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.GET_USER_MESSAGE, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Each of the three outcomes dismisses the dialog if it is showing.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                MineUserInfo mineUserInfo = new Gson().fromJson(result, MineUserInfo.class);
                // With no data, the screen keeps its previous values.
                if (mineUserInfo.getData() != null) {
                    // Saved before display, so the withdraw entry can read it through getUserInfo2
                    // even after the page has gone.
                    SpConfig.getInstance(mContext).saveUserInfo2(mineUserInfo.getData().getUser());
                    // 页面已离开时只保存，不再显示
                    if (null != getActivity()) {
                        showUser(mineUserInfo.getData().getUser());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String ex) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }

    private void showUser(MineUserInfo.MineUserData.User user) {
        if (user == null) {
            // Clears the cached fields too, so later extras do not carry the previous user's
            // values.
            headpic = nickname = username = userid = mobile = "";
            tvNickname.setText("点击登录");
            tvUserId.setText("");
            tvGold.setText("0");
            tvMoney.setText("0");
            ivHead.setImageResource(R.drawable.mine_head);
            return;
        }
        headpic = str(user.getHeadpic());
        nickname = str(user.getNickname());
        username = str(user.getUsername());
        userid = str(user.getUserid());
        mobile = str(user.getMobile());
        // Uses username when nickname is empty.
        tvNickname.setText(nickname.equals("") ? username : nickname);
        tvUserId.setText("ID " + userid);
        String gold = str(user.getGold());
        // Empty or "0" shows zero for both values without parsing.
        if (gold.equals("") || gold.equals("0")) {
            tvGold.setText("0");
            tvMoney.setText("0");
        } else {
            tvGold.setText(gold);
            // 1000 gold make one unit of money, with integer division: 2500 shows 2 and 999 shows
            // 0.
            tvMoney.setText("" + Integer.parseInt(gold) / 1000);
        }
        // Shows the default head image if loading fails.
        Glide.with(getActivity()).load(headpic).transform(new GlideCircleTransform(mContext)).error(R.drawable.mine_head).into(ivHead);
    }

    /**
     * Turns null into "", so equals checks and setText never receive null.
     */
    private String str(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        // Every entry needs a signed-in user, as on the home page; otherwise the login screen opens.
        if (!isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // The profile row and the settings row open the same screen with the same extras.
            case R.id.al_user:
            case R.id.al_setting:
                intent = new Intent(mContext, SettingActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("headpic", headpic);
                intent.putExtra("nickname", nickname);
                startActivity(intent);
                break;
            case R.id.tv_tixian:
                // 个人信息还没加载完时先加载，再点一次提现
                if (SpConfig.getInstance(mContext).getUserInfo2() == null) {
                    getUserData();
                } else if (SpConfig.getInstance(mContext).getUserInfo2().getAlipay().equals("")) {
                    intent = new Intent(mContext, AlipayActivity.class);
                    intent.putExtra("from", "bind");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, CashWithdrawalActivity.class));
                }
                break;
            case R.id.al_cash_details:
                startActivity(new Intent(mContext, CashDetailsActivity.class));
                break;
            case R.id.al_gold_details:
                startActivity(new Intent(mContext, GoldDetailsActivity.class));
                break;
            case R.id.al_game_record:
                startActivity(new Intent(mContext, GameRecordActivity.class));
                break;
            case R.id.al_integral_wall:
                startActivity(new Intent(mContext, IntegralWallActivity.class));
                break;
            case R.id.al_taobao_order:
                startActivity(new Intent(mContext, TaobaoOrderActivity.class));
                break;
            case R.id.al_invite:
                startActivity(new Intent(mContext, InviteActivity.class));
                break;
            case R.id.al_notification:
                startActivity(new Intent(mContext, NotificationActivity.class));
                break;
            case R.id.al_feedback:
                // The keys here are headPic, nickName and userName. They are spelled differently
                // from the settings extras and must match what the feedback screen reads.
                intent = new Intent(mContext, FeedBackListActivity.class);
                intent.putExtra("headPic", headpic);
                intent.putExtra("nickName", nickname);
                intent.putExtra("userid", userid);
                intent.putExtra("userName", username);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                // Signing out stores an empty LoginData, as OkGoUtil does when the login expires.
                SpConfig.getInstance(mContext).saveUserInfo(new LoginData());
                // Clears the screen at once instead of waiting for the next refresh.
                showUser(null);
                break;
        }
    }
}
