package com.pellatro.moa.millionsofallies.widght;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：按 Adapter 横向排列全部条目，可左右滑动
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * All items sit in this one LinearLayout, because a HorizontalScrollView takes only a single
     * child.
     */
    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillList();
        }

        @Override
        public void onInvalidated() {
            fillList();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer);
    }

    public void setAdapter(ListAdapter adapter) {
        // Switching adapters stops updates from the old one.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        fillList();
    }

    /**
     * Rebuilds every item with no view reuse, so each data change costs one getView per item.
     */
    private void fillList() {
        mContainer.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mContainer.addView(mAdapter.getView(i, null, mContainer));
        }
    }
}
