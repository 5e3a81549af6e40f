package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x BaseRequest: collects params and runs the call on okhttp3's dispatcher thread.
 * 404 and 5xx answers and I/O failures go to onError, any other answer's body to onSuccess.
 */
public abstract class BaseRequest {

    protected String url;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected LinkedHashMap<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public BaseRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    protected abstract Request buildRequest();

    public void execute(final StringCallback callback) {
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        } catch (final Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, null, e);
            }

            @Override
            public void onResponse(final Call c, final Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    deliverError(callback, c, response, new IllegalStateException("服务器数据异常!"));
                    return;
                }
                try {
                    final String body = response.body().string();
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body, c, response);
                        }
                    });
                } catch (IOException e) {
                    deliverError(callback, c, response, e);
                }
            }
        });
    }

    private void deliverError(final StringCallback callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
