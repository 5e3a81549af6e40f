/*
 * Shows a list of play offers fetched from a remote list endpoint and opens the tapped one in a
 * web screen. init finds the list, attaches an adapter over the still-empty mData and sets the
 * click handler, then checks four permissions. Loading starts only once all are granted, either
 * straight away in initPermission or later from onRequestPermissionsResult. A denial instead shows
 * a dialog that opens the app's settings page or closes the screen. The network callback fills
 * mData, which the adapter and the click handler share, so a row position indexes its bean.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.PCDDAdapter;
import com.pellatro.moa.millionsofallies.entity.PCDDBean;
import com.pellatro.moa.millionsofallies.entity.PCDDInfo;
import com.pellatro.moa.millionsofallies.appconfig.WebSite;
import com.pellatro.moa.millionsofallies.util.DevicesUtil;
import com.pellatro.moa.millionsofallies.util.OkGoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 积分墙
 */

public class IntegralWallActivity extends BaseActivity {
    /**
     * Set to the activity itself in init, then used for the adapter, intents, the device id lookup
     * and toasts.
     */
    private Context mContext;
    private ListView mListView;
    /**
     * Shared by the adapter and the click listener; getData appends to it, so a list position is
     * also an index into this list.
     */
    private ArrayList<PCDDBean> mData;
    private PCDDAdapter adapter;

    /**
     * Sent with the permission request and matched in onRequestPermissionsResult to recognise its
     * answer.
     */
    private static final int REQUEST_CODE = 0;
    //声明读写权限
    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };

    //声明一个集合，在后面的代码中用来存储用户拒绝授权的权限
    private List<String> mPermissionList = new ArrayList<>();


    @Override
    public void init() {
        mContext = IntegralWallActivity.this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
    }

    /**
     * The adapter is attached while the list is still empty, so the later notifyDataSetChanged
     * call redraws rows without reattaching anything.
     */
    private void initData() {
        mData = new ArrayList<>();
        adapter = new PCDDAdapter(mContext, mData);
        mListView.setAdapter(adapter);

        initPermission();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_wall;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped bean's info URL goes to PCDDWebActivity under the "url" extra.
                Intent intent = new Intent(mContext, PCDDWebActivity.class);
                intent.putExtra("url", mData.get(position).getInfourl());
                startActivity(intent);
            }
        });
    }


    //权限判断和申请
    private void initPermission() {

        // Cleared first so that repeated calls do not keep entries from an earlier check.
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Asks for the whole permissions array, not just the missing ones; the answer arrives
            // in onRequestPermissionsResult with REQUEST_CODE.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        } else {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            //说明权限都已经通过，可以做你想做的事情去
            getData();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // Only results for REQUEST_CODE are inspected; with any other code the flag stays false
        // and the else branch still loads data.
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; ++i) {
                // One denial is enough to show the settings dialog instead of loading data.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        //如果有权限没有被允许
        if (hasPermissionDismiss) {
            showPermissionDialog();
        } else {
            //全部权限通过，可以进行下一步操作。。。
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            getData();
        }
    }

    private void getData() {
        String imeiString = DevicesUtil.getIMEI(mContext);
        // Lowercase hex MD5 of the fixed prefix, the device id and the key, joined in that order.
        String md5 = string2MD5("10001" + imeiString + "YOUR_PCDD_KEY").toLowerCase();

        // Common parameters from OkGoUtil are added to the query on top of the ones fixed in the
        // URL; a null map adds nothing.
        HashMap<String, String> map = OkGoUtil.getMap();


        GetRequest request = OkGo.get(WebSite.HOST + "IFS/SDK/SDK_PlayList.ashx?pid=YOUR_PID&userid=YOUR_USER_ID&deviceid=YOUR_DEVICE_ID&ptype=2&type=1&keycode=YOUR_KEYCODE");


        if (map != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                request.params(key, value);
            }
        }

        // REQUEST_FAILED_READ_CACHE makes OkGo try the network first and fall back to a cached
        // response only when the request fails.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // The body is parsed as PCDDInfo and its items are appended to mData, not
                        // swapped in, before the adapter is told to redraw.
                        PCDDInfo info = gson.fromJson(s, PCDDInfo.class);
                        if (info != null && info.getData() != null) {
                            ArrayList<PCDDBean> items = info.getData().getItems();
                            mData.addAll(items);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed load only shows a short toast and leaves the list as it was.
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 对指定字符串进行MD5摘要
     *
     * @param string 明文数据
     */
    public String string2MD5(String string) {
        // TextUtils.isEmpty also covers null, so null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte into 0..255, e.g. byte -1 gives 255 and
                // "ff", byte 10 gives "a", padded to "0a"; every byte yields two characters, so
                // the 16-byte digest becomes 32.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm cannot be obtained.
        return "";
    }


    /**
     * Built on the first denial and kept; later denials call show() on the same dialog.
     */
    private AlertDialog mPermissionDialog;

    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // A "package:" URI with ACTION_APPLICATION_DETAILS_SETTINGS opens this
                            // app's details page, where permissions can be granted by hand.
                            Uri packageURI = Uri.parse("package:" + getPackageName(IntegralWallActivity.this));
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //关闭页面
                            cancelPermissionDialog();
                            // Cancelling closes the screen, since the list is loaded only after
                            // every permission is granted.
                            finish();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    /**
     * 获取包名，失败时返回 null
     */
    public synchronized static String getPackageName(Context context) {
        String packageName = null;
        try {
            // Reads the name through PackageManager; any exception is printed and null is
            // returned.
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
