/*
 * Shows the reward entries that match a search key passed in by the launching intent. init builds
 * the views and then sends one POST to the partake-log endpoint for page 1 with up to 100 rows.
 * The success callback parses the JSON with Gson into RewardInfo and binds its list to a fresh
 * RewardAdapter. A loading dialog covers the request and is dismissed on success, error and
 * exception alike. An empty result reveals the no-data layout instead.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.RewardAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.RewardInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class RewardSearchDetailActivity extends BaseActivity {

    /**
     * Fixed request paging: only the first page is fetched, with up to 100 rows, and neither value
     * changes in this class.
     */
    private int page=1;
    private int size=100;
    private String searchKey;

    private ImageView ivBack;
    private ListView listView;
    private AutoLinearLayout al_no_data;

    private DialogUtil loadDialog;
    private RewardAdapter adapter;
    private ArrayList<RewardInfo.RewardData> mData;

    /**
     * Any message delivered to handler reruns getData, which repeats the request with the same key
     * and paging.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    };

    Handler handler = new Handler(callback);

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    private void initView(){
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.white);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar. The flags draw content under the status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Read before getData runs, since it becomes the namey request parameter; it is null if
        // the caller sent no such extra.
        searchKey = getIntent().getStringExtra("searchKey");

        ivBack = findViewById(R.id.left_back);

        listView = findViewById(R.id.lv_addata);
        listView.addFooterView(new View(this));

        al_no_data = findViewById(R.id.al_no_data);

        mData = new ArrayList<>();
    }

    private void initListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData(){
        mData = new ArrayList<>();

        getData();
    }

    private void getData(){
        // The first call only constructs the dialog; later calls show the existing one again.
        if (loadDialog  == null){
            loadDialog = new DialogUtil(this);
        }else{
            loadDialog.show();
        }

        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("device_type","1");
        map.put("page",""+page);
        map.put("size",""+size);
        map.put("namey",searchKey);

        OkGoUtil.post(this, WebSite.GET_PARTAKE_LOG, map,true,
                new OkGoInterface() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }

                        RewardInfo info = new Gson().fromJson(s,RewardInfo.class);

                        // A null body or a null data list leaves both the list and the no-data
                        // view as they were.
                        if (info!=null && info.getData()!=null) {
                            if (info.getData().size()==0) {
                                al_no_data.setVisibility(View.VISIBLE);
                            }else{
                                al_no_data.setVisibility(View.GONE);
                            }

                            // An empty result keeps the previous adapter, so only the no-data
                            // layout changes. A non-empty result replaces the adapter and list
                            // wholesale rather than appending.
                            if (info.getData().size()>0) {
                                mData = info.getData();
                                adapter = new RewardAdapter(RewardSearchDetailActivity.this, mData);
                                listView.setAdapter(adapter);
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
                    public void onException(String s) {
                        if (loadDialog.isShow()) {
                            loadDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_search_detail;
    }
}
