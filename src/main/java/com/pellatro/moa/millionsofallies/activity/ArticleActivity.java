package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.ArticleAdapter;
import com.pellatro.moa.millionsofallies.entity.ArticleListInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文章列表
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private DialogUtil loadDialog;
    private TextView tvTitle;
    private ListView mListView;
    private ArrayList<ArticleListInfo.DataBean> mData;
    private ArticleAdapter adapter;
    /**
     * Pages are numbered from 1.
     */
    private int pageNumber = 1;
    /**
     * False while a page is loading and after a page comes back empty, so scrolling stops paging.
     */
    private boolean isFinish = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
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
        mListView = findViewById(R.id.lv);
        tvTitle.setText("文章");
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        mData = new ArrayList<>();
        adapter = new ArticleAdapter(mContext, mData);
        // The adapter holds mData itself, so addAll followed by notifyDataSetChanged updates the
        // list.
        mListView.setAdapter(adapter);
        getData();
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                // position indexes mData directly.
                intent.putExtra("articleId", mData.get(position).getId());
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. totalItemCount > 0 keeps an empty list from
                // paging, and isFinish is cleared first. onScroll fires repeatedly while the
                // request is out, and this stops the same page being asked for twice.
                if (firstVisibleItem + visibleItemCount == totalItemCount && isFinish && totalItemCount > 0) {
                    isFinish = false;
                    // The page number rises before the request. A failed or empty page leaves
                    // isFinish false, so scrolling asks for nothing more.
                    pageNumber++;
                    getData();
                }
            }
        });
    }

    //获取文章列表
    private void getData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", pageNumber + "");
        // Ten articles per page.
        map.put("size", "10");
        OkGoUtil.get(mContext, CommonWeb.GET_ARTICLE_LIST, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                ArticleListInfo articleListInfo = new Gson().fromJson(s, ArticleListInfo.class);
                // A null or empty page leaves isFinish false. That marks the end of the list.
                if (articleListInfo.getData() != null && articleListInfo.getData().size() > 0) {
                    mData.addAll(articleListInfo.getData());
                    isFinish = true;
                }
                // Runs even for an empty page.
                adapter.notifyDataSetChanged();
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
