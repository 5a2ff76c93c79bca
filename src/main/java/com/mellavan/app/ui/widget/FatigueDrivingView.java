/*
 * Draws a half-ring gauge across the top of a circle. It paints a full half wedge in
 * paintTotalDriving, then a wedge from the left end in paintTiredDriving covering the ratio share
 * of it. A half-disc in paintBackground, inset by crack, then covers the centre, leaving a band
 * crack pixels wide. setRatioData stores the share and requests a redraw.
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

import com.mellavan.app.utils.DensityUtil;

public class FatigueDrivingView extends View {

	private Paint paintTiredDriving;
	private Paint paintTotalDriving;
	private Paint paintBackground;
	private int left, right;
	private int paddingleft, paddingright, paddingtop, paddingbottom;
	private float ratio;
	private int crack = 0;

	public FatigueDrivingView(Context context) {
		super(context);
		init();
	}

	public FatigueDrivingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FatigueDrivingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		
		crack = DensityUtil.dip2px(getContext(), 10f);
		
		paintTiredDriving = new Paint();
		paintTiredDriving.setColor(Color.parseColor("#5cef9f"));
		paintTiredDriving.setStrokeJoin(Paint.Join.ROUND);
		paintTiredDriving.setStrokeCap(Paint.Cap.ROUND);
		paintTiredDriving.setStrokeWidth(3); // 设置画笔宽度
		paintTiredDriving.setAntiAlias(true);

		paintTotalDriving = new Paint();
		paintTotalDriving.setColor(Color.parseColor("#ffa71c"));
		paintTotalDriving.setStrokeJoin(Paint.Join.ROUND);
		paintTotalDriving.setStrokeCap(Paint.Cap.ROUND);
		paintTotalDriving.setStrokeWidth(3); // 设置画笔宽度
		paintTotalDriving.setAntiAlias(true);

		paintBackground = new Paint();
		paintBackground.setColor(Color.parseColor("#ffffff"));
		paintBackground.setAntiAlias(true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		this.left = left;
		this.right = right;
		paddingleft = getPaddingLeft();
		paddingright = getPaddingRight();
		paddingtop = getPaddingTop();
		paddingbottom = getPaddingBottom();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The rect is a square as wide as the padded width, with its bottom derived from the width
		// rather than the height, so the diameter follows the view width. For a width of 200 and
		// no padding, the rect is 0,0,200,200.
		RectF rectTotalDrive = new RectF(paddingleft, paddingtop, right - left - paddingright, right
				- left - paddingleft - paddingright + paddingtop);
		canvas.drawArc(rectTotalDrive, 180, 180, true, paintTotalDriving);
		canvas.drawArc(rectTotalDrive, 180, ratio * 180, true, paintTiredDriving);

		// Drawn last so it hides the inner part of both wedges; with crack 30 the inner rect is
		// 30,30,170,170, leaving a 30-pixel band.
		RectF rectBg = new RectF(paddingleft + crack, paddingtop + crack, right - left - paddingright - crack, right
				- left - paddingleft - paddingright + paddingtop - crack);
		canvas.drawArc(rectBg, 180, 180, true, paintBackground);
	}

	/**
	 * ratio is a share of the half circle: 0.5 sweeps 90 degrees, from the left end to the top,
	 * and values outside 0..1 are drawn as given.
	 */
	public void setRatioData(float ratio) {

		this.ratio = ratio;
		invalidate();
	}

}
