/*
 * Shows one task's details and lets the user open the task's link or go on to submission. init
 * wires the views, then initData reads id, cate and position from the intent extras before getData
 * sends the detail GET, so both request parameters are set first. When the response's data field
 * is empty, the task counts as taken: an ObtainedEvent goes out and a blocking dialog closes the
 * screen. Otherwise the response fills the views and the WebView. The fetched task, cateid and num
 * then drive the go button, which logs participation and either warns that none are left or opens
 * the task link.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.entity.ObtainedEvent;
import com.pellatro.moa.millionsofallies.entity.TaskDetailInfo1;
import com.pellatro.moa.millionsofallies.entity.TaskDetailLink;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.DialogUtil;
import com.pellatro.moa.millionsofallies.util.GlideCircleTransform;
import com.pellatro.moa.millionsofallies.util.GlideRoundTransform;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.StringUtil;
import com.pellatro.moa.millionsofallies.util.TimeUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情
 */
public class TaskDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The activity itself, kept for building dialogs and as the context for OkGoUtil requests.
     */
    private Context mContext;
    private TextView tvTitle, tvTopTitle, tvShTime, tvEndTime;
    private TextView tvGold, tvTopGold, tvId, tvLc, tvTiShi, tvMessage, tvNum;

    private ImageView ivLogo, ivTop;
    private WebView mWebView;
    /**
     * Null until a detail response with data has been parsed, so the go button does nothing before
     * that.
     */
    private TaskDetailInfo1.DataBean task;
    /**
     * Read from the extras; sent as id in both requests, as task_id in the participation log, and
     * passed on to the commit screen. It stays null when the intent has no extras.
     */
    private String id;


    @Override
    public int getLayoutId() {
        return R.layout.activity_task_details;
    }


    /**
     * initView must run before initData because the detail callback writes straight into the views
     * it finds.
     */
    @Override
    public void init() {
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvShTime = findViewById(R.id.tv_sh_time);
        tvEndTime = findViewById(R.id.tv_end_time);

        ivLogo = findViewById(R.id.iv_logo);
        tvGold = findViewById(R.id.tv_gold);

        ivTop = findViewById(R.id.iv_top);
        tvId = findViewById(R.id.tv_id);
        tvTiShi = findViewById(R.id.tv_tieshi);
        tvLc = findViewById(R.id.tv_lc);
        tvTopTitle = findViewById(R.id.tv_top_title);
        tvMessage = findViewById(R.id.tv_time);
        tvTopGold = findViewById(R.id.tv_top_gold);
        mWebView = findViewById(R.id.webview);
        tvNum = findViewById(R.id.tv_num);
        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // From API 23 the layout extends under the status bar and the status bar icons are drawn
        // dark, to suit the transparent header set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Loads the signed-in user's head picture, cropped to a circle, and falls back to a
        // bundled icon if loading fails.
        Glide.with(this).load(SpConfig.getInstance(this).getUserInfo().getHeadpic()).
                transform(new GlideCircleTransform(this)).error(R.mipmap.sy_icon_invitation).into(ivLogo);
    }


    /**
     * Created lazily by the first request. On that first call it is only constructed, and show()
     * is called only on later requests.
     */
    private DialogUtil loadDialog;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, cate and position keep the field default 0, not the bundle defaults 2
        // and 0.
        if (bundle != null) {
            id = bundle.getString("id");
            cate = bundle.getInt("cate", 2);
            position = bundle.getInt("position", 0);
        }

        initWebView();

        // Only builds the full-screen image dialog. Nothing here calls show() on it.
        ShowDialog();
        getData();
    }

    private void initWebView() {
        //设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);

    }

    /**
     * Wraps a body fragment in a page whose viewport matches the device width and blocks user
     * scaling, and whose images are scaled to full width. For example, "<p>x</p>" becomes the head
     * string, then "<p>x</p>", then "</body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
        findViewById(R.id.tv_go).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    private void getData() {
        // Same lazy pattern as in getTaskAddress: construct on first use, show on reuse.
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", id);
        map.put("cate", cate + "");
        OkGoUtil.get(mContext, CommonWeb.GET_TASK_DETAIL, map, false, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // Each of the three callbacks dismisses the loader only if it is showing, so a
                // second dismiss is avoided.
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                try {
                    // optString returns "" for a missing key, so a response without data goes down
                    // the taken branch.
                    JSONObject jsonObject = new JSONObject(data);
                    //判断任务是否被领取
                    if (StringUtil.isEmpty(jsonObject.optString("data"))) {
                        //EventBus发送事件：任务被领取事件
                        EventBus.getDefault().post(new ObtainedEvent(position));
                        showObtainedDialog();
                    } else {
                        // The same response is parsed a second time with Gson to get the typed
                        // task.
                        TaskDetailInfo1 taskInfo = new Gson().fromJson(data, TaskDetailInfo1.class);
                        task = taskInfo.getData();
                        tvTitle.setText(task.getTitle());
                        tvTopTitle.setText(task.getTitle());
                        tvMessage.setText("审核时间：" + task.getChecktime());

                        // The reward is shown twice, once here with the coin label and once as a
                        // bare number in tvGold.
                        tvTopGold.setText("+" + task.getDowngold() + " 金币");

                        tvShTime.setText(task.getChecktime());
                        tvEndTime.setText(TimeUtil.stampToDate(task.getEndtime()));
                        //任务图片

                        if (!task.getLogopic().equals("")) {
                            Glide.with(TaskDetailsActivity.this).load(task.getLogopic()).transform(new GlideRoundTransform(TaskDetailsActivity.this, 8)).into(ivTop);

                        }
                        tvGold.setText(task.getDowngold() + "");
                        tvId.setText("ID：" + task.getId());

                        // The notice is rendered as HTML and shown only when it is non-empty.
                        // Otherwise tvTiShi keeps its layout visibility.
                        if (!TextUtils.isEmpty(task.getNotice())) {
                            tvTiShi.setVisibility(View.VISIBLE);
                            tvTiShi.setText(Html.fromHtml(task.getNotice()));
                        }


                        // Kept as text for saveData, which sends it as cateid.
                        cateid = task.getCateid() + "";
                        // Relative URLs in the explanation HTML resolve against this base URL, and
                        // the null last argument leaves no history URL.
                        mWebView.loadDataWithBaseURL("http://avatar.csdn.net", getHtmlData(task.getExplain()), "text/html", "UTF-8", null);

                        // Remaining count: text containing "不限" is shown as it is. A number at or
                        // below zero shows the empty dialog and displays "0". For example, "-2"
                        // shows the dialog and displays "0", while "5" displays "5".
                        if (!TextUtils.isEmpty(task.getNum())) {
                            String num = task.getNum();
                            if (!num.contains("不限")) {
                                if (Integer.parseInt(num) <= 0) {
                                    showNumDialog();
                                    tvNum.setText("0");
                                } else {
                                    tvNum.setText(num);
                                }
                            } else {
                                tvNum.setText(num);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(String msg) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

        });
    }

    /**
     * The taken dialog, built new each time showObtainedDialog runs.
     */
    private Dialog xiajiaDialog;

    //任务被领取弹框
    public void showObtainedDialog() {
        xiajiaDialog = new Dialog(mContext, R.style.DialgStyle);
        xiajiaDialog.setCancelable(true);
        final Window window = xiajiaDialog.getWindow();
        View localView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_xiajia, null);
        localView.findViewById(R.id.iv_dissmss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiajiaDialog.dismiss();
                // Closing the dialog also ends the activity, because a task that is already taken
                // has nothing to show.
                TaskDetailsActivity.this.finish();
            }
        });
        // These override the setCancelable(true) above, so neither the back key nor a touch
        // outside closes it. The close icon is the only way out.
        xiajiaDialog.setCanceledOnTouchOutside(false);
        xiajiaDialog.setCancelable(false);

        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置为居中
        window.setContentView(localView);//添加自定义布局
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高，
        window.setBackgroundDrawableResource(android.R.color.transparent);//背景透明

        xiajiaDialog.show();//显示dialog提示框
    }

    /**
     * The image dialog built by ShowDialog, and the image view inside it that dismisses it when
     * tapped.
     */
    private Dialog dialog;
    private ImageView iv;

    //显示大图
    public void ShowDialog() {
        dialog = new Dialog(mContext, R.style.DialgStyle);
        dialog.setCancelable(true);
        final Window window = dialog.getWindow();
        View localView = LayoutInflater.from(mContext).inflate(R.layout.dialog_img, null);

        iv = localView.findViewById(R.id.iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置为居中
        window.setContentView(localView);//添加自定义布局
        // Unlike the other two dialogs, this one fills the whole screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//设置宽高，
        window.setBackgroundDrawableResource(android.R.color.transparent);//背景透明
    }

    private Dialog numDialog;

    //数量弹框
    public void showNumDialog() {
        // A new dialog on every call. It stays cancelable, and its close icon only dismisses it,
        // so the user remains on the screen.
        numDialog = new Dialog(mContext, R.style.DialgStyle);
        numDialog.setCancelable(true);
        final Window window = numDialog.getWindow();
        View localView = LayoutInflater.from(mContext).inflate(R.layout.dialog_task_num, null);
        localView.findViewById(R.id.iv_dissmss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numDialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置为居中
        window.setContentView(localView);//添加自定义布局
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//设置宽高，
        window.setBackgroundDrawableResource(android.R.color.transparent);//背景透明
        numDialog.show();//显示dialog提示框
    }

    /**
     * 任务类型
     */
    private int cate;

    /**
     * cate 为 4 时是 7，否则是 2
     */
    private int business_type;

    private int type;
    /**
     * The list position from the extras, returned in ObtainedEvent so listeners can find the taken
     * entry.
     */
    private int position;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.tv_go:
                // 详情尚未加载成功
                if (task == null) {
                    break;
                }

                // The participation log is posted before the count check, so it is sent even when
                // the empty-count dialog then blocks the link.
                saveData();
                String num = task.getNum();

                // Same rule as the display: an empty count or one containing "不限" goes straight to
                // the link request.
                if (!TextUtils.isEmpty(num) && !num.contains("不限")) {
                    if (Integer.parseInt(num) <= 0) {
                        showNumDialog();
                    } else {
                        getTaskAddress();
                    }
                } else {
                    getTaskAddress();
                }


                break;
            case R.id.tv_commit:
                // The title is the text already shown, which is empty if the details never loaded.
                Intent intent = new Intent(mContext, TaskDetailsCommitActivity.class);
                intent.putExtra("name", tvTitle.getText().toString());
                intent.putExtra("id", id);
                intent.putExtra("cate", cate);
                startActivity(intent);
                // Finishing means that backing out of the commit screen does not return here.
                finish();
                break;
        }
    }


    private void getTaskAddress() {
        if (loadDialog == null) {
            loadDialog = new DialogUtil(mContext);
        } else {
            loadDialog.show();
        }
        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("id", id);
        map.put("cate", cate + "");
        OkGoUtil.post(mContext, CommonWeb.GET_TASK_LINK, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
                TaskDetailLink taskLink = new Gson().fromJson(data, TaskDetailLink.class);
                // When the reply has no data object, nothing happens and no message is shown.
                if (taskLink != null && taskLink.getData() != null) {
                    String address = taskLink.getData().getMurl();
                    if (address != null && !address.equals("")) {
                        if (!address.startsWith("http")) {
                            ShowToast(mContext, address + "");
                            return;
                        }
                        // 跳系统浏览器
                        Uri uri = Uri.parse(address);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        ShowToast(mContext, "暂无直达链接");
                    }

                }

            }

            @Override
            public void onException(String msg) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception ex) {
                if (loadDialog.isShow()) {
                    loadDialog.dismiss();
                }
            }
        });
    }


    /**
     * Null until the details load. onClick only reaches saveData once task is set, so by then it
     * holds the task's cateid.
     */
    private String cateid;

    /**
     * Sends a one-off participation log. All three callbacks are empty, so success and failure
     * alike leave the screen unchanged.
     */
    private void saveData() {
        if (cate == 4) {
            business_type = 7;
        } else {
            business_type = 2;
        }


        HashMap<String, String> map = OkGoUtil.getMap();
        map.put("task_id", id);
        map.put("task_name", tvTitle.getText().toString());
        map.put("business_type", business_type + "");
        // The device type is always sent as "1", and remark carries the raw cate value.
        map.put("device_type", "1");
        map.put("img", task.getLogopic());
        map.put("remark", cate + "");
        map.put("cateid", cateid);

        OkGoUtil.post(mContext, WebSite.SAVE_PARTAKE_LOG, map, true, new OkGoInterface() {
            @Override
            public void onSuccess(String data, Call call, Response response) {

            }

            @Override
            public void onException(String msg) {

            }

            @Override
            public void onError(Call call, Response response, Exception ex) {

            }
        });
    }


    private PopupWindow popupWindow;

}
