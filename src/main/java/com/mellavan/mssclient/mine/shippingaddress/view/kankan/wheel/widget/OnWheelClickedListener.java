package com.mellavan.mssclient.mine.shippingaddress.view.kankan.wheel.widget;

import com.mellavan.mssclient.carlife.widget.whellview.WheelView;

/**
 * Wheel clicked listener interface.
 * 滚轮单击的接口
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     *              滚轮的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
