/*
 * ScrollView that passes each new vertical scroll offset to one OnScrollListener, for example to
 * fade a title bar as the page scrolls.
 */
package com.raldelin.standard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动距离的ScrollView（详情页用来渐变标题栏）
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one and null stops callbacks.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new absolute scrollY in px, not the change since the previous call; super
            // runs first so the view's own scroll handling is done before the listener hears of
            // it.
            onScrollListener.onScroll(t);
        }
    }

    /**
     * 滚动监听（实现它的详情页都声明了这两个方法）
     */
    public interface OnScrollListener {
        /** 初始化回调，本控件不主动调用 */
        void onInited(String s);

        /** 滚动回调，scrollY为纵向滚动距离（px） */
        void onScroll(int scrollY);
    }
}
