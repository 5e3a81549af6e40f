/*
 * Lets the user submit data for one task: it loads the task's input fields and its required
 * screenshot count from the server, shows them in two list views, and posts the entered values. On
 * submit, every text row must be filled and every screenshot slot must have a picture; picked
 * images are held as Base64 strings keyed by slot. When screenshots are required, uploadImage
 * sends them first and passes the returned image reference to sendData; otherwise sendData runs
 * with an empty image. Leaving the page goes through a confirmation dialog built during init.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.TaskCommitAdapter;
import com.pellatro.moa.millionsofallies.adapter.TaskSubmitPicAdapter;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.BaseInfo;
import com.pellatro.moa.millionsofallies.entity.ImgInfo;
import com.pellatro.moa.millionsofallies.entity.TaskCommitBean;
import com.pellatro.moa.millionsofallies.entity.TaskCommitInfo;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.BitmapUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.widght.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 任务详情提交页面
 */
public class TaskDetailsCommitActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle, tvGameName;
    private MyListView mListView, mPicListView;
    private DialogUtil loadDialog;
    private TaskCommitAdapter adapter;
    private TaskSubmitPicAdapter mPicAdapter;
    /**
     * Field definitions from the server; index i must line up with the i-th row of mListView,
     * because submit reads each value by child position.
     */
    private ArrayList<TaskCommitBean> mData;
    private String id, name;
    /**
     * pic is the number of screenshot slots the server requires; zero skips the image upload
     * entirely.
     */
    private int type, cate, pic;
    /**
     * Request code shared by choosePic and onActivityResult so the gallery result is recognised.
     */
    private final int REQUEST_CODE_PIC = 999;
    /**
     * Base64 image per slot index; keying by slot means re-picking a slot replaces its image
     * instead of adding another.
     */
    private Map<Integer, String> mPicBase64Map;
    private Dialog dialog;
    /**
     * Slot chosen in choosePic, read back in onActivityResult to place the returned image.
     */
    private int mPosition;

    @Override
    public void init() {
        // Order matters: initData uses the views found in initView and builds the exit dialog that
        // the back button registered in initListener later shows.
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvGameName = findViewById(R.id.tv_game_name);
        mListView = findViewById(R.id.lv);
        mPicListView = findViewById(R.id.lv_pic);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void initData() {
        // Without extras, id and name stay null and cate stays 0, and these values are still sent
        // to the server as they are.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            type = bundle.getInt("type", 0);
            cate = bundle.getInt("cate", 0);
        }

        tvTitle.setText("提交数据");
        tvGameName.setText(name);
        mPicBase64Map = new HashMap<>();
        mData = new ArrayList<>();
        adapter = new TaskCommitAdapter(mContext, mData);
        mListView.setAdapter(adapter);

        // Builds the exit confirmation dialog now so onBackPressed and the back button can show it
        // at any time.
        showDialog();
        getData();
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        // Requests the field list and screenshot count for this task id and category.
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", id);
        map.put("cate", cate + "");
        OkGoUtil.get(mContext, CommonWeb.GET_SUB_TYPE, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                TaskCommitInfo info = new Gson().fromJson(result, TaskCommitInfo.class);
                if (info != null && info.getData() != null) {
                    TaskCommitInfo.TaskCommitData commitData = info.getData();
                    ArrayList<TaskCommitBean> subData = commitData.getSubData();
                    // Appends rather than replaces, so rows would accumulate if this ran more than
                    // once.
                    mData.addAll(subData);
                    adapter.notifyDataSetChanged();

                    // The screenshot count is kept for submit validation and also handed to the
                    // picture adapter.
                    pic = commitData.getPic();
                    mPicAdapter = new TaskSubmitPicAdapter(mContext, pic);
                    mPicListView.setAdapter(mPicAdapter);
                }
            }

            @Override
            public void onException(String msg) {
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

    /**
     * 点击选择图片
     */
    public void choosePic(int position) {
        // Only one pick can be pending; a second call before the result arrives sends that result
        // to the newer slot.
        mPosition = position;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PIC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                dialog.show();
                break;
            case R.id.btn_submit:
                //提交
                ArrayList<Map<String, String>> dataArray = new ArrayList<>();
                // Walks the rows in order and stops at the first empty field with a toast naming
                // its key; each filled value becomes a one-entry map of field id to text, so
                // fields with ids 5 and 7 serialize as [{"5":"a"},{"7":"b"}].
                for (int i = 0; i < mData.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    View view = mListView.getChildAt(i);
                    EditText et = view.findViewById(R.id.et);
                    if (et.getText().toString().equals("")) {
                        ShowToast(mContext, "请输入" + mData.get(i).getKey());
                        return;
                    }
                    map.put(mData.get(i).getId(), et.getText().toString());
                    dataArray.add(map);
                }

                //判断是否已选择图片
                if (mPicBase64Map.size() < pic) {
                    ShowToast(mContext, "请选择截图");
                    return;
                }

                if (pic > 0) {
                    ArrayList<String> picArray = new ArrayList<>();
                    // Only the Base64 strings are sent; their order follows the HashMap's
                    // iteration, not the order in which the pictures were picked.
                    for (Map.Entry<Integer, String> entry : mPicBase64Map.entrySet()) {
                        picArray.add(entry.getValue());
                    }

                    uploadImage(picArray, dataArray);
                } else {
                    if (loadDialog == null) {
                        loadDialog = new DialogUtil(mContext);
                    } else {
                        loadDialog.show();
                    }
                    // No screenshots are required, so the data goes out with an empty image value.
                    sendData("", dataArray);
                }

                break;
        }
    }

    /**
     * 图片上传
     */
    private void uploadImage(ArrayList<String> picArray, ArrayList<Map<String, String>> dataArray) {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        Gson gson = new Gson();
        HashMap<String, String> map = OkGoUtil.getMap();
        // All images go in a single field as a JSON array of Base64 strings.
        map.put("img", gson.toJson(picArray));
        OkGoUtil.post(mContext, WebSite.SUB_TASK_IMG, map, true, new OkGoInterface() {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                ImgInfo picInfo = gson.fromJson(result, ImgInfo.class);
                if (picInfo != null && picInfo.getData() != null) {
                    String img = picInfo.getData().getImg();

                    // The loading dialog stays up through sendData, whose callbacks dismiss it.
                    sendData(img, dataArray);
                }
            }

            @Override
            public void onException(String msg) {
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

    /**
     * 数据提交
     */
    private void sendData(String img, ArrayList<Map<String, String>> dataArray) {
        Gson gson = new Gson();
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", id);
        map.put("img", img);
        // Field values are sent as the JSON list built in onClick.
        map.put("data", gson.toJson(dataArray));
        map.put("cate", cate + "");
        OkGoUtil.post(mContext, CommonWeb.SUB_DATA, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                BaseInfo info = gson.fromJson(result, BaseInfo.class);
                // On a successful callback the server's message is shown and the page closes.
                ShowToast(mContext, info.getMsg());
                finish();
            }

            @Override
            public void onException(String msg) {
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

    /**
     * 显示Dialog
     */

    public void showDialog() {
        // Only builds the dialog without showing it; onBackPressed and the back button show it.
        // Cancel just hides it, while confirm hides it and closes the page.
        dialog = new Dialog(mContext, R.style.DialgStyle);
        //点击外部空白处,弹框不消失
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_model, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        //设置显示视图
        window.setGravity(Gravity.CENTER);
        window.setContentView(view);
        //将属性设置给窗体
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly; leaving requires the dialog's confirm button.
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_details_commit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, leaving the slot as it was.
        if (requestCode == REQUEST_CODE_PIC && data != null) {
            Uri mImageCaptureUri = data.getData();
            try {
                Bitmap bitmap = BitmapUtil.getBitmapFormUri(this, mImageCaptureUri);
                if (bitmap != null) {
                    // Shows the preview in the slot and stores its Base64 form for submit; if
                    // decoding throws or yields null, neither happens.
                    mPicAdapter.setBitmap(mPosition, bitmap);
                    String bitmapBase64 = StringUtil.Bitmap2StrByBase64(bitmap);
                    mPicBase64Map.put(mPosition, bitmapBase64);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
