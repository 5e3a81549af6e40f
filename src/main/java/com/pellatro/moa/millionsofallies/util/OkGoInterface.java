/*
 * Callback contract for OkGoUtil covering success with the raw body, transport errors, and
 * non-success codes with their message.
 */
package com.pellatro.moa.millionsofallies.util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description:OkGo接口
 */

public interface OkGoInterface {
    void onSuccess(String s, Call call, Response response);

    void onError(Call call, Response response, Exception e);

    void onException(String message);

}
