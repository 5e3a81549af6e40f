/*
 * Shows the user's messages in a paged ListView. Each page of 15 is requested from
 * WebSite.GET_MESSAGE_LIST and appended to mData behind NotificationAdapter. Scrolling to the end
 * starts a worker thread that waits one second, increments page and messages handler, whose
 * callback calls getNotificationData. Each of the three response callbacks dismisses the loading
 * dialog and removes the loading footer, and failures roll page back so the same page is asked for
 * again. Tapping a message marks it read, through WebSite.READ_MESSAGE when it was unread, and
 * makes it the only item flagged as clicked.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.NotificationAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.NotificationInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息列表
 */

public class NotificationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Paged message list. page is the next page to request, and isFinish gates the scroll-triggered
     * load so only one request is in flight at a time.
     */
    private Context                     mContext;
    private TextView                    tvTitle;
    private ListView                    mListView;
    /**
     * The loading footer is attached while a scroll-triggered page is pending; footerView_noData
     * is attached once an empty page arrives.
     */
    private View                        footerView;
    private View                        footerView_noData;
    /**
     * page is incremented before a scroll-triggered request and decremented when that request
     * fails, e.g. 2 goes to 3 and a failure brings it back to 2.
     */
    private int page = 1;
    private boolean                     isFinish = true;
    private ArrayList<NotificationInfo.NotificationData> mData;
    private NotificationAdapter         adapter;
    private DialogUtil                  loadDialog;
    /**
     * Returning false lets Handler go on to its own handleMessage, which does nothing in the base
     * Handler class.
     */
    private Handler.Callback            callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getNotificationData();
            return false;
        }
    };
    /**
     * Built in a field initializer, so it is bound to the Looper of the thread that constructs the
     * activity, the main thread; worker-thread messages are therefore handled where views can be
     * touched.
     */
    Handler                             handler = new Handler(callback);

    @Override
    public void init() {
        // mContext must be set before initView and initData, which inflate the footers and build
        // the adapter with it.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    private void initView(){
        tvTitle = findViewById(R.id.tv_title);
        mListView = findViewById(R.id.lv);
        footerView_noData = View.inflate(mContext, R.layout.view_no_data, null);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // On API 23 and above the content is laid out under the status bar and the status bar
        // icons are drawn dark.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData(){
        tvTitle.setText("消息列表");
        footerView = View.inflate(mContext, R.layout.xlistview_footer, null);
        mData = new ArrayList<>();
        adapter = new NotificationAdapter(mContext, mData);
        // Footers are added before setAdapter and removed right after, because older ListView
        // versions accept a later addFooterView only if the adapter was wrapped, and adding a
        // footer before setAdapter causes that wrapping.
        mListView.addFooterView(footerView);
        mListView.addFooterView(footerView_noData);
        mListView.setAdapter(adapter);
        mListView.removeFooterView(footerView);
        mListView.removeFooterView(footerView_noData);
        getNotificationData();
    }

    private void getNotificationData(){
        // The first call creates the dialog without calling show; later calls reuse it and show
        // it.
        if(loadDialog == null){
            loadDialog = new DialogUtil(mContext);
        }else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        // page is read at this point, so the worker thread must increment it before sending its
        // message.
        map.put("page", "" + page);
        map.put("size", "15");
        OkGoUtil.post(mContext, WebSite.GET_MESSAGE_LIST, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if(loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                // Any attached footer triggers the removal, and removeFooterView has no effect
                // when only the no-data footer is attached.
                if(mListView.getFooterViewsCount() > 0){
                    mListView.removeFooterView(footerView);
                }
                Gson gson = new Gson();
                NotificationInfo info = gson.fromJson(s, NotificationInfo.class);
                if(info.getData() != null){
                    ArrayList<NotificationInfo.NotificationData> data;
                    data = info.getData();
                    // A non-empty page turns scroll loading back on. An empty page leaves isFinish
                    // false and adds the no-data footer, so no further pages are requested.
                    if(data.size() != 0){
                        isFinish = true;
                    }else {
                        isFinish = false;
                        mListView.addFooterView(footerView_noData);
                    }
                    // Pages are appended, so mData keeps the earlier pages in order ahead of the
                    // new one.
                    mData.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String msg) {
                if(loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                if(mListView.getFooterViewsCount() > 0){
                    mListView.removeFooterView(footerView);
                }
                // Rolling page back and setting isFinish lets the next scroll ask for the same
                // page again; on page 1 isFinish keeps whatever value it had.
                if(page > 1){
                    page--;
                    isFinish = true;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Same recovery as onException.
                if(loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                if(mListView.getFooterViewsCount() > 0){
                    mListView.removeFooterView(footerView);
                }
                if(page > 1){
                    page--;
                    isFinish = true;
                }
            }
        });
    }

    private void initListener(){
        findViewById(R.id.left_back).setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row, counting footers, is visible and no load is pending.
                // onScroll is called repeatedly, so isFinish is cleared first to stop a second
                // request from starting.
                if(firstVisibleItem + visibleItemCount == totalItemCount && isFinish){
                    // Lists of zero or one row never trigger a load; an empty list, for example,
                    // reports 0.
                    if(totalItemCount > 1)
                    {
                        isFinish = false;
                        mListView.addFooterView(footerView);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The one-second pause runs off the main thread, and page++
                                    // happens on this worker thread before the message is sent.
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 点击的是底部footer，不是消息条目
                if (position >= mData.size()) {
                    return;
                }
                // An unread item (isread 0) is updated only after READ_MESSAGE succeeds; an item
                // already read is re-flagged locally with no request.
                if(mData.get(position).getIsread() == 0){
                    readMessage(mData.get(position).getId() + "", position);
                }else {
                    mData.get(position).setIsread(1);
                    // The loop leaves only the tapped item with click true and clears any earlier
                    // selection.
                    for (int i = 0; i < mData.size(); i++){
                        if(i == position)
                            mData.get(i).setClick(true);
                        else
                            mData.get(i).setClick(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * position is fixed when the item is tapped, and onSuccess updates that index in mData.
     * Failures are ignored, so the item stays unread and a later tap sends the request again.
     */
    private void readMessage(String id , final int position){
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", id);
        OkGoUtil.post(mContext, WebSite.READ_MESSAGE, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                mData.get(position).setIsread(1);
                for (int i = 0; i < mData.size(); i++){
                    if(i == position)
                        mData.get(i).setClick(true);
                    else
                        mData.get(i).setClick(false);
                }
                adapter.notifyDataSetChanged();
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
        // Only left_back is registered with this listener, and it closes the activity.
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;
        }
    }
}
