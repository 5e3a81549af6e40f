/*
 * Shows an existing feedback question's thread and lets the user post a follow-up, with optional
 * images, under the same question id. initData reads question_id, status, type and title from the
 * launching intent, requests the thread when question_id is non-zero, and sets the status label.
 * Picking and uploading images follows one path: showContent counts pending uploads in uploading,
 * mHandler starts one upload per path, and each callback decrements the count while successful
 * ones add a URL to imgUrl. subQuestion posts the reply and then reloads the thread and clears the
 * input, URLs and picked images.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.FeedBackAddPicAdapter;
import com.pellatro.moa.millionsofallies.adapter.FeedBackDetailsListAdapter;
import com.pellatro.moa.millionsofallies.entity.FeedBackDetailInfo;
import com.pellatro.moa.millionsofallies.entity.ImageInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.BitmapUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.HorizontalListView;
import com.pellatro.moa.millionsofallies.widght.MyListView;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 反馈详情
 */

public class FeedBackDetailsActivity extends BaseActivity {

    private EditText etDetails;
    private TextView tvEtDetails,tvTitle,tvStatus,tvCommit,tvSize;
    private ImageView ivAddPic;
    private DialogUtil loadDialog;
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    private static final int MAX_SELECT_COUNT = 9;
    private FeedBackAddPicAdapter feedBackAddPicAdapter;
    private List<String> paths;
    private HorizontalListView picListView;
    private MyListView myListView;

    /**
     * type is sent back unchanged with each reply; status only selects the label shown in
     * initData.
     */
    private int type,status;
    private String desc,title;
    private List<String> imgUrl = new ArrayList<>();
    /**
     * 还在上传的图片数
     */
    private int uploading;
    /**
     * 0 means no question was passed, and in that case the thread is not requested.
     */
    private long question_id;

    private FeedBackDetailsListAdapter feedBackDetailsListAdapter;
    /**
     * Backing list for the thread adapter; each successful details request refills it.
     */
    private List<FeedBackDetailInfo.DataBean> dataBeanList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_details;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        etDetails = findViewById(R.id.et_detail);
        tvEtDetails = findViewById(R.id.tv_et_detail);
        ivAddPic = findViewById(R.id.iv_add);
        tvTitle = findViewById(R.id.tv_detail);
        tvStatus = findViewById(R.id.tv_status);
        picListView = findViewById(R.id.h_pic_listview);
        tvCommit = findViewById(R.id.tv_commit);
        tvSize = findViewById(R.id.tv_q_size);
        myListView = findViewById(R.id.my_listview);


