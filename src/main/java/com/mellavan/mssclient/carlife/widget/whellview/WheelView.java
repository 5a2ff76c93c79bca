/*
 * Draws a vertical picker that shows adapter items around a highlighted center row and turns
 * finger drags into index changes. Touch events add vertical distance to scrollingOffset.
 * scrollByOffset turns each full step of that distance into a setCurrentItem call, and
 * setCurrentItem is where indexes are wrapped or rejected, currentItem is updated and listeners
 * are told. onDraw reads currentItem and the leftover offset, so between steps the rows follow the
 * finger. setAdapter clamps the current index when the new data is shorter.
 */
package com.mellavan.mssclient.carlife.widget.whellview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直拖动换项，中间一行为当前项，其后显示标签（如"年"）。循环时首尾相接，否则停在两端。
 * 当前项改变时（拖动或 setCurrentItem）通知 OnWheelChangedListener。
 */
public class WheelView extends View {

    /**
     * The measured height is 5 rows, while onDraw paints 5/2+1 = 3 rows on each side of the center
     * (7 in all), so a partly scrolled row at the edge is still drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean isCyclic;
    private String label;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private int itemHeight;
    private float lastTouchY;
    /**
     * Drag distance in pixels not yet turned into an item change. A positive value means the
     * finger moved down. It is reset to 0 on release.
     */
    private float scrollingOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(Color.parseColor("#222222"));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // The 40dp row height sets the row spacing, the measured height and the scroll step.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
    }

    /**
     * 换数据时当前项超出新数据范围则停在最后一项（如 31 日换成 30 天的月份）。
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0 && currentItem >= count) {
            // Going through setCurrentItem means listeners also hear about this clamp.
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 循环时下标按项数取模，否则超出范围的忽略。
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // A double modulo keeps negatives in range, e.g. -1 with 12 items gives ((-1 % 12) +
            // 12) % 12 = 11.
            index = ((index % count) + count) % count;
        }
        // Listeners run only on a real change and after currentItem is set, so getCurrentItem
        // already returns the new value inside onChanged.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 2 : Math.max(2, adapter.getMaximumLength());
        // The width sample is maxLength zeros plus the label, e.g. length 4 with label "年"
        // measures "0000年". One itemHeight is then added as padding.
        String sample = new String(new char[maxLength]).replace('\0', '0') + (label == null ? "" : label);
        int width = (int) (valuePaint.measureText(sample) + itemHeight);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Moves the baseline so the text is centered on y. Since ascent is negative, this comes to
        // about half the glyph height.
        float textOffset = -(itemPaint.descent() + itemPaint.ascent()) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            if (text == null) {
                continue;
            }
            // Row i sits i row heights from the center plus the pending drag, e.g. i = -1 with
            // height 120 and offset 10 gives centerY - 110 + textOffset.
            float y = centerY + i * itemHeight + scrollingOffset + textOffset;
            canvas.drawText(text, getWidth() / 2f, y, i == 0 ? valuePaint : itemPaint);
            if (i == 0 && label != null) {
                // The label's center is placed half the value width plus half the label width plus
                // 4 px right of center, so it sits just after the value.
                canvas.drawText(label, getWidth() / 2f + valuePaint.measureText(text) / 2f
                        + valuePaint.measureText(label) / 2f + 4, y, valuePaint);
            }
        }
    }

    private String itemText(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                // Rows past either end of a non-cyclic wheel return null, which onDraw leaves
                // blank.
                return null;
            }
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // While dragging, each step needs a full row height of travel.
                scrollByOffset(itemHeight);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后对齐到最近的一项
                scrollByOffset(itemHeight / 2f);
                // A remainder under half a row is dropped, so the wheel snaps back onto the
                // current item.
                scrollingOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 拖动距离每满 step 换一项：向下拖是前一项，向上拖是后一项。
     */
    private void scrollByOffset(float step) {
        // The step > 0 check stops the loop from never ending when itemHeight is 0.
        while (Math.abs(scrollingOffset) >= step && step > 0) {
            int next = scrollingOffset > 0 ? currentItem - 1 : currentItem + 1;
            int before = currentItem;
            setCurrentItem(next);
            // An unchanged index means a non-cyclic end was reached, so the offset is cleared and
            // the wheel stops there.
            if (currentItem == before) {
                scrollingOffset = 0;
                return;
            }
            // A full row is subtracted even when the step is half a row, e.g. on release with
            // height 120, an offset of 70 moves back one item and leaves -50, which is below 60,
            // so the loop ends.
            scrollingOffset += scrollingOffset > 0 ? -itemHeight : itemHeight;
        }
    }
}
