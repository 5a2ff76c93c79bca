/*
 * Exposes an array to a wheel as strings, using each element's toString for both the shown text
 * and the width estimate.
 */
package com.mellavan.mssclient.carlife.widget.whellview;

/**
 * 数组项，显示每项的 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        // An index outside the array gives null instead of throwing.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        int maxLength = 0;
        for (T item : items) {
            // Keeps the longest string length, e.g. {"Jan","June"} gives 4.
            maxLength = Math.max(maxLength, item.toString().length());
        }
        return maxLength;
    }
}
