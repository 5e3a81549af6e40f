package com.welronia.capatcha;

/**
 * Stand-in for the QPCaptcha SDK's QPCaptchaListener.
 */
public interface QPCaptchaListener {
    void onLoaded();

    void onSuccess(String json);

    void onCancel();

    void onError(String msg);

    void onFail(String msg);
}
