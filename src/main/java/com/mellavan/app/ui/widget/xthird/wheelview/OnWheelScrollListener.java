package com.mellavan.app.ui.widget.xthird.wheelview;

/**
 * The start and finish callbacks bracket one scroll of a WheelView.
 */
public interface OnWheelScrollListener {
    
    /**
     * 滚轮滚动开始的时候
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚轮滚动结束的时候
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);
}
