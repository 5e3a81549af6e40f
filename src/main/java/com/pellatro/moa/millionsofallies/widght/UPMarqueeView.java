package com.pellatro.moa.millionsofallies.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的跑马灯，每 3 秒切换一条
 */
public class UPMarqueeView extends ViewFlipper {

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Items enter from one own height below and leave upward, each move taking 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /**
     * 设置滚动的条目，替换原有条目；每条保留自己的点击事件
     */
    public void setViews(List<View> views) {
        // Stops before the children are replaced, so flipping never runs over a half-built set.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        // A single item stays still, and an empty list leaves the flipper empty and stopped.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
