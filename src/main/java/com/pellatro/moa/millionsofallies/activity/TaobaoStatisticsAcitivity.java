/*
 * Loads order statistics once when the screen opens and fills ten text views with them. The views
 * are payment count, payment income and settlement income for today and yesterday, plus payment
 * and settlement income for this month and last month. getData sends only the base parameters from
 * OkGoUtil.getMap and parses the reply with Gson into StatisticInfo. Each income figure is shown
 * between the currency sign and the unit suffix, while counts are shown as returned. Failures only
 * dismiss the dialog, leaving the views as the layout defines them.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.entity.StatisticInfo;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class TaobaoStatisticsAcitivity extends BaseActivity{

    private TextView tvTodayConnt;
    private TextView tvTodayEstamite;
    private TextView tvTodaySettlement;
    private TextView tvYesterdayConnt;
    private TextView tvYesterdayEstamite;
    private TextView tvYesterdaySettlement;
    private TextView tvThisMonthEstamite;
    private TextView tvLastMonthEstamite;
    private TextView tvThisMonthSettlement;
    private TextView tvLastMonthSettlement;

    private DialogUtil loadDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao_statics;
    }

    @Override
    public void init() {
        // The back button is wired first, and the views are looked up before getData so the
        // success callback has every field assigned.
        initListener();
        initView();
        getData();
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        tvTodayConnt = findViewById(R.id.tv_today_count);
        tvTodayEstamite = findViewById(R.id.tv_today_estamite);
        tvTodaySettlement = findViewById(R.id.tv_today_settlement);
        tvYesterdayConnt = findViewById(R.id.tv_yesterday_count);
        tvYesterdayEstamite = findViewById(R.id.tv_yesterday_estamite);
        tvYesterdaySettlement = findViewById(R.id.tv_yesterday_settlement);
        tvThisMonthEstamite = findViewById(R.id.tv_thismonth_estamite);
        tvLastMonthEstamite = findViewById(R.id.tv_lastmonth_estamite);
        tvThisMonthSettlement = findViewById(R.id.tv_thismonth_settlement);
        tvLastMonthSettlement = findViewById(R.id.tv_lastmonth_settlement);
    }

    private void getData() {
        // The first request only constructs the dialog without calling show, and any later call
        // shows the same instance.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(this);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        OkGoUtil.get(this, CommonWeb.GET_TAOBAO_STATISTICS, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // Each getter chain reads data and all four period objects directly, so the
                // response must contain all of them. The dialog is dismissed only after all ten
                // views are set.
                StatisticInfo info = new Gson().fromJson(data,StatisticInfo.class);
                // Counts are passed straight to setText with no prefix or suffix.
                tvTodayConnt.setText(info.getData().getToday().getPaymentCount());
                // Income is concatenated between the sign and the suffix, so a value of 12.5 shows
                // as ¥12.5 followed by the suffix.
                tvTodayEstamite.setText("¥"+info.getData().getToday().getPaymentIncome()+"金币");
                tvTodaySettlement.setText("¥"+info.getData().getToday().getSettlementIncome()+"金币");
                tvYesterdayConnt.setText(info.getData().getYesterday().getPaymentCount());
                tvYesterdayEstamite.setText("¥"+info.getData().getYesterday().getPaymentIncome()+"金币");
                tvYesterdaySettlement.setText("¥"+info.getData().getYesterday().getSettlementIncome()+"金币");
                tvThisMonthEstamite.setText("¥"+info.getData().getThisMonth().getPaymentIncome()+"金币");
                tvThisMonthSettlement.setText("¥"+info.getData().getThisMonth().getSettlementIncome()+"金币");
                tvLastMonthEstamite.setText("¥"+info.getData().getLastMonth().getPaymentIncome()+"金币");
                tvLastMonthSettlement.setText("¥"+info.getData().getLastMonth().getSettlementIncome()+"金币");
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String data) {
                // Failure leaves every view untouched, and nothing here requests the data again.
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
