/*
 * Supplies a ListView whose only header is a wrapper holding a hidden refresh label. It tells the
 * base class when the list is scrolled to its top or bottom, and shows or hides that label.
 */
package com.mivolix.gwzg.widget.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

/**
 * A ListView with pull to refresh. The list carries one header view, the refresh indicator, so
 * item positions in its listeners are one past the adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * Assigned in createRefreshableView during the super constructor; it has no initializer, so
     * the value set there survives.
     */
    private TextView indicator;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // The wrapper stays in the list, so hiding the label with GONE leaves a header of zero
        // height instead of removing it.
        LinearLayout header = new LinearLayout(context);
        indicator = new TextView(context);
        indicator.setText(R.string.refreshing);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        indicator.setVisibility(View.GONE);
        header.addView(indicator);
        // Not selectable, so a tap on it is not handed to the item click listener.
        list.addHeaderView(header, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // The indicator header has no height while hidden, so the first item may be the first child.
        return list.getChildCount() == 0 || list.getFirstVisiblePosition() <= list.getHeaderViewsCount()
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        // getCount includes the header, so a list of 5 items counts 6. It is at its end when
        // position 5 is visible and its bottom lies inside the padding.
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && (count == 0 || list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }

    @Override
    protected void showIndicator(boolean shown) {
        indicator.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        getRefreshableView().setEmptyView(emptyView);
    }
}
