/*
 * Answers PullToRefreshLayout's at-top and at-bottom checks from the list's visible positions and
 * child edges, comparing edges with the padding so a list scrolled by even one pixel does not
 * count as at the edge.
 */
package com.raldelin.standard.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放进 PullToRefreshLayout 的 ListView：没有条目或第一条完全可见时可下拉，最后一条完全可见时可上拉。
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // An empty list may always pull down to refresh but never pull up to load more.
        if (getCount() == 0) {
            return true;
        }
        // getChildAt indexes visible children, so child 0 is the first visible row; it can be null
        // before the first layout, which then blocks the pull.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return false;
        }
        int last = getLastVisiblePosition();
        if (last != getCount() - 1) {
            return false;
        }
        // Converts the adapter position to a visible-child index: last 19 with first visible 12
        // gives child 7.
        android.view.View lastChild = getChildAt(last - getFirstVisiblePosition());
        // With height 800 and paddingBottom 16, the last row must end at 784 or above; a short
        // list that fits entirely allows both directions.
        return lastChild != null && lastChild.getBottom() <= getHeight() - getPaddingBottom();
    }
}
