/*
 * Supplies a plain ListView as the scrolling child of PullToRefreshBase and tells the base when a
 * pull may start. A pull down is allowed only when the list rests at its top edge, and a pull up
 * only when it rests at its bottom edge. A list with no adapter, an empty adapter or no laid-out
 * children counts as ready in both directions.
 */
package platform.cston.explain.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉、上拉刷新的 ListView。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Giving the list the standard android.R.id.list id lets lookups by that id find it inside
        // the wrapper.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        // Before the first layout pass the child count is still zero, so a freshly attached list
        // also reports ready here.
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // Both conditions must hold: the first adapter row is on screen and its top is not
        // scrolled above the top padding. For example, with padding 0 a top of -5 means the row is
        // partly scrolled away, so the result is false.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last adapter item must be visible and its bottom must fit inside the height minus
        // the bottom padding. For example, with 10 items, last visible position 9 and a bottom of
        // 800 in an 800-high list with padding 0, the result is true.
        return list.getLastVisiblePosition() == adapter.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
