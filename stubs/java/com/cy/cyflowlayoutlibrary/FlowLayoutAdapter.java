package com.cy.cyflowlayoutlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for CY FlowLayout's FlowLayoutAdapter: inflates one item layout per element into a FlowLayout.
 */
public abstract class FlowLayoutAdapter<T> {

    private List<T> list;
    private FlowLayout flowLayout;

    public FlowLayoutAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    public abstract void onItemClick(int position, T bean);

    public abstract int getItemLayoutID(int position, T bean);

    void attach(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final T bean = list.get(i);
            View view = LayoutInflater.from(flowLayout.getContext()).inflate(getItemLayoutID(i, bean), flowLayout, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, bean);
                }
            });
            bindDataToView(new ViewHolder(view), i, bean);
            flowLayout.addView(view);
        }
    }

    public static class ViewHolder {
        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void setText(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }

        public void setViewVisible(int id) {
            itemView.findViewById(id).setVisibility(View.VISIBLE);
        }

        public void setViewGone(int id) {
            itemView.findViewById(id).setVisibility(View.GONE);
        }
    }
}
