package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Stand-in for Android-PickerView 4.x OptionsPickerView: a single-column choice dialog instead of the wheel;
 * 确定 reports the chosen index.
 */
public class OptionsPickerView {

    private Context context;
    private OnOptionsSelectListener listener;
    private int selected;
    private CharSequence[] items = new CharSequence[0];
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selected) {
        this.context = context;
        this.listener = listener;
        this.selected = selected;
    }

    public void setPicker(List<?> options) {
        items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selected = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOptionsSelect(selected, 0, 0, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                })
                .create();
        dialog.show();
    }
}
