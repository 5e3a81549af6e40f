package com.pellatro.moa.millionsofallies.activity;

import android.os.Bundle;

/**
 * 链接类任务
 */
public class PCDDTaskWebViewActivity extends WebActivity {

    @Override
    public void init() {
        super.init();
        // Business type 9 marks a link task. A missing id or cateid is sent as the text "null".
        Bundle bundle = getIntent().getExtras();
        // "cate" is optional and unused here; the reward list sends no cate.
        PCDDWebActivity.saveData(this, "9", "" + bundle.get("id"), bundle.getString("title"),
                bundle.getString("logpic"), bundle.getString("url"), "" + bundle.get("cateid"));
    }
}
