/*
 * A ListView with a text header row for pull-to-refresh and an optional text footer for load-more.
 * Touch events track the vertical pull while the header is at the top, and the scroll listener
 * starts loading when scrolling stops at the footer; both report through IXListViewListener. The
 * flags mRefreshing and mLoading block repeated calls until the caller clears them with
 * stopRefresh() or stopLoadMore().
 */
package com.mellavan.mssclient.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。头部占第0行，数据从第1行开始。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Measured in raw screen pixels from getRawY(), not in dp.
     */
    private static final int PULL_DISTANCE = 120;

    private TextView mHeaderView;
    private TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    /**
     * -1 means no press is being tracked. ACTION_DOWN sets it, and it is reset when the gesture
     * ends.
     */
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = newLabel(context);
        mFooterView = newLabel(context);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The header is a non-selectable row 0, so adapter positions in this list are offset by
        // one.
        addHeaderView(mHeaderView, null, false);
        // The list listens to its own scrolls. A later setOnScrollListener call would replace this
        // listener and stop automatic load-more.
        super.setOnScrollListener(this);
    }

    private TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeaderView.setText("");
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            // Checking the count means enabling twice does not add the footer twice.
            if (getFooterViewsCount() == 0) {
                addFooterView(mFooterView, null, false);
            }
        } else if (getFooterViewsCount() > 0) {
            removeFooterView(mFooterView);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setText("");
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterView.setText("查看更多");
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mLoading && mListener != null) {
            mLoading = true;
            mFooterView.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && mDownY >= 0) {
                    mHeaderView.setText(ev.getRawY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            default:
                // ACTION_UP, ACTION_CANCEL and any other action end the gesture. For example, a
                // press at rawY 300 released at 450 is a 150 px pull, which is over 120, so
                // refresh starts.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && mDownY >= 0
                        && ev.getRawY() - mDownY > PULL_DISTANCE && mListener != null) {
                    mRefreshing = true;
                    mHeaderView.setText("正在刷新...");
                    mListener.onRefresh();
                } else if (!mRefreshing) {
                    mHeaderView.setText("");
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() includes the header and footer, so this fires when scrolling stops with the
        // footer row visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getFooterViewsCount() > 0) {
            startLoadMore();
        }
    }

    /**
     * Required by OnScrollListener; nothing is done on each scroll frame.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
