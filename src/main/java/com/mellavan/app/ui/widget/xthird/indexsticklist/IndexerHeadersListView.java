/*
 * After the list draws its rows, the header for the first visible row is drawn over the top of the
 * list. The header is rebuilt only when that row's header id changes.
 */
package com.mellavan.app.ui.widget.xthird.indexsticklist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mellavan.app.ui.widget.xthird.stickylist.StickyListHeadersAdapter;

/**
 * 带分组头的列表：适配器是 StickyListHeadersAdapter 时，第一可见行的分组头固定画在列表顶部。
 * 行的位置就是适配器的位置（分组头不占行）。
 */
public class IndexerHeadersListView extends ListView {
	private View mHeader;
	/**
	 * Long.MIN_VALUE serves as the id before any header has been built.
	 */
	private long mHeaderId = Long.MIN_VALUE;

	public IndexerHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof StickyListHeadersAdapter) || adapter.isEmpty() || getChildCount() == 0) {
			return;
		}
		StickyListHeadersAdapter sticky = (StickyListHeadersAdapter) adapter;
		int first = getFirstVisiblePosition();
		if (sticky.getHeaderId(first) != mHeaderId || mHeader == null) {
			mHeaderId = sticky.getHeaderId(first);
			// The old header is passed back for reuse.
			mHeader = sticky.getHeaderView(first, mHeader, this);
			// Exact list width and free height, laid out at the top edge.
			mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeader.layout(0, 0, getWidth(), mHeader.getMeasuredHeight());
		}
		mHeader.draw(canvas);
	}
}
