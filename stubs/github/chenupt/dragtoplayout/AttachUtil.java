// Stand-in for the drag-to-top container library (github.chenupt.dragtoplayout.AttachUtil), written from the app's callers.
package github.chenupt.dragtoplayout;

import android.view.View;
import android.widget.AbsListView;

/** Tells whether a scrolling view shows its very top, so the container may be dragged open. */
public class AttachUtil {

    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public static boolean isScrollViewAttach(View scrollView) {
        return scrollView == null || scrollView.getScrollY() == 0;
    }
}
