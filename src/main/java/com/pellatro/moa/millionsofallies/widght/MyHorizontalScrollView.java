package com.pellatro.moa.millionsofallies.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.pellatro.moa.millionsofallies.wxapi.ScrollViewListener;

/**
 * 可监听滚动位置的 HorizontalScrollView
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollViewListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Calls super first, so the view's scroll state is already updated when the listener runs.
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener, scrolling behaves like a plain HorizontalScrollView.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
