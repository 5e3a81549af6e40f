package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.fragment.MainFragment;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文章详情
 */
public class ArticleDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private DialogUtil loadDialog;
    private TextView tvTitle, tvArticleTitle, tvTime;
    private WebView webView;
    private int articleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    public void init() {
        mContext = this;
        initView();
        // Must follow initView, because getData reads articleId and fills the views it finds.
        getData();
        findViewById(R.id.left_back).setOnClickListener(this);
    }

    private void initView() {
        // Without the extra the id is 0, and the request is still sent with id 0.
        articleId = getIntent().getIntExtra("articleId", 0);
        tvTitle = findViewById(R.id.tv_title);
        tvArticleTitle = findViewById(R.id.tv_article_title);
        tvTime = findViewById(R.id.tv_time);
        webView = findViewById(R.id.webview);
        tvTitle.setText("文章详情");
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void getData() {
        // getData runs once per screen, from init, so a new dialog is made each time.
        loadDialog = new DialogUtil(mContext);
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", articleId + "");
        OkGoUtil.get(mContext, CommonWeb.GET_ARTICLE_DETAIL, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                try {
                    // A response without a data object throws here. The error is only printed and
                    // the views stay empty.
                    JSONObject data = new JSONObject(s).getJSONObject("data");
                    tvArticleTitle.setText(data.optString("title"));
                    // optLong gives 0 when addtime is missing.
                    tvTime.setText(MainFragment.stampToDate(data.optLong("addtime")));
                    // The content is HTML.
                    webView.loadDataWithBaseURL(null, data.optString("content"), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String message) {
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
        }
    }
}
