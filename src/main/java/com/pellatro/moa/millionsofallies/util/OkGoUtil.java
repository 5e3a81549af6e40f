/*
 * Sends GET and POST requests through OkGo and routes each response by the code field of a
 * BaseInfo parsed from the body. Code 1 reaches OkGoInterface.onSuccess with the raw string. Code
 * 4 resets the stored user to an empty LoginData, reports the message through onException, opens
 * LoginActivity and shows a toast. Any other code reports the message and shows a toast, and
 * transport failures go to onError followed by a toast.
 */
package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.activity.LoginActivity;
import com.pellatro.moa.millionsofallies.appconfig.SpConfig;
import com.pellatro.moa.millionsofallies.entity.BaseInfo;
import com.pellatro.moa.millionsofallies.entity.LoginData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:OkGo工具类
 */

public class OkGoUtil {

    /**
     * Returns a fresh map on each call, so callers can add entries without sharing state.
     */
    public static HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("", "");

        return map;
    }

    /**
     * Description:get请求
     * 会自动携带Token
     *
     * @param mContext        mContext
     * @param url             url
     * @param okGoInterface   okGoInterface
     */
    public static void get(final Context mContext,
                           final String url,
                           final HashMap<String, String> map,
                           boolean isHead,
                           final OkGoInterface okGoInterface) {

        // Every map entry is sent as a request parameter; a null map sends none.
        GetRequest getRequest = OkGo.get(url);
        if (map != null) {
            for (String key : map.keySet()) {
                getRequest.params(key, map.get(key));
            }
        }
        // When isHead is true, the stored user's token is added as a "token" parameter after the
        // map entries.
        if (isHead)
            getRequest.params("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        // 缓存模式：请求网络失败时读取缓存
        getRequest.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The body is parsed only to read code and msg; callers receive the
                        // unchanged string s.
                        BaseInfo baseInfo = new Gson().fromJson(s, BaseInfo.class);
                        if (baseInfo.getCode() == 1) {
                            okGoInterface.onSuccess(s, call, response);
                        } else if (baseInfo.getCode() == 4) {
                            // The stored user is overwritten before the callback runs and before
                            // LoginActivity is started.
                            SpConfig.getInstance(mContext).saveUserInfo(new LoginData());
                            okGoInterface.onException(baseInfo.getMsg());
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            Toast.makeText(mContext, "" + baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            okGoInterface.onException(baseInfo.getMsg());
                            Toast.makeText(mContext, "" + baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        okGoInterface.onError(call, response, e);
                        // GET failures show a fixed string resource instead of the exception text.
                        Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.get_message_fail), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Description:post请求
     * 会自动携带Token
     *
     * @param mContext        mContext
     * @param url             url
     * @param okGoInterface   okGoInterface
     */
    public static void post(final Context mContext,
                            final String url,
                            final HashMap<String, String> map,
                            boolean isHead,
                            final OkGoInterface okGoInterface) {

        PostRequest postRequest = OkGo.post(url);
        // The token is added only when isHead is true and a stored user exists, and it is added
        // before the map entries.
        if (isHead && SpConfig.getInstance(mContext).getUserInfo() != null) {
            postRequest.params("token", SpConfig.getInstance(mContext).getUserInfo().getToken());
        }
        if (map != null) {
            for (String key : map.keySet()) {
                postRequest.params(key, map.get(key));
            }
        }
        // 缓存模式：请求网络失败时读取缓存
        postRequest
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Every POST response body is logged at error level before it is parsed.
                        Log.e("OkGoUtil", s);
                        BaseInfo baseInfo = new Gson().fromJson(s, BaseInfo.class);
                        // Same code routing as get(): 1 succeeds, 4 resets the stored user and
                        // opens LoginActivity, and anything else reports the message.
                        if (baseInfo.getCode() == 1) {
                            okGoInterface.onSuccess(s, call, response);
                        } else if (baseInfo.getCode() == 4) {
                            SpConfig.getInstance(mContext).saveUserInfo(new LoginData());
                            okGoInterface.onException(baseInfo.getMsg());
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                            Toast.makeText(mContext, "" + baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            okGoInterface.onException(baseInfo.getMsg());
                            Toast.makeText(mContext, "" + baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        okGoInterface.onError(call, response, e);
                        // POST failures toast the exception message and log both the response and
                        // the exception.
                        Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.e("OkGoUtil","response:"+String.valueOf(response) + "exception:" + e.toString());
                    }
                });
    }


}
