package com.pellatro.moa.millionsofallies.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pellatro.moa.millionsofallies.entity.GetUrlList;

import java.util.ArrayList;

/**
 * 广告轮播：循环显示图片，定时切换，底部圆点指示当前页
 */
public class MyAdGallery extends Gallery {
    private Context mContext;
    private ArrayList<GetUrlList> mList = new ArrayList<>();
    private int mSwitchTime;
    private LinearLayout mOvalLayout;
    private int mFocusedId, mNormalId;
    private boolean mHaveDot;
    private MyOnItemClickListener mMyOnItemClickListener;
    /**
     * Bound to the main looper, so the switch runnable always changes the selection on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one item forward and schedules itself again; it runs until removed from the
            // handler.
            setSelection(getSelectedItemPosition() + 1, true);
            mHandler.postDelayed(this, mSwitchTime);
        }
    };

    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }

    public MyAdGallery(Context context) {
        this(context, null);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMyOnItemClickListener != null) {
                    // Adapter positions go up to Integer.MAX_VALUE, and the modulo maps them back
                    // to list indices.
                    mMyOnItemClickListener.onItemClick(position % mList.size());
                }
            }
        });
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Dots use the list index, so every lap through the list lights the same dots.
                updateDots(position % mList.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Takes effect only if called before start, which decides whether dots are created.
     */
    public void haveDot(boolean haveDot) {
        mHaveDot = haveDot;
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mMyOnItemClickListener = listener;
    }

    /**
     * @param switchTime 切换间隔（毫秒）
     * @param ovalLayout 圆点容器
     * @param focusedId  当前页圆点图片
     * @param normalId   其他页圆点图片
     * @param dotMargin  圆点间距（dp）
     */
    public void start(Context context, ArrayList<GetUrlList> list, int switchTime, LinearLayout ovalLayout,
                      int focusedId, int normalId, int dotMargin) {
        mContext = context;
        mList = list;
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;
        // With an empty list no adapter, dots or timer are set up, although the fields above are
        // still replaced.
        if (mList.size() == 0) {
            return;
        }
        mOvalLayout.removeAllViews();
        if (mHaveDot) {
            // Converts dp to pixels. Example: 5 dp at density 2 gives 10 px per side.
            int margin = (int) (dotMargin * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mList.size(); i++) {
                ImageView dot = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                mOvalLayout.addView(dot, params);
            }
        }
        setAdapter(new AdAdapter());
        //从中间开始，可以向两边循环滑动
        setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % mList.size());
        // The start position is a multiple of the list size, so it shows item 0 and the first dot
        // matches it.
        updateDots(0);
        // Removing first keeps repeated start calls from stacking several timers.
        mHandler.removeCallbacks(mSwitchRunnable);
        mHandler.postDelayed(mSwitchRunnable, mSwitchTime);
    }

    private void updateDots(int index) {
        if (!mHaveDot || mOvalLayout == null) {
            return;
        }
        for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
            ((ImageView) mOvalLayout.getChildAt(i)).setImageResource(i == index ? mFocusedId : mNormalId);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops switching once the view leaves the window; only another start call restarts it.
        mHandler.removeCallbacks(mSwitchRunnable);
    }

    private class AdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Makes the list effectively endless, so scrolling can loop in both directions.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position % mList.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled ImageView; only new views get the scale type and full-size
            // layout params.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Each load targets the reused view, so an older request for the same view does not
            // overwrite the current image.
            Glide.with(mContext).load(mList.get(position % mList.size()).getPicName()).into(imageView);
            return imageView;
        }
    }
}
