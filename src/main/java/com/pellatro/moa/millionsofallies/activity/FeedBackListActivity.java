/*
 * Shows the signed-in user's header and a paged list of feedback questions, split across three
 * status tabs and loaded from the question-list endpoint. Each tab handler sets the shared status
 * and resets page to 1, then calls getQuestionList. That method clears mData on page 1 and appends
 * each parsed page to the list the adapter shares. Reaching the bottom of the list waits one
 * second on a worker thread, advances page and posts to handler, whose callback calls
 * getQuestionList with the current status. isFinish gates that scroll path so only one page load
 * is pending at a time, and a FeedBackEvent from EventBus switches back to the status 0 tab.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.FeedBackListAdapter;
import com.pellatro.moa.millionsofallies.entity.FeedBackEvent;
import com.pellatro.moa.millionsofallies.entity.FeedBackInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.MyImageLoader;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself as the click listener for the back button, the three tab layouts and the
 * new-feedback button; onClick tells them apart by view id.
 */
public class FeedBackListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvId;
    private TextView tvProcessing;//处理中
    private TextView tvProcessed;//已处理
    private TextView tvFeedBack;
    private TextView tvUnProcessing;//未处理

    private AutoLinearLayout alProcessing;
    private AutoLinearLayout alUnProcess;
    private AutoLinearLayout alProcessed;

    private View viewProcessing;
    private View viewProcessed;
    private View viewUnProcessing;
    private MyListView listView;
    private FeedBackListAdapter adapter;

    /**
     * The same list instance is handed to the adapter in initData, so changes made here appear
     * after notifyDataSetChanged.
     */
    private List<FeedBackInfo.DataBean> mData;//反馈列表
    /**
     * Page number sent to the server, starting at 1; when it is 1, the next response replaces
     * mData instead of appending to it.
     */
    private int page = 1;
    private int size = 10;
    private View footerView;
    /**
     * True when a bottom-of-list load may start; it is cleared while one is pending and set again
     * only by a response that carries items.
     */
    private boolean isFinish = true;
    /**
     * Status code of the selected tab: 0 for al_unprocessing, which is loaded first, 1 for
     * al_processing and 2 for al_processed.
     */
    private int status=0;

    /**
     * Filled from the launching intent's extras in initData.
     */
    private String headPic,nickName,userid,userName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_list;
    }

    @Override
    public void init() {
        initView();
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onEvent can only fire while this
        // screen exists.
        EventBus.getDefault().register(this);

        ivIcon = findViewById(R.id.iv_icon);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
        tvUnProcessing = findViewById(R.id.tv_unprocessing);
        tvProcessed = findViewById(R.id.tv_processed);
        tvProcessing = findViewById(R.id.tv_processing);

        alProcessing = findViewById(R.id.al_processing);
        alUnProcess = findViewById(R.id.al_unprocessing);
        alProcessed = findViewById(R.id.al_processed);

        viewProcessing = findViewById(R.id.view_processing);
        viewProcessed = findViewById(R.id.view_processed);
        viewUnProcessing = findViewById(R.id.view_unprocessing);

        listView = findViewById(R.id.listview);
        tvFeedBack = findViewById(R.id.tv_feed_back);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older versions keep the
        // default status bar appearance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Listeners are attached before initData sends the first request.
        initListener();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on whichever thread posts the event, and
     * onClick then updates views from that thread.
     */
    @Subscribe
    public void onEvent(FeedBackEvent event){
        //新反馈是未处理的：切回未处理标签，从第一页重新加载
        onClick(alUnProcess);
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);

        alProcessing.setOnClickListener(this);
        alUnProcess.setOnClickListener(this);
        alProcessed.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                // The check passes once the last row is on screen, e.g. first 4 plus visible 6
                // equals total 10. totalItemCount > 1 keeps an empty or one-row list from
                // triggering a load, and clearing isFinish blocks the many later onScroll calls
                // while the delay runs.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    if (isFinish && totalItemCount > 1) {
                        isFinish = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The one-second pause runs off the main thread; page is then
                                    // advanced and the load is handed to handler, so the request
                                    // starts from the main thread.
                                    Thread.sleep(1000);
                                    page++;
                                    handler.sendEmptyMessage(0);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedBackListActivity.this, FeedBackDetailsActivity.class);
                // position indexes mData directly; these four extras tell FeedBackDetailsActivity
                // which question to show and how.
                intent.putExtra("question_id", mData.get(position).getId());
                intent.putExtra("status",mData.get(position).getStatus());
                intent.putExtra("type",mData.get(position).getType());
                intent.putExtra("title",mData.get(position).getTitle());
                startActivity(intent);
            }
        });
    }
    /**
     * Runs getQuestionList with whatever tab status is current when the message is handled;
     * returning false lets the Handler's own handleMessage run as well, which does nothing here.
     */
    private Handler.Callback callback=new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getQuestionList(status);
            return false;
        }
    };
    /**
     * Created as a field during activity construction on the main thread, so it is bound to the
     * main looper.
     */
    Handler handler = new Handler(callback);


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            headPic = intent.getStringExtra("headPic");
            nickName = intent.getStringExtra("nickName");
            userid = intent.getStringExtra("userid");
            userName = intent.getStringExtra("userName");
        }
        // An empty avatar URL skips image loading; an empty nickname falls back to userName for
        // the displayed name.
        if (!headPic.equals("")) {
            ImageLoader.getInstance().displayImage(headPic, ivIcon, MyImageLoader.getInstance().getOption());
        }
        tvId.setText("ID " + userid);
        if (!nickName.equals("")) {
            tvName.setText(nickName);
        } else {
            tvName.setText(userName);
        }
        mData = new ArrayList<>();
        footerView= View.inflate(this, R.layout.xlistview_footer, null);
        adapter=new FeedBackListAdapter(this,mData);
        // Adding the footer before setAdapter and removing it right after lets the list set up
        // footer support, which older Android versions only allow before an adapter is attached.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        // The first load uses status 0, which matches the default tab.
        getQuestionList(status);
    }

    /**
     * 获取问题列表
     */
    private void getQuestionList(int status) {
        Log.e("status", "status:" + status + "page:" + page+"size:"+size);
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("status", status + "");
        OkGoUtil.post(this, CommonWeb.GET_QUESTION_LIST, map,true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                // Page 1 means a fresh tab load, so old rows are dropped; later pages are
                // appended.
                if(page==1) {
                    mData.clear();
                }
                    // Any footer still attached is removed once a response arrives.
                    if(listView.getFooterViewsCount()>0) {
                        listView.removeFooterView(footerView);
                    }
                    Gson gson=new Gson();
                    FeedBackInfo  feedBackInfo= gson.fromJson(result,FeedBackInfo.class);
                    // A response whose data is null leaves the list and isFinish as they are; an
                    // empty data list sets isFinish false, so scrolling stops loading more pages.
                    if(feedBackInfo.getData()!=null){
                        List<FeedBackInfo.DataBean> temp=feedBackInfo.getData();
                        if(temp.size()>0) {
                            isFinish = true;
                        }else {
                            isFinish=false;
                        }
                        mData.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }

            }

            @Override
            public void onException(String msg) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.al_processing:
                viewProcessing.setVisibility(View.VISIBLE);
                viewUnProcessing.setVisibility(View.GONE);
                viewProcessed.setVisibility(View.GONE);
                tvProcessing.setTextColor(getResources().getColor(R.color.text_color_black));
                tvUnProcessing.setTextColor(getResources().getColor(R.color.head_text_color));
                tvProcessed.setTextColor(getResources().getColor(R.color.head_text_color));
                // Each tab sets its status, resets page to 1 and size to 10, clears the rows, then
                // reloads; the underline views and text colours mark which tab is selected.
                status = 1;
                page=1;
                size=10;
                mData.clear();
                getQuestionList(status);
                break;
            case R.id.al_processed:
                viewProcessing.setVisibility(View.GONE);
                viewUnProcessing.setVisibility(View.GONE);
                viewProcessed.setVisibility(View.VISIBLE);
                tvProcessing.setTextColor(getResources().getColor(R.color.head_text_color));
                tvUnProcessing.setTextColor(getResources().getColor(R.color.head_text_color));
                tvProcessed.setTextColor(getResources().getColor(R.color.text_color_black));
                status = 2;
                page=1;
                size=10;
                mData.clear();
                getQuestionList(status);
                break;
            case R.id.al_unprocessing:
                viewProcessing.setVisibility(View.GONE);
                viewUnProcessing.setVisibility(View.VISIBLE);
                viewProcessed.setVisibility(View.GONE);
                tvProcessing.setTextColor(getResources().getColor(R.color.head_text_color));
                tvUnProcessing.setTextColor(getResources().getColor(R.color.text_color_black));
                tvProcessed.setTextColor(getResources().getColor(R.color.head_text_color));
                // onEvent reaches this branch too, by passing alUnProcess.
                status = 0;
                page=1;
                size=10;
                mData.clear();
                getQuestionList(status);
                break;
            case R.id.tv_feed_back:
                // Starts FeedBackActivity, leaving this list in the back stack beneath it.
                startActivity(new Intent(FeedBackListActivity.this, FeedBackActivity.class));
                break;
        }
    }
}
