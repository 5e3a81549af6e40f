/*
 * Shows one game's detail page. It reads thirdid and title from the launching intent, then starts
 * two requests: one for the game detail, parsed into XianwanGameDetail, and one for a download
 * URL. The detail fills the header, the description and a tab strip (al_task, al_recharge,
 * al_number, al_ranking). The tabs switch the lower area between a reward list, fed by award0,
 * award1 or award2, and a ranking list, fed by the activity list; changeView marks the selected
 * tab. The award tabs and the play button read the shared xianwanGameDetail field, so they return
 * early until the detail request has succeeded.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RankingAdapter4;
import com.pellatro.moa.millionsofallies.adapter.XianWanAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.XianWanDownloadUrl;
import com.pellatro.moa.millionsofallies.entity.XianwanGameDetail;
import com.pellatro.moa.millionsofallies.util.AppUtils;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements OnClickListener itself, so a single onClick switch handles back, the four tabs, play
 * and refresh.
 */
public class GameDetailsActivity4 extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvGameTitle;
    private TextView tvTopGold;
    private TextView tvId;
    private TextView tvGameData;
    private AutoLinearLayout alTieShi;
    private TextView tvTieshi;
    private AutoLinearLayout alTask;
    private TextView tvTask;
    private View taskLine;
    private AutoLinearLayout alRecharge;
    private TextView tvRecharge;
    private View rechargeLine;
    private AutoLinearLayout alNumber;
    private TextView tvNumber;
    private View numberLine;
    private AutoLinearLayout alRanking;
    private TextView tvRanking;
    private View rankingLine;
    private MyListView mListViewReward;
    private TextView tvJiangli;
    private TextView tvType;
    private MyListView mListViewRanking;
    private TextView tvPlay;
    /**
     * Title from the intent extras, shown with a fixed prefix in the top bar.
     */
    private String title;
    /**
     * Game id from the intent extras, sent as the id parameter of both GET requests and as task_id
     * when logging participation.
     */
    private int thirdid;
    private DialogUtil loadDialog;
    private RankingAdapter4 rankingAdapter4;
    /**
     * Rows for the ranking tab; replaced by the response's activity list when that list is
     * non-null, otherwise left as an empty list.
     */
    private List<XianwanGameDetail.DataBean.ActivityListBean> mRankingData;
    private XianWanAdapter mAdapter;
    /**
     * Rows currently bound to the reward list; reassigned to award0, award1 or award2 each time an
     * award tab is chosen.
     */
    private List<XianwanGameDetail.DataBean.ADInfoBean.AwardListBean.AwardBean> mData;
    /**
     * Last parsed detail response; null until the first successful getData, which is what the
     * early returns in onClick test.
     */
    private XianwanGameDetail xianwanGameDetail;
    /**
     * Set only when getDownloadUrl succeeds; until then it stays null.
     */
    private String downloadUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_details4;
    }

    /**
     * initView must run before initData because the request callbacks started there write into the
     * views it looks up.
     */
    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivBack = findViewById(R.id.left_back);
        tvTitle = findViewById(R.id.tv_title);
        ivIcon = findViewById(R.id.iv_icon);
        tvGameTitle = findViewById(R.id.tv_game_title);
        tvTopGold = findViewById(R.id.tv_top_gold);
        tvId = findViewById(R.id.tv_id);
        tvGameData = findViewById(R.id.tv_game_data);
        alTieShi = findViewById(R.id.al_tieshi);
        tvTieshi = findViewById(R.id.tv_tieshi);
        alTask = findViewById(R.id.al_task);
        tvTask = findViewById(R.id.tv_task);
        taskLine = findViewById(R.id.line_task);
        alRecharge = findViewById(R.id.al_recharge);
        tvRecharge = findViewById(R.id.tv_recharge);
        rechargeLine = findViewById(R.id.line_recharge);
        alNumber = findViewById(R.id.al_number);
        tvNumber = findViewById(R.id.tv_number);
        numberLine = findViewById(R.id.line_number);
        alRanking = findViewById(R.id.al_ranking);
        tvRanking = findViewById(R.id.tv_ranking);
        rankingLine = findViewById(R.id.line_ranking);
        mListViewReward = findViewById(R.id.lv_Reward);
        tvJiangli = findViewById(R.id.tv_jiangli);
        tvType = findViewById(R.id.tv_type);
        mListViewRanking = findViewById(R.id.lv_ranking);
        tvPlay = findViewById(R.id.tv_play);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, thirdid stays 0 and title stays null, and setViewData would then
            // concatenate the text null into the top bar.
            thirdid = bundle.getInt("thirdid");
            title = bundle.getString("title");
        }
        mData = new ArrayList<>();
        mRankingData = new ArrayList<>();
        getData();
        getDownloadUrl();
    }

    private void getData() {
        // show() is called here only when the dialog already exists, which means on calls after
        // the first, such as a refresh.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(this);
        } else {
            loadDialog.show();
        }
        // Starts from OkGoUtil.getMap() and adds the game id plus identifiers from DevicesUtil:
        // the getIMEI value as device and the getIdfa value as oaid.
        HashMap<String, String> paramterMap = OkGoUtil.getMap();
        paramterMap.put("type", "3");
        paramterMap.put("device", DevicesUtil.getIMEI(this));
        paramterMap.put("id", thirdid + "");
        paramterMap.put("oaid", DevicesUtil.getIdfa(this));
        paramterMap.put("version", DevicesUtil.getVersion() + "");
        OkGoUtil.get(this, CommonWeb.GET_XIANWAN_DETAIL, paramterMap, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Each of the three callbacks dismisses the dialog only if it is showing, so
                // success and failure both end the loading state.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }

                Gson gson=new Gson();
                xianwanGameDetail = gson.fromJson(result, XianwanGameDetail.class);

                // Both lists are cleared and then replaced by new references. After a refresh the
                // reward list always shows award0, even if another tab is still highlighted.
                mData.clear();
                mRankingData.clear();
                mData=xianwanGameDetail.getData().getADInfo().getAwardList().getAward0();
                mAdapter = new XianWanAdapter(GameDetailsActivity4.this, mData);
                mListViewReward.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                // When the activity list is null, mRankingData stays as the cleared empty list.
                // RankingAdapter4 and the size check in setViewData therefore get an empty list,
                // not null.
                if (xianwanGameDetail.getData().getActivityList() != null) {
                    mRankingData=xianwanGameDetail.getData().getActivityList();
                }
                rankingAdapter4 = new RankingAdapter4(GameDetailsActivity4.this, mRankingData);
                mListViewRanking.setAdapter(rankingAdapter4);
                rankingAdapter4.notifyDataSetChanged();

                // Runs last because setViewData reads mRankingData.size() to decide how the award
                // names map onto tabs.
                setViewData();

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


    private void setViewData() {

        tvTitle.setText("[元]" + title);
        // Loads the icon with GlideRoundTransform (radius argument 20) and shows the top amount
        // text beside the name.
        Glide.with(this).load(xianwanGameDetail.getData().getADInfo().getBaseInfo().getImgUrl()).transform(new GlideRoundTransform(this, 20)).into(ivIcon);
        tvGameTitle.setText("[元]" + xianwanGameDetail.getData().getADInfo().getBaseInfo().getAdName());
        tvTopGold.setText(xianwanGameDetail.getData().getADInfo().getBaseInfo().getAppAMoney());
        // On Android Q and later the device line shows the getIdfa value, and on earlier versions
        // the getIMEI value; the long-press copy makes the same choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvId.setText("设备码: " + DevicesUtil.getIdfa(this));
        } else {
            tvId.setText("设备码: " + DevicesUtil.getIMEI(this));
        }

        // The show message arrives as HTML and is rendered as styled text instead of raw markup.
        tvGameData.setText(Html.fromHtml(xianwanGameDetail.getData().getADInfo().getBaseInfo().getAppShowMsg()));

        // An empty description hides both its container and its text view, so no blank section
        // remains.
        if (StringUtil.isEmpty(xianwanGameDetail.getData().getADInfo().getBaseInfo().getAppDescription())) {
            alTieShi.setVisibility(View.GONE);
            tvTieshi.setVisibility(View.GONE);
        } else {
            alTieShi.setVisibility(View.VISIBLE);
            tvTieshi.setVisibility(View.VISIBLE);
            tvTieshi.setText(Html.fromHtml(xianwanGameDetail.getData().getADInfo().getBaseInfo().getAppDescription()));
        }

        // The ranking tab appears only when the activity list is non-null and has at least one
        // entry; its label is then set to a fixed string.
        if (xianwanGameDetail.getData().getActivityList() == null||xianwanGameDetail.getData().getActivityList().size() <= 0) {
            alRanking.setVisibility(View.GONE);
        }else{
            alRanking.setVisibility(View.VISIBLE);
            tvRanking.setText("排名奖励");
        }

        // Award names map onto tabs differently depending on whether ranking data exists. With
        // ranking rows, a list of 2 names shows only the task tab with name 0, 3 names add
        // recharge with name 1, and 4 names add number with name 2. The last name therefore never
        // gets its own tab label. Sizes outside these cases leave the three tabs' visibility
        // unchanged.
        if (mRankingData.size()>0){
            if ((xianwanGameDetail.getData().getADInfo().getAwardName().size()) > 0 && (xianwanGameDetail.getData().getADInfo().getAwardName().size()) == 2) {
                alTask.setVisibility(View.VISIBLE);
                alRecharge.setVisibility(View.GONE);
                alNumber.setVisibility(View.GONE);
                tvTask.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(0));
            } else if ((xianwanGameDetail.getData().getADInfo().getAwardName().size()) > 0 && (xianwanGameDetail.getData().getADInfo().getAwardName().size()) == 3) {
                alTask.setVisibility(View.VISIBLE);
                alRecharge.setVisibility(View.VISIBLE);
                alNumber.setVisibility(View.GONE);
                tvTask.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(0));
                tvRecharge.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(1));
            } else if ((xianwanGameDetail.getData().getADInfo().getAwardName().size()) > 0 && (xianwanGameDetail.getData().getADInfo().getAwardName().size()) == 4) {
                alTask.setVisibility(View.VISIBLE);
                alRecharge.setVisibility(View.VISIBLE);
                alNumber.setVisibility(View.VISIBLE);
                tvTask.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(0));
                tvRecharge.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(1));
                tvNumber.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(2));
            }
        }else{
            // Without ranking rows every name gets a tab: 1 name shows task, 2 show task and
            // recharge, 3 show all three. Larger or zero sizes change nothing here.
            if ((xianwanGameDetail.getData().getADInfo().getAwardName().size()) > 0 && (xianwanGameDetail.getData().getADInfo().getAwardName().size()) == 1) {
                alTask.setVisibility(View.VISIBLE);
                alRecharge.setVisibility(View.GONE);
                alNumber.setVisibility(View.GONE);
                tvTask.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(0));
            } else if ((xianwanGameDetail.getData().getADInfo().getAwardName().size()) > 0 && (xianwanGameDetail.getData().getADInfo().getAwardName().size()) == 2) {
                alTask.setVisibility(View.VISIBLE);
                alRecharge.setVisibility(View.VISIBLE);
                alNumber.setVisibility(View.GONE);
                tvTask.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(0));
                tvRecharge.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(1));
            } else if ((xianwanGameDetail.getData().getADInfo().getAwardName().size()) > 0 && (xianwanGameDetail.getData().getADInfo().getAwardName().size()) == 3) {
                alTask.setVisibility(View.VISIBLE);
                alRecharge.setVisibility(View.VISIBLE);
                alNumber.setVisibility(View.VISIBLE);
                tvTask.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(0));
                tvRecharge.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(1));
                tvNumber.setText(xianwanGameDetail.getData().getADInfo().getAwardName().get(2));
            }
        }

    }

    /**
     * Tab clicks go through the shared onClick. al_refresh and al_long are looked up directly
     * because no fields hold them.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        alTask.setOnClickListener(this);
        alRecharge.setOnClickListener(this);
        alNumber.setOnClickListener(this);
        alRanking.setOnClickListener(this);
        tvPlay.setOnClickListener(this);
        findViewById(R.id.al_refresh).setOnClickListener(this);

        // A long press on al_long copies the same identifier shown in tvId to the clipboard, using
        // the same Android Q check.
        findViewById(R.id.al_long).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        GameDetailsActivity4.this.getSystemService(Context.CLIPBOARD_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    clipboard.setText(DevicesUtil.getIdfa(GameDetailsActivity4.this));
                } else {
                    clipboard.setText(DevicesUtil.getIMEI(GameDetailsActivity4.this));
                }

                ShowToast(GameDetailsActivity4.this, "BM复制成功");
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each award tab rebinds mListViewReward to its own award list, highlights itself and
        // hides the ranking list. The ranking tab only swaps which list is visible.
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.al_task:
                // Before the first successful detail response there is no award data, so the tap
                // is ignored.
                if (null == xianwanGameDetail) return;
                changeView(R.id.al_task);
                // A new XianWanAdapter is created on every tap rather than updating the existing
                // one, so the list always reflects the chosen award list.
                mData = xianwanGameDetail.getData().getADInfo().getAwardList().getAward0();
                mAdapter = new XianWanAdapter(this, mData);
                mListViewReward.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

                mListViewReward.setVisibility(View.VISIBLE);
                mListViewRanking.setVisibility(View.GONE);
                tvJiangli.setVisibility(View.VISIBLE);
                tvType.setText("状态");
                break;
            // Here changeView runs after rebinding, while the task tab runs it first; both orders
            // give the same end state.
            case R.id.al_recharge:
                if (null == xianwanGameDetail) return;
                mData = xianwanGameDetail.getData().getADInfo().getAwardList().getAward1();
                mAdapter = new XianWanAdapter(this, mData);
                mListViewReward.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                changeView(R.id.al_recharge);
                mListViewReward.setVisibility(View.VISIBLE);
                mListViewRanking.setVisibility(View.GONE);
                tvJiangli.setVisibility(View.VISIBLE);
                tvType.setText("状态");
                break;
            case R.id.al_number:
                if (null == xianwanGameDetail) return;
                mData = xianwanGameDetail.getData().getADInfo().getAwardList().getAward2();
                mAdapter = new XianWanAdapter(this, mData);
                mListViewReward.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                changeView(R.id.al_number);
                mListViewReward.setVisibility(View.VISIBLE);
                mListViewRanking.setVisibility(View.GONE);
                tvJiangli.setVisibility(View.VISIBLE);
                tvType.setText("状态");
                break;
            // Needs no null check: it only toggles visibility. Before the first success
            // mListViewRanking has no adapter and shows nothing.
            case R.id.al_ranking:
                changeView(R.id.al_ranking);
                mListViewReward.setVisibility(View.GONE);
                mListViewRanking.setVisibility(View.VISIBLE);
                tvJiangli.setVisibility(View.GONE);
                tvType.setText("排名");
                break;
            // Logs participation through saveData first, then opens the installed app by its
            // package name from BaseInfo, or opens downloadUrl in a browser if that package is not
            // installed.
            case R.id.tv_play:
                if (null == xianwanGameDetail) return;
                saveData();

                if (AppUtils.checkApplication(this, xianwanGameDetail.getData().getADInfo().getBaseInfo().getPageName())) {
                    AppUtils.openApp(this, xianwanGameDetail.getData().getADInfo().getBaseInfo().getPageName());
                } else {
                    // downloadUrl is still null if getDownloadUrl has not succeeded yet.
                    AppUtils.openBrowser(this, downloadUrl);
                }
                break;
            // Refresh repeats only the detail request; the download URL is not fetched again.
            case R.id.al_refresh:
                getData();
                break;
        }
    }

    /**
     * Marks one of the four tabs as selected: its underline becomes visible and its text takes
     * main_text_color, while the other three get hidden underlines and hint_text_color2. Ids not
     * listed change nothing.
     */
    private void changeView(int id) {
        switch (id) {
            case R.id.al_task:
                taskLine.setVisibility(View.VISIBLE);
                // INVISIBLE hides an underline but keeps its space in layout, unlike GONE.
                rechargeLine.setVisibility(View.INVISIBLE);
                rankingLine.setVisibility(View.INVISIBLE);
                numberLine.setVisibility(View.INVISIBLE);

                tvTask.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_recharge:
                taskLine.setVisibility(View.INVISIBLE);
                rechargeLine.setVisibility(View.VISIBLE);
                rankingLine.setVisibility(View.INVISIBLE);
                numberLine.setVisibility(View.INVISIBLE);

                tvRecharge.setTextColor(getResources().getColor(R.color.main_text_color));
                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
            case R.id.al_number:
                taskLine.setVisibility(View.INVISIBLE);
                rechargeLine.setVisibility(View.INVISIBLE);
                rankingLine.setVisibility(View.INVISIBLE);
                numberLine.setVisibility(View.VISIBLE);

                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvNumber.setTextColor(getResources().getColor(R.color.main_text_color));
                break;
            case R.id.al_ranking:
                taskLine.setVisibility(View.INVISIBLE);
                rechargeLine.setVisibility(View.INVISIBLE);
                rankingLine.setVisibility(View.VISIBLE);
                numberLine.setVisibility(View.INVISIBLE);

                tvTask.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRecharge.setTextColor(getResources().getColor(R.color.hint_text_color2));
                tvRanking.setTextColor(getResources().getColor(R.color.main_text_color));
                tvNumber.setTextColor(getResources().getColor(R.color.hint_text_color2));
                break;
        }
    }

    /**
     * Fetches the download target for the play button with the same type, id and device parameters
     * as getData, but without the loading dialog.
     */
    private void getDownloadUrl() {
        // Starts from an empty HashMap rather than OkGoUtil.getMap(), so whatever getMap supplies
        // is not included in this request.
        HashMap<String, String> paramterMap = new HashMap<>();
        paramterMap.put("type", "3");
        paramterMap.put("device", DevicesUtil.getIMEI(this));
        paramterMap.put("id", thirdid + "");
        paramterMap.put("oaid", DevicesUtil.getIdfa(this));
        paramterMap.put("version", DevicesUtil.getVersion() + "");
        OkGoUtil.get(this, CommonWeb.GET_XIANWAN_URL, paramterMap, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                Gson gson = new Gson();
                XianWanDownloadUrl urlInfo = gson.fromJson(result, XianWanDownloadUrl.class);
                // Only a successful parse assigns downloadUrl. The empty failure callbacks leave
                // it unchanged, null if nothing has succeeded before.
                downloadUrl = urlInfo.getData().getUrl();
            }

            @Override
            public void onException(String error) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    /**
     * Posts a participation record for this game to SAVE_PARTAKE_LOG, with fixed business_type,
     * device_type and cateid values. All callbacks are empty, so the play button does not wait for
     * or react to the result.
     */
    private void saveData() {
        HashMap<String, String> paramterMap = OkGoUtil.getMap();
        paramterMap.put("task_id", thirdid + "");
        // Appending an empty string turns a null name or image URL into the text null rather than
        // a null map value.
        paramterMap.put("task_name", xianwanGameDetail.getData().getADInfo().getBaseInfo().getAdName() + "");
        paramterMap.put("business_type", "10");
        paramterMap.put("device_type", "1");
        paramterMap.put("img", xianwanGameDetail.getData().getADInfo().getBaseInfo().getImgUrl() + "");
        paramterMap.put("cateid", "14");
        OkGoUtil.post(this, WebSite.SAVE_PARTAKE_LOG, paramterMap, true, new OkGoInterface() {
            @Override
            public void onException(String error) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onSuccess(String result, Call call, Response response) {

            }
        });
    }
}
