package com.welronia.capatcha;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the QPCaptcha SDK's QPCapatcha. The captcha service can't be had, so verify() shows a
 * plain dialog: 确认 reports onSuccess with {"token": ..., "authenticate": ...} (fresh random values),
 * 取消 reports onCancel.
 */
public class QPCapatcha {

    public static String SDK_JS_VERSION = "1.0.0";
    public static String SDK_JS_MINOR = "0";
    public static String SDK_H5_VERSION = "1.0.0";
    public static String SDK_H5_MINOR = "0";

    private static QPCapatcha instance;

    public static synchronized QPCapatcha getInstance() {
        if (instance == null) {
            instance = new QPCapatcha();
        }
        return instance;
    }

    public String getSDKVersion() {
        return "1.0.0";
    }

    public void verify(final QPCaptchaConfig config) {
        AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle("安全验证")
                .setMessage("请点击确认完成验证")
                .setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("token", UUID.randomUUID().toString().replace("-", ""));
                            json.put("authenticate", UUID.randomUUID().toString().replace("-", ""));
                        } catch (JSONException e) {
                            config.callback.onError(e.getMessage());
                            return;
                        }
                        config.callback.onSuccess(json.toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        config.callback.onCancel();
                    }
                })
                .create();
        dialog.show();
        dialog.getWindow().setDimAmount(config.alpha);
        if (config.width > 0) {
            dialog.getWindow().setLayout(config.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        config.callback.onLoaded();
    }
}
