package com.mellavan.mssclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度量到能放下全部行，用在 ScrollView 里随页面一起滚动。
 */
public class AListView extends ListView {

    public AListView(Context context) {
        super(context);
    }

    public AListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
