/*
 * Draws a pie-style progress dial: a full background disc with a wedge over it that starts at the
 * bottom (90 degrees, clockwise). setProgress sets the size of the wedge. onLayout records the
 * bounds and padding that onDraw uses to fit both shapes inside the padded area.
 */
package com.mellavan.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomMainProgressBar extends View {

	private Paint paintProgress;
	private Paint paintBackground;
	private int left, top, right, bottom;
	private int paddingleft, paddingright, paddingtop, paddingbottom;
	/**
	 * Sweep angle in degrees.
	 */
	private int sweepAngle = 10;
	private int baseSweepAngle = 45;

	public CustomMainProgressBar(Context context) {
		super(context);
		init();
	}

	public CustomMainProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomMainProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paintProgress = new Paint();
		paintProgress.setColor(Color.parseColor("#fcaa9a"));
		paintProgress.setStrokeJoin(Paint.Join.ROUND);
		paintProgress.setStrokeCap(Paint.Cap.ROUND);
		paintProgress.setStrokeWidth(3); // 设置画笔宽度

		paintBackground = new Paint();
		paintBackground.setColor(Color.parseColor("#fbdfda"));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// These bounds are relative to the parent, so onDraw uses only their differences, the
		// width and height; before the first layout they are zero and the rect is empty.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		paddingleft = getPaddingLeft();
		paddingright = getPaddingRight();
		paddingtop = getPaddingTop();
		paddingbottom = getPaddingBottom();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		RectF rectBg = new RectF(paddingleft, paddingtop, right - left - paddingright, bottom - top
				- paddingbottom);
		canvas.drawArc(rectBg, 0, 360, true, paintBackground);

		RectF rect = new RectF(paddingleft, paddingtop, right - left - paddingright, bottom - top
				- paddingbottom);
		canvas.drawArc(rect, 90, sweepAngle, true, paintProgress);
	}

	/**
	 * Maps percent to sweep as 45 + percent × 2.7, truncated: 50 gives 45 + 135 = 180, and 100
	 * gives 315. Zero or less clears the wedge, and values above 100 keep the previous sweep.
	 */
	public void setProgress(float percent) {
		if (percent > 0 && percent <= 100) {
			int value = (int) ((percent / 100f) * 270);
			sweepAngle = baseSweepAngle + value;
		}
		if (percent <= 0) {
			sweepAngle = 0;
		}

		invalidate();
	}

}
