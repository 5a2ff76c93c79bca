/*
 * Adds no behaviour of its own; it only provides the two-argument constructor that layout
 * inflation calls on ExtendListView.
 */
package com.mellavan.mssclient.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mellavan.app.ui.widget.ExtendListView;

/**
 * 不滚动的 ListView：高度量到能放下全部行，用在 ScrollView 里随页面一起滚动（即 ExtendListView）。
 */
public class AListView extends ExtendListView {

    public AListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
