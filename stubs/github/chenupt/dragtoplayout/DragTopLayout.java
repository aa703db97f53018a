// Stand-in for the drag-to-top container library (github.chenupt.dragtoplayout.DragTopLayout), written from the app's callers.
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two children: a top panel and the content under it. Dragging up slides the panel away and gives
 * its room to the content; dragging down brings it back, but only while the touch mode is on (the
 * screens turn it on when their list is at its top). With over-drag on, the panel may be pulled
 * a little further down than its own height and springs back when released.
 */
public class DragTopLayout extends ViewGroup {

    private boolean overDrag = true;
    private boolean touchMode = true;
    /** How far the top panel is slid up, 0 (open) to its height (collapsed); negative while over-dragged. */
    private int offset;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    /** Whether a downward drag may open the panel again. */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    private View top() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int topHeight() {
        View top = top();
        return top == null ? 0 : top.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View top = top();
        if (top != null) {
            measureChild(top, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        View content = content();
        if (content != null) {
            int contentHeight = Math.max(0, height - (topHeight() - offset));
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View top = top();
        int visibleTop = topHeight() - offset;
        if (top != null) {
            top.layout(0, -offset, top.getMeasuredWidth(), -offset + top.getMeasuredHeight());
        }
        View content = content();
        if (content != null) {
            content.layout(0, visibleTop, content.getMeasuredWidth(), visibleTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0 && offset < topHeight();
                    boolean down = dy > 0 && touchMode && (offset > 0 || overDrag);
                    dragging = up || down;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (ev.getY() - lastY);
                lastY = ev.getY();
                if (dy > 0 && !touchMode) {
                    return true;
                }
                int min = overDrag ? -topHeight() / 4 : 0;
                setOffset(Math.max(min, Math.min(topHeight(), offset - dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset < 0) {
                    setOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(int value) {
        if (value != offset) {
            offset = value;
            requestLayout();
        }
    }
}
