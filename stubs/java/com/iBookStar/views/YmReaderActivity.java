package com.iBookStar.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the iBookStar reader screen: one built-in chapter; "读完本章" completes the reading task
 * (YmConfig's MNovelTaskObserver) and closes the reader. Must be declared in the manifest.
 */
public class YmReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("书城阅读");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 30, 0, 30);
        title.setBackgroundColor(YmConfig.titleBarBgColor);
        title.setTextColor(YmConfig.titleBarTextColor);
        root.addView(title);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(40, 20, 40, 40);
        TextView chapter = new TextView(this);
        chapter.setTextSize(16);
        chapter.setText("第一章 初入山门\n\n清晨的薄雾笼罩着青云山，少年背着简单的行囊，沿着石阶一步步向上走去。"
                + "山风吹过松林，发出阵阵涛声。他抬头望向云端若隐若现的殿宇，心中暗暗发誓：总有一天，要站在那最高处看一看。\n\n"
                + "石阶尽头，一位白发老者正负手而立，似乎早已等候多时。");
        page.addView(chapter);
        Button done = new Button(this);
        done.setText("读完本章");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YmConfig.novelTaskObserver != null) {
                    YmConfig.novelTaskObserver.onTaskComplete();
                }
                finish();
            }
        });
        page.addView(done);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
