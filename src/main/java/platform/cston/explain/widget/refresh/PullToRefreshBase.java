/*
 * Vertical layout that wraps one scrollable child between a header tip and a footer tip and turns
 * an overscroll drag into a refresh. onInterceptTouchEvent watches moves and takes the gesture
 * once startPull fixes a direction the subclass allows. onTouchEvent then tracks the finger and
 * updates the tip; on release it either calls startRefresh, which notifies the listener, or
 * resets. The owner must call onRefreshComplete after loading, because mRefreshing blocks further
 * pulls until then.
 */
package platform.cston.explain.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉、上拉刷新的容器：包着一个可滚动的 View（getRefreshableView）。内容在顶端时下拉、在底端时上拉，
 * 拉过一定距离松手即进入刷新状态，并回调 OnRefreshListener2；刷新完后调用 onRefreshComplete 收起提示。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Pull direction of the current gesture; NONE until the finger passes the touch slop toward a
     * side the child is ready for.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /** 手指移动距离按一半计入拉动距离 */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private int mPull = PULL_NONE;
    /**
     * Y of the ACTION_DOWN that began the gesture; the pull distance is measured from here to
     * mLastY.
     */
    private float mInitialY;
    private float mLastY;
    private int mTouchSlop;
    /**
     * 60dp in pixels, e.g. 120 at density 2; with FRICTION the finger must travel twice that, 240
     * pixels.
     */
    private int mRefreshDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容已在顶端，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 内容已在底端，可以上拉 */
    protected abstract boolean isReadyForPullUp();

    /**
     * createRefreshableView is called from this constructor path before any subclass field
     * initializers run, so a subclass must build its view without relying on its own fields.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeaderView = createTipView(context);
        mFooterView = createTipView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The child gets height 0 with weight 1, so it fills whatever space the two tips leave.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tv.setPadding(0, padding, 0, padding);
        tv.setVisibility(View.GONE);
        return tv;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mPull = PULL_NONE;
        mHeaderView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mPull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(event.getY());
                break;
        }
        // Returning true once a direction is set takes the rest of the gesture from the child and
        // routes it to onTouchEvent.
        return mPull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    startPull(event.getY());
                }
                mLastY = event.getY();
                showPullTip();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = event.getY();
                // Refreshes only if a direction was set and the damped distance reached the
                // threshold; a short or directionless drag resets the tips through
                // onRefreshComplete.
                if (mPull != PULL_NONE && pullDistance() >= mRefreshDistance) {
                    startRefresh();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startPull(float y) {
        float dy = y - mInitialY;
        // Movement within the touch slop decides nothing; beyond it, a downward move needs the
        // child at its top and an upward move needs it at its bottom, otherwise mPull stays NONE.
        if (Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && isReadyForPullDown()) {
                mPull = PULL_DOWN;
            } else if (dy < 0 && isReadyForPullUp()) {
                mPull = PULL_UP;
            }
        }
    }

    private float pullDistance() {
        // Halves the finger travel and flips the sign for upward pulls so both directions give a
        // positive distance: down from 100 to 400 gives 150, and up from 800 to 500 also gives
        // 150.
        float dy = (mLastY - mInitialY) / FRICTION;
        return mPull == PULL_DOWN ? dy : -dy;
    }

    private void showPullTip() {
        if (mPull == PULL_NONE) {
            return;
        }
        boolean enough = pullDistance() >= mRefreshDistance;
        TextView tip = mPull == PULL_DOWN ? mHeaderView : mFooterView;
        tip.setText(enough ? "松开刷新" : (mPull == PULL_DOWN ? "下拉刷新" : "上拉加载更多"));
        // The tip hides when the finger is back at or beyond the starting point.
        tip.setVisibility(pullDistance() > 0 ? View.VISIBLE : View.GONE);
    }

    private void startRefresh() {
        mRefreshing = true;
        TextView tip = mPull == PULL_DOWN ? mHeaderView : mFooterView;
        tip.setText("正在加载...");
        tip.setVisibility(View.VISIBLE);
        // Without a listener the loading tip stays until onRefreshComplete is called.
        if (mOnRefreshListener != null) {
            if (mPull == PULL_DOWN) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
