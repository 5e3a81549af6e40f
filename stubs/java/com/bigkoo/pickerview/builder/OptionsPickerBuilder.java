package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView 4.x OptionsPickerBuilder.
 */
public class OptionsPickerBuilder {

    private Context context;
    private OnOptionsSelectListener listener;
    private int selected;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.selected = option1;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, selected);
    }
}
