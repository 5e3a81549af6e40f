/*
 * Shows an invite-friends screen: the user's invite link, the invite reward total, per-category
 * percentages, a first-reward claim button and a reward list, all from one POST to
 * GET_INVITE_DATA. init finds the views, attaches an adapter over mData and loads; each successful
 * load clears mData and refills the labels, the list and the button. The claim button posts the
 * first tixian entry's id to GET_INVITE_CODE and, once that succeeds, reloads the whole page so
 * the button shows the new state. One DialogUtil is shown during requests and dismissed in every
 * callback, and the copy button puts the shown link on the clipboard.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.InviteAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.BaseInfo;
import com.pellatro.moa.millionsofallies.entity.InviteBean;
import com.pellatro.moa.millionsofallies.entity.InviteData;
import com.pellatro.moa.millionsofallies.entity.InviteInfo;
import com.pellatro.moa.millionsofallies.entity.InviteTixian;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 邀请好友
 */

public class InviteActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Rows for the adapter, refilled from data.getGold() on every successful load.
     */
    private ArrayList<InviteTixian> mData;
    private InviteAdapter adapter;

    private TextView tvTitle, tvUrl;
    private TextView tvNum, tvFirstGold, tvFirstLq;
    private MyListView mListView;
    private ScrollView mScrollView;
    /**
     * True until the first successful load, so the scroll view is reset to the top once; reloads
     * after a claim keep the current scroll position.
     */
    private boolean isFirst = true;
    private TextView tvGame1, tvGame2, tvGame3, tvGame4;
    private TextView tvGg1, tvGg2, tvGg3, tvGg4;
    private TextView tvLc1, tvLc2, tvLc3, tvLc4;


    /**
     * Set by getData. onClick reads element 0, and does nothing before the first successful load.
     */
    private ArrayList<InviteTixian> tixian;


    @Override
    public void init() {
        mContext = InviteActivity.this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvUrl = findViewById(R.id.tv_url);

        tvGame1 = findViewById(R.id.tv_game1);
        tvGame2 = findViewById(R.id.tv_game2);
        tvGame3 = findViewById(R.id.tv_game3);
        tvGame4 = findViewById(R.id.tv_game4);

        tvGg1 = findViewById(R.id.tv_gg1);
        tvGg2 = findViewById(R.id.tv_gg2);
        tvGg3 = findViewById(R.id.tv_gg3);
        tvGg4 = findViewById(R.id.tv_gg4);

        tvLc1 = findViewById(R.id.tv_lc1);
        tvLc2 = findViewById(R.id.tv_lc2);
        tvLc3 = findViewById(R.id.tv_lc3);
        tvLc4 = findViewById(R.id.tv_lc4);

        mListView = findViewById(R.id.listview);

        mScrollView = findViewById(R.id.scrollView);
        tvNum = findViewById(R.id.tv_num);
        tvFirstGold = findViewById(R.id.tv_first_gold);
        tvFirstLq = findViewById(R.id.tv_first_lq);

        // Makes the head bar transparent; on API 23 (M) and up the light status bar flag switches
        // status bar icons to a dark colour.
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        tvTitle.setText("邀请好友");

        mData = new ArrayList<>();
        adapter = new InviteAdapter(mContext, mData);
        mListView.setAdapter(adapter);

        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    /**
     * Shared by getData and SendData; created on first use, shown again on later calls, and
     * dismissed in each callback if it is still showing.
     */
    private DialogUtil loadDialog;

    private void getData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.post(mContext, WebSite.GET_INVITE_DATA, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                // Cleared before parsing so that a reload replaces the rows rather than adding to
                // them; this happens even when the reply holds no data.
                mData.clear();

                Gson gson = new Gson();
                InviteInfo info = gson.fromJson(s, InviteInfo.class);
                if (info != null && info.getData() != null) {
                    InviteData data = info.getData();
                    tvUrl.setText(data.getInviteUrl());

                    String strInviteNum = data.getInvitegold() + "";
                    tvNum.setText("" + strInviteNum);

                    // Only entries 0 and 1 of game, task and licai are read, so each list must
                    // hold at least two items.
                    ArrayList<InviteBean> game = data.getGame();
                    tvGame1.setText(game.get(0).getGold() + "%");
                    tvGame2.setText(game.get(1).getGold() + "%");

                    ArrayList<InviteBean> task = data.getTask();
                    tvGg1.setText(task.get(0).getGold() + "%");
                    tvGg2.setText(task.get(1).getGold() + "%");

                    ArrayList<InviteBean> licai = data.getLicai();
                    tvLc1.setText(licai.get(0).getGold() + "%");
                    tvLc2.setText(licai.get(1).getGold() + "%");

                    // Kept for onClick; element 0 drives the first-reward amount and the claim
                    // button.
                    tixian = data.getTixian();
                    tvFirstGold.setText("" + tixian.get(0).getGold());
                    // 1：已领取 2：可领取 3：不可领取
                    int getGold = tixian.get(0).getGetGold();
                    // Any code other than 1, 2 or 3 leaves the button's previous text, enabled
                    // state and background unchanged.
                    if (getGold == 1) {
                        tvFirstLq.setText("已领取");
                        tvFirstLq.setEnabled(false);
                        tvFirstLq.setBackgroundResource(R.drawable.invite_no_lingqu_bg);
                    } else if (getGold == 2) {
                        tvFirstLq.setText("领取");
                        tvFirstLq.setEnabled(true);
                        tvFirstLq.setBackgroundResource(R.drawable.invite_lingqu_bg);
                    } else if (getGold == 3) {
                        tvFirstLq.setText("领取");
                        tvFirstLq.setEnabled(false);
                        tvFirstLq.setBackgroundResource(R.drawable.invite_no_lingqu_bg);
                    }
                    ArrayList<InviteTixian> gold = data.getGold();
                    mData.addAll(gold);

                    adapter.notifyDataSetChanged();

                    if (isFirst) {
                        mScrollView.smoothScrollTo(0, 0);
                    }
                    isFirst = false;
                }
            }

            @Override
            public void onException(String result) {
                // A failed request only dismisses the dialog; whatever is on screen stays.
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

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        tvFirstLq.setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    //  领取上级好友的收益
    public void SendData(String id) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        // The claimed entry's id is added to the common parameters from OkGoUtil.
        map.put("id", id);
        OkGoUtil.post(mContext, WebSite.GET_INVITE_CODE, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                Gson gson = new Gson();
                // The reply is parsed as BaseInfo and its message is toasted whatever it says,
                // then getData reloads to refresh the list and the button.
                BaseInfo info = gson.fromJson(s, BaseInfo.class);
                BaseActivity.ShowToast(mContext, info.getMsg());
                getData();
            }

            @Override
            public void onException(String result) {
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
            case R.id.tv_first_lq:
                // 领取上级好友的收益
                if (null == tixian) return;
                // The numeric id becomes a string by concatenation with "", as SendData takes a
                // String.
                SendData(tixian.get(0).getId() + "");
                break;
            case R.id.tv_copy:
                // Copies whatever tvUrl shows at the moment, which after a load is the invite link
                // from the server.
                ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clip.setText(tvUrl.getText());
                Toast.makeText(InviteActivity.this, "你的专属链接复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
