package com.pellatro.moa.millionsofallies.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：创建时即显示
 */
public class DialogUtil {
    private Dialog dialog;

    public DialogUtil(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp of padding on every side, converted to px.
        int padding = ScreenUtils.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        layout.addView(textView);
        dialog.setContentView(layout);
        // Touching outside doesn't close it. Back still cancels, because the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        // Shown as soon as it is constructed, so callers need not call show().
        show();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
