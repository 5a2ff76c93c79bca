/*
 * Draws a row of equal-width page-title tabs with an underline that slides beneath the current
 * page of a ViewPager. Nothing is built until setViewPager runs; it creates one weighted TextView
 * per adapter page and registers a page-change listener. Scroll callbacks move the underline's x
 * offset and redraw, and selection callbacks recolor the titles. onMeasure derives the underline
 * width from the measured width divided by the page count. Tapping a tab recolors the titles and
 * jumps the pager to that page without animation.
 */
package com.mellavan.mssclient.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LineIndicator extends LinearLayout implements View.OnClickListener {
    /**
     * Kept from the constructor so initTabs can create TextViews later.
     */
    private Context context;
    /**
     * Left edge of the underline in pixels, updated on each scroll callback and read by
     * dispatchDraw.
     */
    private int indicatorX = 0;
    /**
     * Width of one tab and of the underline, set in onMeasure; it stays 0 until a measure pass
     * runs after setViewPager.
     */
    private int indicatorWidth;
    private int indicatorLineColor = Color.parseColor("#ff4800");
    private int indicatorTextColor = Color.parseColor("#ff4800");
    private int unIndicatorTextColor = Color.parseColor("#333333");
    /**
     * Stroke width of the underline in pixels, applied to the paint in init.
     */
    private int indicatorLineHeight = 8;
    private ViewPager mViewPager;
    private Paint mLinePaint;
    /**
     * Tab views in page order, so a tab's list index, its tag and its page position are the same
     * number.
     */
    private ArrayList<TextView> items = new ArrayList<>();

    public LineIndicator(Context context) {
        super(context);
        init(context);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(indicatorLineHeight);
        mLinePaint.setColor(indicatorLineColor);
    }

    /**
     * 设置viewpager
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        initTabs();
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        if (mViewPager != null) {
            int count = mViewPager.getAdapter().getCount();
            // The weight sum equals the page count and each tab gets weight 1 with zero width, so
            // the tabs share the width equally; for example, 3 pages on 900 px give 300 px each.
            setWeightSum(count);
            for (int i = 0; i < count; i++) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setText(mViewPager.getAdapter().getPageTitle(i));
                // Page 0 starts highlighted, which matches a pager showing its first item.
                if (i == 0) {
                    textView.setTextColor(indicatorTextColor);
                } else {
                    textView.setTextColor(unIndicatorTextColor);
                }
                // The tag carries the page index that onClick reads back.
                textView.setTag(i);
                textView.setOnClickListener(this);
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                addView(textView, params);
                items.add(textView);
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The offset is whole pages plus the fraction of the current swipe; with 300
                    // px tabs, position 1 and offset 0.5 give 300 + 150 = 450.
                    indicatorX = (int) (indicatorWidth * position + indicatorWidth * positionOffset);
                    invalidate();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeIndicatorText(position);
                }
            });
            // Asks for a new layout so onMeasure recomputes indicatorWidth for the added tabs.
            requestLayout();
        }
    }

    /**
     * 改变indicator的选中状态
     */
    private void changeIndicatorText(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                items.get(i).setTextColor(indicatorTextColor);
            } else {
                items.get(i).setTextColor(unIndicatorTextColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The zero check avoids dividing by zero for an empty adapter; integer division drops
        // remainder pixels, so 1000 px over 3 pages gives 333.
        if (mViewPager != null && mViewPager.getAdapter().getCount() != 0) {
            indicatorWidth = getMeasuredWidth() / mViewPager.getAdapter().getCount();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the line is painted over the titles.
        super.dispatchDraw(canvas);
        if (mViewPager != null) {
            // The stroke is centered on this y, so half of its width lies below the view's bottom
            // edge.
            int y = getMeasuredHeight();
            canvas.drawLine(indicatorX, y, indicatorX + indicatorWidth, y, mLinePaint);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        changeIndicatorText(position);
        // Passing false skips the smooth scroll; the jump still reaches the page-change listener,
        // which moves the underline.
        mViewPager.setCurrentItem(position, false);
    }
}
