package com.pellatro.moa.millionsofallies.widght;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部、尾部的 GridView：头部和尾部各占整行。
 * 点击事件的 position 是数据的位置（不含头部）。
 */
public class GridViewWithHeaderAndFooter extends GridView {
    //布局中设置的列数（父类构造时写入，故不初始化）
    private int mRequestedColumns;
    /**
     * Holds the FullWidthLayout containers, not the caller's views; removeFooterView compares
     * against each container's child.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    private ListAdapter mAdapter;
    private WrapperAdapter mWrapper;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The grid itself observes only the wrapper, so changes in the data adapter are forwarded to
     * it here.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mWrapper.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mWrapper.notifyDataSetInvalidated();
        }
    };

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept because getNumColumns() can be zero or negative before layout; columns() falls back to
     * this value.
     */
    @Override
    public void setNumColumns(int numColumns) {
        mRequestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /**
     * Column count for all position math: the laid-out count, else the requested one, else 1, so
     * division and modulo never see zero.
     */
    private int columns() {
        int n = getNumColumns() > 0 ? getNumColumns() : mRequestedColumns;
        return n > 0 ? n : 1;
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(wrap(v));
        changed();
    }

    public void addFooterView(View v) {
        mFooterViews.add(wrap(v));
        changed();
    }

    /**
     * Matches the caller's view inside each container. It returns right after removing, so
     * iteration never continues over the changed list.
     */
    public boolean removeFooterView(View v) {
        for (View container : mFooterViews) {
            if (((ViewGroup) container).getChildAt(0) == v) {
                mFooterViews.remove(container);
                changed();
                return true;
            }
        }
        return false;
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    private View wrap(View v) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        return container;
    }

    /**
     * Before setAdapter there is no wrapper yet; the added views are counted once it is created.
     */
    private void changed() {
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the previous adapter so its later changes no longer refresh this grid.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // A fresh wrapper also resets the cached column count to 1.
        mWrapper = new WrapperAdapter();
        mAdapter.registerDataSetObserver(mObserver);
        super.setAdapter(mWrapper);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Grid positions include header rows and fillers, so they are shifted to data positions.
        // Clicks outside the data range are dropped. Example: 2 headers and 3 columns turn grid
        // position 7 into data position 1.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - mHeaderViews.size() * columns();
                if (mOnItemClickListener != null && dataPosition >= 0 && dataPosition < mAdapter.getCount()) {
                    mOnItemClickListener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The real column count is only known after measuring, so the check follows super.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //列数确定后若与 Adapter 使用的不同，重新排列
        if (mWrapper != null && mWrapper.columns != columns()) {
            mWrapper.notifyDataSetChanged();
        }
    }

    @Override
    protected void layoutChildren() {
        //行高可能已变，空格重新测量
        for (int i = 0; i < getChildCount(); i++) {
            // A filler copies its neighbour's height, so it has to measure again whenever the rows
            // are laid out.
            if (getChildAt(i) instanceof Filler) {
                getChildAt(i).forceLayout();
            }
        }
        super.layoutChildren();
    }

    /**
     * 空格：与同一行的前一格等高（GridView 以一行最后一格的高度为行高）
     */
    private class Filler extends View {
        /**
         * Invisible rather than gone, so it still takes up its cell.
         */
        Filler(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // For the first child the index is -1, getChildAt returns null and the height becomes
            // 0.
            View before = grid.getChildAt(grid.indexOfChild(this) - 1);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), before == null ? 0 : before.getMeasuredHeight());
        }
    }

    /**
     * 头部、尾部的容器，宽度为整个 GridView 的宽度
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // Before the grid has been measured this width is zero or less, and the incoming spec
            // is kept.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 头部每个占一整行（第一格放头部，其余为空格）；数据不足一行时补空格，尾部另起一行
     */
    private class WrapperAdapter extends BaseAdapter {
        /**
         * Column count the positions were last computed with. getCount refreshes it, and onMeasure
         * compares against it to detect a change.
         */
        int columns = 1;

        /**
         * Pads the data with fillers to whole rows, but only when footers exist, so that footers
         * start on a new row. Example: 7 items in 3 columns give 9.
         */
        private int paddedDataCount() {
            int count = mAdapter.getCount();
            if (mFooterViews.size() > 0 && count % columns != 0) {
                count += columns - count % columns;
            }
            return count;
        }

        @Override
        public int getCount() {
            // Every other position method uses this cached value, so it is refreshed together with
            // the count.
            columns = columns();
            return (mHeaderViews.size() + mFooterViews.size()) * columns + paddedDataCount();
        }

        private int dataPosition(int position) {
            return position - mHeaderViews.size() * columns;
        }

        private boolean isData(int position) {
            int p = dataPosition(position);
            return p >= 0 && p < mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return isData(position) ? mAdapter.getItem(dataPosition(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            return isData(position) ? mAdapter.getItemId(dataPosition(position)) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Headers, footers and fillers are never enabled, so only data cells are clickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isData(position) && mAdapter.isEnabled(dataPosition(position));
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isData(position)) {
                return mAdapter.getItemViewType(dataPosition(position));
            }
            // Both types are negative, so the grid's recycler never passes these views to the data
            // adapter as convertView.
            return fixedView(position) != null ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (isData(position)) {
                return mAdapter.getView(dataPosition(position), convertView, parent);
            }
            View full = fixedView(position);
            if (full == null) {
                // A new filler every time, because fillers are never recycled.
                full = new Filler(getContext());
            }
            return full;
        }

        /**
         * 某行第一格的头部或尾部，其他位置返回 null
         */
        private View fixedView(int position) {
            // Example with 2 headers and 3 columns: positions 0 and 3 are headers, and 1, 2, 4 and
            // 5 are fillers.
            int p = dataPosition(position);
            if (p < 0) {
                p += mHeaderViews.size() * columns;
                return p % columns == 0 ? mHeaderViews.get(p / columns) : null;
            } else if (p >= paddedDataCount()) {
                // Footer rows start after the padded data, so footer p / columns sits at the first
                // cell of its row.
                p -= paddedDataCount();
                return p % columns == 0 ? mFooterViews.get(p / columns) : null;
            }
            return null;
        }
    }
}
