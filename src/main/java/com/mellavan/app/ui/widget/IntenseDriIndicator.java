/*
 * Draws a labelled vertical bar whose height shows a count relative to a maximum, with a selected
 * state on both the count text and the bar. onLayout works out the usable bar height from the
 * view's own height, and setItemCount uses that height to size the bar. Because height is only set
 * during layout, a count set before the first layout gets a bar of just the 25dp base height.
 */
package com.mellavan.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellavan.app.utils.DensityUtil;
import com.mellavan.carclient.R;

public class IntenseDriIndicator extends LinearLayout {
    private View contentView;
    private TextView viewIndicate;
    /**
     * Minimum bar height, 25dp in pixels; it is added to every computed height, so a count of 0
     * still shows a stub.
     */
    int baseHeight;
    /**
     * Space left for the bar's variable part: view height minus the 25dp base and a further 35dp
     * kept for the other children. It stays 0 until the first layout.
     */
    int height;

    public IntenseDriIndicator(Context context) {
        super(context);
        init(context);
    }

    public IntenseDriIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IntenseDriIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        baseHeight = DensityUtil.dip2px(getContext(), 25);
        height = bottom - top - baseHeight - DensityUtil.dip2px(getContext(), 35);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_4j_indicator, this);
        viewIndicate = (TextView) contentView.findViewById(R.id.view_indicate);
    }

    public void setValue(String itemName, int count, int maxCount, boolean isIntense) {
        setItemName(itemName);
        setItemCount(count, maxCount);
        setIntense(isIntense);
    }

    public void setIntense(boolean isIntense) {
        // The count text and the bar switch selected state together, so selector drawables or
        // colours in the layout change as a pair.
        contentView.findViewById(R.id.tv_count).setSelected(isIntense);
        viewIndicate.setSelected(isIntense);
    }

    public void setItemName(String itemName) {
        ((TextView) contentView.findViewById(R.id.item_name)).setText(itemName);
    }

    public void setItemCount(int count, int maxCount) {
        ((TextView) contentView.findViewById(R.id.tv_count)).setText(count + "");
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewIndicate.getLayoutParams();
        param.height = getHeight(count, maxCount);
        viewIndicate.setLayoutParams(param);
    }

    /**
     * The cap on bar height grows with maxCount: below 10 it is half of height, below 20 it is
     * 60%, below 50 it is 70%, otherwise 80%. Example: height 200, maxCount 15 and count 5 give a
     * cap of 120, then 5/15*120 = 40, plus baseHeight.
     */
    private int getHeight(int count, int maxCount) {
        int maxHeight;
        if (maxCount < 10) {
            maxHeight = (int) (height * 0.5);
        } else if (maxCount < 20) {
            maxHeight = (int) (height * 0.6);
        } else if (maxCount < 50) {
            maxHeight = (int) (height * 0.7);
        } else {
            maxHeight = (int) (height * 0.8);
        }
        // The division is done in float so that counts below maxCount give a fraction rather than
        // 0 from integer division.
        return (int)(count / Float.parseFloat(maxCount+"") * maxHeight) + baseHeight;
    }
}
