package com.mellavan.app.ui.widget;

import com.mellavan.app.bean.CarInfo;

/**
 * Callback for acting on a car item chosen in the custom action bar.
 */
public interface IActionBarCarItem {
	/**
	 * 对车辆item进行操作
	 * @param carinfo 车辆信息
	 */
    void actionCarItem(CarInfo carinfo);
}
