/*
 * Collects a new feedback report (a category, a title, a description and up to nine picked images)
 * and posts it to the question-submission endpoint. A picked selection reaches showContent, which
 * adds its size to uploading and hands the paths to mHandler, which starts one upload per image.
 * Each upload callback decrements uploading and, on success, appends the returned URL to imgUrl.
 * submit refuses to send while uploading is above zero. sendData then joins imgUrl into the form,
 * and on success posts a FeedBackEvent on the default EventBus and closes the screen.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.FeedBackAddPicAdapter;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.FeedBackEvent;
import com.pellatro.moa.millionsofallies.entity.ImageInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.BitmapUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.HorizontalListView;
import com.scrat.app.selectorlibrary.ImageSelector;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 反馈页面
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack,ivAddPic;
    private AutoLinearLayout alStatus;
    private EditText etTitle,etDetails;
    private TextView tvStatus,tvEtTitle,tvEtDetails,tvCommit;
    private OptionsPickerView optionPick;

    private DialogUtil loadDialog;
    /**
     * Ties the ImageSelector launch in onClick to the result check in onActivityResult; any other
     * request code is passed to the superclass.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 1;
    private static final int MAX_SELECT_COUNT = 9;
    private FeedBackAddPicAdapter feedBackAddPicAdapter;
    /**
     * Paths of the latest selection, replaced on each pick and read by mHandler when it starts the
     * uploads.
     */
    private List<String> paths;
    private HorizontalListView picListView;

    /**
     * Index into typeList that is sent as the "type" field; it stays 0 until the user picks a
     * category.
     */
    private int type;
    private List<String> typeList = new ArrayList<>();
    private String desc,title;
    /**
     * Server URLs of this selection's uploads that have succeeded so far, in completion order
     * rather than selection order.
     */
    private List<String> imgUrl = new ArrayList<>();
    /**
     * 还在上传的图片数
     */
    private int uploading;


    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    /**
     * initView must run first because initListener and initData use the view fields it assigns.
     */
    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivBack = findViewById(R.id.left_back);
        alStatus = findViewById(R.id.al_status);
        tvStatus = findViewById(R.id.tv_status);
        etTitle = findViewById(R.id.et_title);
        tvEtTitle = findViewById(R.id.tv_et_title);
        etDetails = findViewById(R.id.et_detail);
        tvEtDetails = findViewById(R.id.tv_et_detail);
        ivAddPic = findViewById(R.id.iv_add);
        picListView = findViewById(R.id.h_pic_listview);
        tvCommit = findViewById(R.id.tv_commit);


        BaseUtil.setHeadTop(this,findViewById(R.id.head_top),R.color.transparent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 只有在Android版本大于等于6.0的时候，才能够使用这个方法让状态栏中的字体和图标变成灰色
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        alStatus.setOnClickListener(this);
        ivAddPic.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows 20 minus the current length, e.g. a 5-character title gives "剩余输入15/20".
                tvEtTitle.setText("剩余输入"+(20-s.length())+"/20");
            }
        });

        etDetails.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the description against 1000, so a 40-character description
                // shows "剩余输入960/1000".
                tvEtDetails.setText("剩余输入"+(1000-s.length())+"/1000");
            }
        });
    }

    private void initData() {
        // The position of each label is the value sent as "type", so reordering or inserting
        // entries changes what the server receives (e.g. 淘宝返利 at index 2 is sent as "2").
        typeList.add("游戏");
        typeList.add("任务");
        typeList.add("淘宝返利");
        typeList.add("饿了么");
        typeList.add("阅读");
        typeList.add("排行榜");
        typeList.add("调查");
        typeList.add("其他");

        // Prefills the description with a device template, so desc is only empty on submit if the
        // user clears the box.
        etDetails.setText(setDeviceDescrip());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back:
                finish();
                break;

            case R.id.al_status:
                // The picker is rebuilt on every tap, so it always reflects the current typeList.
                optionPick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Copies positions 0 to 7 straight into type; any other position leaves
                        // type as it was, while the label still shows the chosen entry.
                        switch (options1){
                            case 0:
                                type = 0;
                                break;
                            case 1:
                                type = 1;
                                break;
                            case 2:
                                type = 2;
                                break;
                            case 3:
                                type = 3;
                                break;
                            case 4:
                                type = 4;
                                break;
                            case 5:
                                type = 5;
                                break;
                            case 6:
                                type = 6;
                                break;
                            case 7:
                                type = 7;
                                break;
                            default:
                                break;
                        }
                        tvStatus.setText(typeList.get(options1));
                    }
                }).setSelectOptions(1).build();
                optionPick.setPicker(typeList);
                optionPick.show();
                break;
            case R.id.iv_add:
                // The chosen paths come back through onActivityResult under
                // REQUEST_CODE_SELECT_IMG.
                ImageSelector.show(this,REQUEST_CODE_SELECT_IMG,MAX_SELECT_COUNT);
                break;
            case R.id.tv_commit:
                 submit();
                break;
        }
    }

    /**
     * Checks run in order (title, description, then pending uploads) and only the first failing
     * one shows a toast.
     */
    private void submit() {
        desc = etDetails.getText().toString().trim();
        title = etTitle.getText().toString().trim();

        if (StringUtil.isEmpty(title)){
            ShowToast(FeedBackActivity.this,"请填写标题");
            return;
        }

        if (StringUtil.isEmpty(desc)){
            ShowToast(FeedBackActivity.this,"请填写描述");
            return;
        }

        if (uploading > 0){
            ShowToast(FeedBackActivity.this,"图片上传中，请稍候");
            return;
        }

        sendData();
    }

    private void sendData() {
        // The dialog is created on the first send and reused afterwards, being shown again on each
        // later send.
        if (loadDialog == null){
            loadDialog = new DialogUtil(this);
        }else {
            loadDialog.show();
        }

        HashMap map = OkGoUtil.getMap();
        // question_id "0" and user_type "0" are fixed here; the details screen sends the existing
        // question's id instead.
        map.put("question_id","0");
        map.put("desc",desc+"");
        map.put("user_type","0");
        map.put("title",title);
        map.put("type",type+"");
        // Only uploads that have succeeded are included; submit waits until none is in flight.
        map.put("image",getImageUrl());

        OkGoUtil.post(this, CommonWeb.SUBMIT_QUESTION, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // All three callbacks dismiss the dialog only when it is showing, so a repeated
                // dismiss is avoided.
                if (loadDialog.isShow()){
                    loadDialog.dismiss();
                }
                ShowToast(FeedBackActivity.this,"反馈成功");
                // Lets any screen subscribed to FeedBackEvent react to the new report before this
                // one closes.
                EventBus.getDefault().post(new FeedBackEvent());
                finish();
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

    /**
     * Decodes the file into a bitmap, Base64-encodes it and posts it as a PNG data URI. If
     * decoding throws or returns null, imgStr stays empty and the request is still sent with only
     * the prefix.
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
                // Each of the three callbacks decrements once, so picking 3 images takes uploading
                // from 3 back to 0 after three answers, whatever their outcome.
                uploading--;
                Gson gson = new Gson();
                // Only a successful answer contributes a URL; failed uploads leave no entry in
                // imgUrl.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_IMG && resultCode == RESULT_OK){
            showContent(data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Clears earlier URLs so that only this selection is sent, and adds the selection size to
     * uploading before any request starts (3 paths add 3).
     */
    private void showContent(Intent data) {
        imgUrl.clear();
        paths = ImageSelector.getImagePaths(data);
        uploading += paths.size();
        feedBackAddPicAdapter = new FeedBackAddPicAdapter(this,paths);
        picListView.setAdapter(feedBackAddPicAdapter);

        // The background thread only posts message 1; the uploads themselves start from mHandler.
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
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * activity.
     */
    final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // Starts one upload per selected path, all running at the same time.
                for (int i= 0;i<paths.size();i++){
                    uploadImage(paths.get(i));
                }
            }
        }
    };

    /**
     * Joins URLs with ";", e.g. [a, b, c] gives "a;b;c" and an empty list gives "".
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

    /**
     * Builds a multi-line template: a device-code line from DevicesUtil.getIdfa on API 29 and
     * above (getIMEI below), the stored user's utoken, the model, the release, and two empty
     * labels for the user to fill in.
     */
    private String setDeviceDescrip() {
        String deviceCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            deviceCode = "设备码: "+ DevicesUtil.getIdfa(FeedBackActivity.this);
        }else {
            deviceCode = "设备码: "+DevicesUtil.getIMEI(FeedBackActivity.this);
        }
        String token = "utoken:"+SpConfig.getInstance(this).getUserInfo().getUtoken();
        String phoneXh = "手机型号:"+Build.MODEL;
        String version = "安卓版本:"+Build.VERSION.RELEASE;
        String desc = "游戏或任务名称:\n问题描述:\n";

        return deviceCode+"\n"+token+"\n"+phoneXh+"\n"+version+"\n"+desc;
    }
}
