package com.mellavan.mssclient.mine.shippingaddress.view.kankan.wheel.widget;

import com.mellavan.mssclient.carlife.widget.whellview.WheelView;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when Wheel View state is changed
 * to WHEEL_STATE_SCROLLING:
 * <li> User rotated the wheel
 * <li> Wheel was programmatically scrolled to some item
 * <p>The onScrollingFinished() method is called when Wheel View state is changed
 * to WHEEL_STATE_IDLE:
 * <li> Wheel stopped
 * <li> Scrolled wheel have finished scrolling
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     *              当滚动开始时，WheelView的状态已更改
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     * 当滚动完成时，WheelView的状态已更改
     */
    void onScrollingFinished(WheelView wheel);
}
