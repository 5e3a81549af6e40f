/*
 * Shows a web page whose address comes from the url extra, in a WebView with JavaScript and DOM
 * storage on and caching off. Links open in the same WebView, the back key walks its history
 * before leaving, and a certificate error cancels the load. When a page finishes, the header shows
 * the page title, or a fixed survey title when the survey extra is 1. The loading dialog is then
 * dismissed if it is showing.
 */
package com.pellatro.moa.millionsofallies.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.util.BaseUtil;
import com.pellatro.moa.millionsofallies.util.DialogUtil;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private WebView webview;    //网页
    private String url;     //地址
    /**
     * A value of 1 replaces the page title with the survey title. Any other value, including the
     * default 0, keeps the page title.
     */
    private int survey;     //是否是问卷
    private DialogUtil dialogUtil;
    private TextView title_tv;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void init() {
        mContext = WebActivity.this;
        initview();
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    private void initListener() {
        findViewById(R.id.left_back).setOnClickListener(this);
    }

    private void initview() {
        // Created before loading starts so onPageFinished can query and dismiss it.
        dialogUtil = new DialogUtil(mContext);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to an empty url and survey 0. With no extras at all, url
            // stays null.
            url = bundle.getString("url", "");
            survey = bundle.getInt("survey", 0);
        }
        webview = findViewById(R.id.webview);    //网页
        title_tv = findViewById(R.id.tv_title);

        BaseUtil.setHeadTop(this, findViewById(R.id.head_top), R.color.transparent);
        // The light status bar flag needs API 23, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        webprocess(url);
    }


    @SuppressLint("JavascriptInterface")
    private void webprocess(String url) {
        //声明WebSettings子类
        WebSettings webSettings = webview.getSettings();

        //如果访问的页面中要与JavaScript交互，则webView必须设置支持JS
        webSettings.setJavaScriptEnabled(true);

        //设置是否可以接触保存密码
        webSettings.setSavePassword(true);

        //设置是否支持Zoom
        webSettings.setSupportZoom(true);

        //设置是否使用内置的缩放机制
        webSettings.setBuiltInZoomControls(false);

        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);

        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //允许JS自动打开窗口
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置是否为WIDE VIEW PORT模式
        webSettings.setUseWideViewPort(true);

        //设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //设置是否可以访问本地文件
        webSettings.setAllowFileAccess(true);

        //设置WebView的适配适大小
        webSettings.setLoadWithOverviewMode (true);
        //Web中与java交互
        jsInterface jsInterface = new jsInterface(mContext);
        // Page scripts can reach this object under the name AndroidFunction.
        webview.addJavascriptInterface(jsInterface, "AndroidFunction");

        //设置浏览器用户代理
        String ua = webview.getSettings().getUserAgentString();
        // Pages receive the default user agent with ;tbAndroid appended.
        webview.getSettings().setUserAgentString(ua + ";tbAndroid");

        //允许https页面加载http图片等资源（不加载http脚本）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists from API 21, so older devices keep their default
            // handling.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is requested on every touch, and returning false leaves the touch for the
                // WebView to handle normally.
                webview.requestFocus();
                return false;
            }
        });


        webview.setWebViewClient(new LeonWebViewClient());
        webview.setVisibility(View.VISIBLE);
        //清除webview之前显示的内容
        webview.clearView();
        //访问地址
        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 用户执行了返回键事件
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:      //返回
                // The header arrow closes the screen at once, whatever the page history.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 注入到网页中的JS接口对象
     */
    public class jsInterface {

        /**
         * Holds the context given at construction.
         */
        Context context;

        public jsInterface(Context c) {
            context = c;
        }
    }

    private class LeonWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前WebView中加载该链接
            if (url != null) {
                // Every non-null link is loaded in this WebView and true is returned, so the
                // WebView does not handle the link itself.
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page title is set first and then replaced when survey is 1.
            title_tv.setText(view.getTitle());
            if(survey == 1){
                title_tv.setText("问卷调查");
            }

            if (dialogUtil.isShow()) {
                dialogUtil.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时不继续加载
            handler.cancel();
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    }
}
