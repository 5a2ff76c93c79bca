/*
 * Builds a vertical cell in code: an icon above a centred title, with 8dp padding on every side.
 * It implements Checkable so a list or grid in choice mode can mark it. setChecked and toggle
 * change the state, and refresh repaints the background and title colours from it.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 记账类型格子：图标在上、名称在下。实现 Checkable，单选的 GridView 通过它标记选中项，选中时换底色。
 */
public class CheckableView extends LinearLayout implements Checkable {

    private ImageView mIcon;
    private TextView mTitle;
    private boolean mChecked;

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // applyDimension converts 8dp into pixels for this display; at density 2.0 it gives 16.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Applies the unchecked colours right away, because setChecked(false) would skip refresh
        // while the state is already false.
        refresh();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDrawable(int resId) {
        mIcon.setImageResource(resId);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Repaints only when the state actually changes.
        if (mChecked != checked) {
            mChecked = checked;
            refresh();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void refresh() {
        setBackgroundColor(mChecked ? Color.parseColor("#FFE0B2") : Color.WHITE);
        mTitle.setTextColor(mChecked ? Color.parseColor("#F57C00") : Color.parseColor("#333333"));
    }
}