        BaseUtil.setHeadTop(this,findViewById(R.id.head_top),R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有在Android版本大于等于6.0的时候，才能够使用这个方法让状态栏中的字体和图标变成灰色
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvEtDetails.setText("剩余输入"+(1000-s.length())+"/1000");
            }
        });

        ivAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelector.show(FeedBackDetailsActivity.this,REQUEST_CODE_SELECT_IMG,MAX_SELECT_COUNT);
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subQuestion();
            }
        });

        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null){
            question_id = intent.getLongExtra("question_id",0);
            status = intent.getIntExtra("status",0);
            // Passing the field as the default keeps its current value (0) when the extra is
            // absent.
            type = intent.getIntExtra("type",type);
            title = intent.getStringExtra("title");
        }

        if (question_id != 0){
            getQuestionDetails();
        }

        // Status values 0, 1 and 2 map to the three labels; any other value leaves the label's
        // layout text.
        if (status == 0){
            tvStatus.setText("未处理");
        }else if (status == 1){
            tvStatus.setText("处理中");
        }else if (status == 2){
            tvStatus.setText("已完成");
        }

        tvTitle.setText(title);
        dataBeanList = new ArrayList<>();
    }

    /**
     * Called on start and again after each successful reply, so the thread shows the new answer.
     */
    private void getQuestionDetails() {
        HashMap map = OkGoUtil.getMap();
        map.put("question_id",""+question_id);

        OkGoUtil.post(this, CommonWeb.GET_QUESTION_DETAILS, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // Clearing before addAll makes a reload replace the thread instead of appending a
                // second copy.
                dataBeanList.clear();
                Gson gson = new Gson();
                FeedBackDetailInfo feedBackDetailInfo = gson.fromJson(body, FeedBackDetailInfo.class);
                dataBeanList.addAll(feedBackDetailInfo.getData());
                if (dataBeanList != null && dataBeanList.size()>0){
                    // Label is the entry count, e.g. 3 entries give "3问答"; an empty result sets no
                    // adapter and keeps the previous label.
                    tvSize.setText(dataBeanList.size()+"问答");
                    feedBackDetailsListAdapter = new FeedBackDetailsListAdapter(FeedBackDetailsActivity.this,dataBeanList);
                    myListView.setAdapter(feedBackDetailsListAdapter);
                }

            }

            // Failures leave the displayed thread as it was.
            @Override
            public void onError(Call call, Response response, Exception e) {

            }

            @Override
            public void onException(String error) {

            }
        });
    }

    /**
     * Requires non-empty text and no pending uploads before sending.
     */
    private void subQuestion() {
        desc = etDetails.getText().toString().trim();

        if (StringUtil.isEmpty(desc)){
            ShowToast(FeedBackDetailsActivity.this,"请填写内容");
            return;
        }

        if (uploading > 0){
            ShowToast(FeedBackDetailsActivity.this,"图片上传中，请稍候");
            return;
        }

        // The dialog is created on the first reply and shown again on each later reply.
        if (loadDialog == null){
            loadDialog = new DialogUtil(this);
        }else {
            loadDialog.show();
        }
        Log.e("getImageUrl",getImageUrl());

        HashMap map = OkGoUtil.getMap();
        map.put("question_id",question_id+"");
        map.put("desc",desc+"");
        map.put("user_type","0");
        // Replies send an empty title and reuse the type received from the intent.
        map.put("title","");
        map.put("type",type+"");
        map.put("image",getImageUrl());

        OkGoUtil.post(this, CommonWeb.SUBMIT_QUESTION, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                // Reloads the thread, then resets the input, the sent URLs and the picked images
                // for the next reply.
                getQuestionDetails();
                etDetails.setText("");
                imgUrl.clear();
                // no pictures were picked yet, so there is no list or adapter
                if (paths != null){
                    paths.clear();
                    feedBackAddPicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onException(String error) {
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_IMG && resultCode == RESULT_OK){
            showContent(data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void showContent(Intent data) {
        imgUrl.clear();
        // Replaces the previous selection and adds its size to uploading, e.g. 2 paths add 2.
        paths = ImageSelector.getImagePaths(data);
        uploading += paths.size();
        feedBackAddPicAdapter = new FeedBackAddPicAdapter(this,paths);
        picListView.setAdapter(feedBackAddPicAdapter);

        // The thread only posts message 1; mHandler starts the uploads.
        new Thread(){
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Handles messages on the thread that constructs the activity, and starts one upload per
     * selected path.
     */
    final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                for (int i= 0;i<paths.size();i++){
                    uploadImage(paths.get(i));
                }
            }
        }
    };

    /**
     * Sends the image as a PNG data URI; a failed decode leaves imgStr empty and still posts the
     * prefix. Each callback decrements uploading once, and only a success adds a URL.
     */
    private void uploadImage(String path) {
        Uri uri = Uri.fromFile(new File(path));
        String imgStr = "";
        try {
            Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, uri);
            if (bitmap != null){
                imgStr = StringUtil.Bitmap2StrByBase64(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        HashMap map = OkGoUtil.getMap();
        map.put("image","data:image/png;base64,"+imgStr);
        OkGoUtil.post(this, CommonWeb.UPLOAD_PIC, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                uploading--;
                Gson gson = new Gson();
                ImageInfo imageInfo = gson.fromJson(body, ImageInfo.class);
                imgUrl.add(imageInfo.getImage_url());
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                uploading--;
            }

            @Override
            public void onException(String error) {
                uploading--;
            }
        });
    }

    /**
     * Joins URLs with ";", e.g. [a, b] gives "a;b" and no URLs give "".
     */
    private String getImageUrl() {

        if (imgUrl == null){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String str:imgUrl){

            if (!first){
                sb.append(";");
            }else {
                first = false;
            }
            sb.append(str);

        }

        return sb.toString();
    }
}
