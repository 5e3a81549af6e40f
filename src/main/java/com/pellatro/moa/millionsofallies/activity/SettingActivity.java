/*
 * Runs the account settings screen. It reads the mobile number, head picture and nickname from the
 * launch extras, shows or hides the bind-phone row, and sends each row tap to another screen, a
 * version check or the avatar picker. Changing the avatar goes from the popup to a PermissionGen
 * request, then to LQRPhotoSelectUtils to take or pick a photo; onActivityResult passes the result
 * back, and onFinish shows and uploads the file, then posts RefreshUser. The activity is
 * registered on the default EventBus from init until onDestroy, and it finishes on a CloseEvent.
 * The version check sends the local version code and the stored token, then gives the parsed reply
 * to UpdateManager.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.CloseEvent;
import com.pellatro.moa.millionsofallies.entity.RefreshUser;
import com.pellatro.moa.millionsofallies.entity.VersionInfo2;
import com.pellatro.moa.millionsofallies.util.ApplicationUtil;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.CommonWeb;
import com.pellatro.moa.millionsofallies.util.GlideCircleTransform;
import com.pellatro.moa.millionsofallies.util.LQRPhotoSelectUtils;
import com.pellatro.moa.millionsofallies.util.OkGoInterface;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.pellatro.moa.millionsofallies.util.UpdateManager;

import java.io.File;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
  private TextView tvTitle;
  private View alMobile;
  private Context mContext;
  private String mobilePhone,mobile,headpic,nickname;
  private ImageView ivIcon;
  private PopupWindow imagePop;//拍照 相册选择弹出框
  private LQRPhotoSelectUtils mLqrPhotoSelectUtils;
  private ProgressDialog pbDialog;
  private View pop;

  @Override public void init() {
    // The isRegistered guard keeps a repeated init from registering twice, because EventBus throws
    // on a second registration of the same subscriber.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    mContext = this;
    // initView must run first, because initData and initListener use the views it looks up.
    initView();
    initData();
    initListener();
  }

  private void initView() {
    tvTitle = findViewById(R.id.tv_title);
    alMobile = findViewById(R.id.miv_bind_phone);
    ivIcon=findViewById(R.id.iv_icon);
    BaseUtil.setHeadTop(this,findViewById(R.id.head_top), R.color.transparent);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
  }

  /**
   * Any CloseEvent posted on the default bus closes this screen. No threadMode is given, so
   * EventBus delivers the event on the thread that posted it.
   */
  @Subscribe public void onEvent(CloseEvent event) {
    finish();
  }

  private void initData() {
    tvTitle.setText("设置");
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mobile = bundle.getString("mobile");
      headpic = bundle.getString("headpic");
      nickname=bundle.getString("nickname");
    }
    // A missing extras bundle leaves mobile null, so the bind-phone row shows in that case as well
    // as for an empty number; a known number hides the row.
    if (mobile == null || mobile.equals("")) {
      alMobile.setVisibility(View.VISIBLE);
    } else {
      alMobile.setVisibility(View.GONE);
    }
    // The head picture from the extras is cropped to a circle by GlideCircleTransform.
    Glide.with(this)
        .load(headpic)
        .transform(new GlideCircleTransform(this))
        .into(ivIcon);
    initLQR();
  }

  private void initListener() {
    findViewById(R.id.left_back).setOnClickListener(this);
    findViewById(R.id.miv_bind_phone).setOnClickListener(this);
    findViewById(R.id.miv_reset_password).setOnClickListener(this);
    findViewById(R.id.miv_modify_name).setOnClickListener(this);
    findViewById(R.id.rl_change_img).setOnClickListener(this);
    findViewById(R.id.miv_modify_phone).setOnClickListener(this);
    findViewById(R.id.miv_version_update).setOnClickListener(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
  /** 初始化LQRPhotoSelectUtils */
  private void initLQR() {
    mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
          // The picked image is shown at once from its Uri and uploaded afterwards, so the new
          // avatar appears before the server replies.
          @Override public void onFinish(File outputFile, Uri outputUri) {
            Log.e("setting",outputFile.getAbsolutePath());
            Glide.with(SettingActivity.this)
                .load(outputUri)
                .transform(new GlideCircleTransform(SettingActivity.this))
                .into(ivIcon);
            upLoadImage(outputFile);
          }}, true);
  }

  @Override public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.left_back:
        finish();
        break;
      // Both the bind row and the modify-phone row open BindPhoneActivity; only the modify row
      // passes the current mobile number.
      case R.id.miv_bind_phone:
        intent = new Intent(mContext, BindPhoneActivity.class);
        startActivity(intent);
        break;
      case R.id.miv_modify_name:
        intent=new Intent(mContext,ResetUserNameActivity.class);
        intent.putExtra("nickname",nickname);
        startActivity(intent);
        break;
      case R.id.miv_modify_phone:
        intent=new Intent(mContext,BindPhoneActivity.class).putExtra("mobile",mobile);
        startActivity(intent);
        break;
      case R.id.miv_reset_password:
        startActivity(new Intent(mContext,ResetPasswordActivity.class));
        break;
      case R.id.miv_version_update:
        checkVersion();
        break;
      case R.id.rl_change_img:
        showImagePop();
        break;
      default:
        break;
    }
  }
  /**
   * 显示图片上传的选择弹出框
   */
  private void showImagePop() {
    // The window is built and shown only when none is showing. An outside touch or back dismisses
    // it without clearing imagePop, so the next tap builds a fresh window. Listeners are reattached
    // on every call.
    if (imagePop == null || !imagePop.isShowing()) {
      // The pop field is replaced with each new window, and the lookups below read from whichever
      // pop is current.
      pop = View.inflate(this, R.layout.pop_image_select, null);
      imagePop = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      imagePop.setTouchable(true);
      imagePop.setOutsideTouchable(true);
      // A non-null background drawable is what lets outside touches and back dismiss the window on
      // older platform versions.
      imagePop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
      imagePop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }
    LinearLayout layout = pop.findViewById(R.id.main_pop);
    TextView tvTakePhoto = pop.findViewById(R.id.tv_take_photo);
    TextView tvAlbum = pop.findViewById(R.id.tv_album);
    TextView tvCancel = pop.findViewById(R.id.tv_cancel);
    // A tap on the root layout, outside the three options, closes the popup like Cancel does.
    layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        imagePop.dismiss();
        imagePop = null;
      }
    });
    //取消
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        imagePop.dismiss();
        imagePop = null;
      }
    });
    //拍照上传
    tvTakePhoto.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        imagePop.dismiss();
        imagePop = null;
        // Request code 10001 routes the permission result to takePhoto on success or to showTip1
        // on failure, through their annotations.
        PermissionGen.with(SettingActivity.this)
                .addRequestCode(10001)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
      }
    });
    //相册上传
    tvAlbum.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        imagePop.dismiss();
        imagePop = null;
        // The album path asks only for the storage permissions, under code 10002, which leads to
        // selectPhoto or showTip2.
        PermissionGen.needPermission(SettingActivity.this, 10002,
                new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
        );
      }
    });
  }
  /**
   * PermissionGen finds these private methods by their annotations and request codes, so each code
   * must match the one used in showImagePop.
   */
  @PermissionSuccess(requestCode = 10001)
  private void takePhoto() {
    mLqrPhotoSelectUtils.takePhoto();
  }
  @PermissionSuccess(requestCode = 10002)
  private void selectPhoto() {
    mLqrPhotoSelectUtils.selectPhoto();
  }

  @PermissionFail(requestCode = 10001)
  private void showTip1() {
    showDialog();
  }
  @PermissionFail(requestCode = 10002)
  private void showTip2() {
    showDialog();
  }
  /**
   * Without this forwarding, PermissionGen never calls the annotated success or failure methods.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    //注解写法，需要添加
    PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The camera or gallery result must reach LQRPhotoSelectUtils here, because that is how its
    // onFinish callback gets called.
    mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
  }
  /**
   * Both permission failures share this dialog. The positive button opens the system's app details
   * page for this package, where the user can grant the permissions.
   */
  public void showDialog() {
    AlertDialog.Builder builder=new AlertDialog.Builder(this);
    builder.setIcon(android.R.drawable.ic_dialog_alert);
    builder.setTitle("权限申请");
    builder.setMessage("在设置-应用-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");
    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SettingActivity.this.startActivity(intent);
      }
    });
    builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });
    builder.create().show();
  }
  /**
   * 上传头像
   */
  private void upLoadImage(File outputFile) {
    // The file is sent inline as text, not as a multipart upload. trim drops any surrounding
    // whitespace from the encoded text before the PNG data URI prefix is added.
    String imgBase64 = BaseUtil.fileToBase64(outputFile);
    HashMap<String, String> map = OkGoUtil.getMap();
    map.put("img", "data:image/png;base64," + imgBase64.trim());
    OkGoUtil.post(SettingActivity.this, CommonWeb.SET_HEAD_IMG, map, true, new OkGoInterface() {
      @Override public void onSuccess(String s, Call call, Response response) {
        // A successful upload posts RefreshUser, so that subscribers elsewhere can reload the user
        // data with the new avatar.
        ShowToast(SettingActivity.this, "头像修改成功");
        EventBus.getDefault().post(new RefreshUser());
      }

      @Override public void onError(Call call, Response response, Exception e) {
      }

      @Override public void onException(String s) {
      }
    });
  }

  @Override public int getLayoutId() {
    return R.layout.activity_setting;
  }
  private void checkVersion() {
    HashMap<String, String> map = OkGoUtil.getMap();
    // number is the local version code as a string; for example, code 12 is sent as "12".
    map.put("type", "0");
    map.put("number", ApplicationUtil.getLocalVersionCode(mContext) + "");
    // The token falls back to "0" when there is no stored user info, or when its token is null or
    // empty.
    if (SpConfig.getInstance(mContext).getUserInfo() == null || SpConfig.getInstance(mContext).getUserInfo().getToken() == null
        || SpConfig.getInstance(mContext).getUserInfo().getToken().equals("")) {
      map.put("token", "0");
    } else {
      map.put("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
    }
    OkGoUtil.get(mContext, CommonWeb.GET_APP_INFO, map, false, new OkGoInterface() {
      @Override public void onSuccess(String s, Call call, Response response) {
        Gson gson = new Gson();
        VersionInfo2 versionInfo = gson.fromJson(s, VersionInfo2.class);
        // A code of 0 starts UpdateManager only when version data is present; a code of 0 with
        // null data shows nothing. Any other code shows the up-to-date toast.
        if (versionInfo.getData().getVersion().getCode() == 0) {
          if (versionInfo.getData().getVersion().getData() != null) {
            UpdateManager updateManager = new UpdateManager(SettingActivity.this, versionInfo, true);
            updateManager.checkUpdateInfo();
          }
        } else {
          ShowToast(SettingActivity.this, "当前版本已是最新版本！");
        }
      }

      @Override public void onError(Call call, Response response, Exception e) {
      }

      @Override public void onException(String s) {
      }
    });
  }
}
