package com.pellatro.moa.millionsofallies.application;

import android.app.Application;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellatro.moa.millionsofallies.util.MiitHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sets up WeChat, the image loader and the oaid lookup once per process, before any activity
 * starts.
 */
public class MyApplication extends Application {
    //微信开放平台 AppID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI mWxApi;
    private static MyApplication instance;
    /**
     * Empty until the MiitHelper callback delivers ids, and stays empty if that callback never
     * runs.
     */
    private static String oaid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null for anything reached later in onCreate.
        instance = this;
        //微信
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
        //图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        //oaid，结果通过回调返回
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                oaid = ids;
            }
        }).getDeviceIds(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    //设备不支持获取oaid时，oaid保持为空
    public static void setIsSupportOaid(boolean isSupport) {
    }

    /**
     * May return an empty string early in the process or when no oaid is delivered; treat empty as
     * unknown.
     */
    public static String getOaid() {
        return oaid;
    }
}
