package com.welronia.capatcha;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the QPCaptcha SDK's QPCaptchaConfig and its Builder.
 */
public class QPCaptchaConfig {

    Context context;
    float alpha = 0.5f;
    int width;
    JSONObject langPackModel;
    boolean showLoadingView;
    String lang;
    QPCaptchaListener callback;

    public static class Builder {
        private QPCaptchaConfig config = new QPCaptchaConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setAlpha(float alpha) {
            config.alpha = alpha;
            return this;
        }

        public Builder setWidth(int width) {
            config.width = width;
            return this;
        }

        public Builder setLangPackModel(JSONObject langPackModel) {
            config.langPackModel = langPackModel;
            return this;
        }

        public Builder showLoadingView(boolean show) {
            config.showLoadingView = show;
            return this;
        }

        public Builder setLang(String lang) {
            config.lang = lang;
            return this;
        }

        public Builder setCallback(QPCaptchaListener callback) {
            config.callback = callback;
            return this;
        }

        public QPCaptchaConfig build() {
            return config;
        }
    }
}
