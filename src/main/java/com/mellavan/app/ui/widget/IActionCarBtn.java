/*
 * Callback with no arguments, run when its button is clicked.
 */
package com.mellavan.app.ui.widget;

public interface IActionCarBtn {
	/**
	 * 自定义ActionBar中button单击事件
	 */
    void onClick();
}
