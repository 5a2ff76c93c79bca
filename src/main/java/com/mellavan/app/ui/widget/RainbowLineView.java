/*
 * Fills the view with a horizontal red to yellow to green gradient, one pixel column at a time,
 * each column's colour taken from findColorByProportion.
 */
package com.mellavan.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RainbowLineView extends View {

    public RainbowLineView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public RainbowLineView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public RainbowLineView(Context context) {

        super(context);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        int height = this.getHeight();
        int width = this.getWidth();

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        Paint mPaint = new Paint();
        // Columns run from 1 to width, each a one-pixel rect from i-1 to i over the full height; a
        // zero width draws nothing.
        for (int i = 1; i <= width; i++) {
            left = i - 1;
            right = i;
            bottom = height;
            Rect mRect = new Rect(left, top, right, bottom);
            mPaint.setColor(findColorByProportion(i, width));
            canvas.drawRect(mRect, mPaint);

        }
    }

    /**
     * 根据X轴的坐标比例取值
     * 
     * @param indexProportion x坐标
     * @param h 总宽度
     * @return color
     */
    public static int findColorByProportion(double indexProportion, double h) {

        // Maps position to an index from 0 to 511: up to 255 green rises while red stays 255,
        // above that red falls. With h 200, i 100 gives 255 (yellow) and i 200 gives 511, so r is
        // 512-511-1 = 0, pure green.
        int colorIndex = (int) (511.0 * indexProportion / h); // 色彩的索引
        int r = 255;
        int g = 0;
        int b = 0;

        if (colorIndex <= 255) { // 红色渐变到黄色
            g = colorIndex;
        } else { // 黄色渐变到绿色
            g = 255;
            r = 512 - colorIndex - 1;

        }
        return Color.rgb(r, g, b);
    }
}
