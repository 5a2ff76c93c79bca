package com.mellavan.mssclient.carlife.widget.whellview;

/**
 * Called with the previous and the new current item index each time the wheel's current item
 * changes.
 */
public interface OnWheelChangedListener {
    /**
     * 数据发生变化监听事件
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
