package com.mellavan.app.ui.widget.xthird.wheelview;

/**
 * Callback that a WheelView calls with its previous and new value.
 */
public interface OnWheelChangedListener {
    
    /**
     * 滚轮改变的时候
     * @param wheel 滚轮视图
     * @param oldValue 上一个值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
