/*
 * Wraps one Pullable child between a head tip and a foot tip and moves all three together by the
 * current pull offset in onLayout. dispatchTouchEvent turns finger movement at half speed into
 * pullDownY (positive, starting only when the child is at its top) or pullUpY (negative, starting
 * only at its bottom); once the offset reaches 60dp the state becomes a release state, and lifting
 * the finger there holds the offset at 60dp and calls the listener. refreshFinish or
 * loadmoreFinish shows the result text for 300 ms, then resets both offsets and the state. Moves
 * are ignored while the state is REFRESHING, LOADING or DONE.
 */
package com.raldelin.standard.view.pullableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。内容是布局里的唯一子控件，须实现 Pullable（是否到顶、到底）；
 * 头部和尾部的提示文字由本控件自己加上。
 * 到顶后下拉超过 refreshDist 再松开即刷新（onRefresh），到底后上拉超过 loadmoreDist 再松开即加载（onLoadMore）；
 * 调用方做完后用 refreshFinish / loadmoreFinish 告诉控件结束（SUCCEED 或 FAIL）。
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Any value other than SUCCEED passed to refreshFinish or loadmoreFinish is shown as a
     * failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * RELEASE_TO_* mean the pull has passed its threshold, REFRESHING and LOADING wait for the
     * caller's finish call, and DONE shows the result until the delayed reset.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    /** 手指移动距离与控件移动距离之比 */
    private static final float RATIO = 2f;
    /** 结果文字停留的时间（毫秒） */
    private static final int SHOW_RESULT_MS = 300;

    private int state = INIT;
    private OnRefreshListener mListener;

    /**
     * pullDownY stays at or above 0 and pullUpY at or below 0; the gesture logic lets at most one
     * be non-zero, and their sum is the offset onLayout applies.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Y of the previous touch event, so each move adds only its own delta.
     */
    private float lastY;
    /**
     * True while the current gesture is moving the layout; such a gesture is consumed here and the
     * child receives a cancel instead.
     */
    private boolean pulling;

    private final float refreshDist;
    private final float loadmoreDist;

    private final TextView headView;
    private final TextView footView;
    private View pullableView;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // 60dp, e.g. 180px at density 3; the tips get the same heights, so a held pull shows its
        // tip in full.
        refreshDist = 60 * density;
        loadmoreDist = 60 * density;
        headView = makeTip(context, refreshDist);
        footView = makeTip(context, loadmoreDist);
    }

    private static TextView makeTip(Context context, float height) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) height));
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child must be taken before the tips are added, because addView appends them
        // after it; with no child pullableView stays null and no pull can start.
        pullableView = getChildAt(0);
        addView(headView);
        addView(footView);
        // Sets the initial tip texts on both sides.
        changeState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return state;
    }

    /** 不用手势，直接进入刷新 */
    public void autoRefresh() {
        // Puts the layout directly into the held refresh position, as if the user had pulled and
        // released, and calls onRefresh synchronously.
        pullUpY = 0;
        pullDownY = refreshDist;
        changeState(REFRESHING);
        requestLayout();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** 刷新结束：refreshResult 为 SUCCEED 或 FAIL */
    public void refreshFinish(int refreshResult) {
        // The text is set before finish so it stays visible during the 300 ms DONE period.
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /** 加载结束：refreshResult 为 SUCCEED 或 FAIL */
    public void loadmoreFinish(int refreshResult) {
        footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        // Assigned directly instead of through changeState, so the result text just written is not
        // replaced.
        state = DONE;
        // After the delay both offsets return to 0, the INIT texts come back and a layout pass
        // moves the content home.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                pullDownY = 0;
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
            }
        }, SHOW_RESULT_MS);
    }

    /**
     * Each state updates only the tip on its own side; INIT resets both, and DONE changes no text.
     */
    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
        }
    }

    private boolean canPullDown() {
        // False when the child is missing or not Pullable, so such a layout never starts a pull.
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
    }

    private boolean canPullUp() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only records the start point and clears pulling; offsets held by a refresh
                // or load are left as they are.
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved by RATIO and positive when moving down: a 100px finger move adds 50px of
                // offset.
                float dy = (ev.getY() - lastY) / RATIO;
                lastY = ev.getY();
                // lastY is updated before this check so the delta does not jump when the state
                // returns to INIT during the same gesture.
                if (state == REFRESHING || state == LOADING || state == DONE) {
                    break;
                }
                // Continues an existing downward pull in either direction, clamped at 0, or starts
                // one only when moving down with the child at its top and no upward pull. At
                // density 3, 360px of finger gives pullDownY 180, which reaches refreshDist and
                // switches to RELEASE_TO_REFRESH; pushing back below 180 returns to INIT.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    pulling = pullDownY > 0;
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                    pulling = pullUpY < 0;
                }
                if (pulling) {
                    // Re-runs onLayout so the child and tips follow the new offset.
                    requestLayout();
                    // 拉动时内容不再滚动、不再响应点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel from the parent is handled the same way as lifting the finger.
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // The offset snaps to exactly the threshold and is held there until
                    // refreshFinish; the listener runs synchronously on this thread.
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreDist;
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                // The child already received a cancel for this gesture, so the UP is consumed
                // rather than turned into a click.
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The child keeps its full size and is shifted by the offset; the head sits just above it
        // and the foot just below, so at offset 0 both lie outside the layout's bounds.
        int offset = (int) (pullDownY + pullUpY);
        if (pullableView != null) {
            pullableView.layout(0, offset, width, offset + height);
        }
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        footView.layout(0, offset + height, width, offset + height + footView.getMeasuredHeight());
    }

    /** 刷新、加载的回调 */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
