package com.cy.cyflowlayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for CY FlowLayout's FlowLayoutScrollView: a ScrollView holding one FlowLayout fed by an adapter.
 */
public class FlowLayoutScrollView extends ScrollView {

    private FlowLayout flowLayout;

    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flowLayout = new FlowLayout(context);
        addView(flowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(FlowLayoutAdapter adapter) {
        adapter.attach(flowLayout);
    }
}
