/*
 * Supplies a wheel's item count, the string at each index, and a maximum length.
 */
package com.mellavan.app.ui.widget.xthird.wheelview;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
