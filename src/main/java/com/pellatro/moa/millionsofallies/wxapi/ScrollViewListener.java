package com.pellatro.moa.millionsofallies.wxapi;

import com.pellatro.moa.millionsofallies.widght.MyHorizontalScrollView;

/**
 * MyHorizontalScrollView 滚动监听
 */
public interface ScrollViewListener {
    /**
     * Receives the new scroll offsets x and y, then the previous ones, in pixels.
     */
    void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
