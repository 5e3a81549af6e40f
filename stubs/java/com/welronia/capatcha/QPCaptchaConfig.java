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

        // The dialog stand-in has one language and no loading view.
        public Builder setLangPackModel(JSONObject langPackModel) {
            return this;
        }

        public Builder showLoadingView(boolean show) {
            return this;
        }

        public Builder setLang(String lang) {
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
