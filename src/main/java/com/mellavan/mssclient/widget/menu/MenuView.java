/*
 * Builds a grid of icon-and-title cells from a menu list. setMenus copies the list and rebuilds
 * every row. addMenu picks a layout from the item count, and each layout calls addMenuLine for one
 * or two horizontal rows of equal-weight cells. The ignoreCount flag switches the counts of up to
 * eight items to fixed five-slot rows. Clicks on filled cells report the item's index in this
 * view's list to the listener.
 */
package com.mellavan.mssclient.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MenuView extends LinearLayout {

	/**
	 * 每行最大菜单数
	 */
	private static int MAX_ROWS = 5;
	/**
	 * 最大菜单行数
	 */
	private static int MAX_LINES = 2;

	/**
	 * Receives the index of the clicked item within this view's menu list.
	 */
	public interface MenuClickListener {
		public void onMenuClick(int position);
	}

	private MenuClickListener listener;
	private static final String TAG = "MenuView";

	private ArrayList<Menu> menus = new ArrayList<>();
	/**
	 * Collects each cell built by addMenuLine, placeholders included.
	 */
	private ArrayList<View> menuView = new ArrayList<>();
	private int titleTextColor = Color.parseColor("#333333");
	/**
	 * When true, rows always have five slots instead of a width that depends on the item count.
	 */
	private boolean ignoreCount = false;

	public MenuView(Context context) {
		super(context);
		init();
	}

	public MenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int v = dp2px(getContext(), 5);
		setPadding(v, v, v, v);
	}

	/**
	 * The title color and ignoreCount must be set before this call, because they are read while
	 * the cells are built.
	 */
	public void setMenus(ArrayList<Menu> newMnues) {
		menus.clear();
		menus.addAll(newMnues);
		this.removeAllViews();
		menuView.clear();
		addMenu();
	}

	/**
	 * Counts 1–5 go to addMenu5, 6 to addMenu6, 7–8 to addMenu8 and anything above 8 to addMenu10;
	 * an empty list builds no rows.
	 */
	private void addMenu() {
		if (menus.isEmpty()) {
			Log.d(TAG, "菜单数量为0");
		} else {
			int menuCount = menus.size();
			Log.d(TAG, "菜单数量：" + menuCount);
			if (menuCount <= 5) {
				addMenu5();
			} else if (menuCount == 6) {
				addMenu6();
			} else if (menuCount == 7 || menuCount == 8) {
				addMenu8();
			} else if (menuCount > 8) {
				addMenu10();
			}
		}
	}

	/**
	 * @param startIndex 起始位置
	 * @param endIndex   （结束位置不取，左闭右开）
	 * @param rowSum     一行的格子数
	 */
	private void addMenuLine(int startIndex, int endIndex, int rowSum) {
		Log.d(TAG, "addMenuLine");
		LinearLayout row = new LinearLayout(getContext());
		// With a weight sum of rowSum and a weight of 1 per cell, a short row leaves empty space
		// instead of stretching. For example, one cell in a five-slot row takes one fifth of the
		// width.
		row.setWeightSum(rowSum);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		// Only rows after the first get the 10dp gap.
		if (getChildCount() > 0) {
			lp.topMargin = dp2px(getContext(), 10);
		}
		row.setOrientation(HORIZONTAL);
		row.setLayoutParams(lp);
		for (int k = startIndex; k < endIndex; k++) {
			boolean hasVal = false;
			Menu menu = null;
			// endIndex can pass the list end, e.g. seven items with ignoreCount give slots 5–7, so
			// slot 7 becomes an empty placeholder cell.
			if (k < menus.size()) {
				hasVal = true;
				menu = menus.get(k);
			}
			// Captured per cell for the click handler; this index is local to this view, and
			// MenuLayout adds the page offset.
			final int position = k;
			LinearLayout block = new LinearLayout(getContext());
			block.setOrientation(VERTICAL);
			block.setGravity(Gravity.CENTER);
			block.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1.0f));
			ImageView imageView = new ImageView(getContext());

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(dp2px(
					getContext(), 40), dp2px(getContext(), 40)));
			if (hasVal) {
				// A resource ID of 0 means no drawable, so the URL is tried; with neither, the
				// icon stays empty.
				if (menu.getResId() != 0) {
					imageView.setImageResource(menu.getResId());
				} else {
					if (!TextUtils.isEmpty(menu.getMenuUrl())) {
						ImageLoader.getInstance().displayImage(menu.getMenuUrl(), imageView);
					}
				}
			}
			block.addView(imageView);
			TextView textView = new TextView(getContext());
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = dp2px(getContext(), 3);
			textView.setLayoutParams(layoutParams);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textView.setTextColor(titleTextColor);
			if (hasVal) {
				textView.setText(menu.getTitle());
			}
			block.addView(textView);
			block.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bounds check keeps placeholder cells from reporting clicks.
					if (listener != null && position < menus.size()) {
						listener.onMenuClick(position);
					}
				}
			});
			menuView.add(block);
			row.addView(block);
		}
		addView(row);
	}

	/**
	 * 添加5个菜单按钮
	 */
	private void addMenu5() {
		int menuCount = menus.size();
		if (!ignoreCount) {
			if (menuCount <= 3) {
				// Up to three items fill one row with as many slots, e.g. two items each take half
				// the width.
				addMenuLine(0, menuCount, menuCount);
				return;
			} else {
				// Four or five items split into a row of three and a three-slot row holding the
				// rest, e.g. four gives 3 + 1.
				addMenuLine(0, 3, 3);
				addMenuLine(3, menuCount, 3);
				return;
			}
		}
		// With ignoreCount, all items share a single five-slot row.
		addMenuLine(0, menuCount, 5);

	}

	/**
	 * 添加6个菜单按钮
	 */
	private void addMenu6() {
		if (!ignoreCount) {
			// Without ignoreCount, two rows of three; with it, five and one.
			addMenuLine(0, 3, 3);
			addMenuLine(3, 6, 3);
			return;
		}
		addMenuLine(0, 5, 5);
		addMenuLine(5, 6, 5);
	}

	/**
	 * 添加8个菜单按钮
	 */
	private void addMenu8() {
		if (!ignoreCount) {
			// Without ignoreCount, seven items give rows of 4 and 3.
			addMenuLine(0, 4, 4);
			addMenuLine(4, menus.size(), 4);
			return;
		}
		addMenuLine(0, 5, 5);
		addMenuLine(5, 8, 5);
	}

	/**
	 * 添加10个菜单按钮
	 */
	private void addMenu10() {
		// Items past the tenth are not shown.
		int endIndex = menus.size();
		if (endIndex > 10) {
			endIndex = 10;
		}
		addMenuLine(0, 5, 5);
		// Nine items leave the second row with four cells, each one fifth wide.
		addMenuLine(5, endIndex, 5);
	}

	public boolean isIgnoreCount() {
		return ignoreCount;
	}

	public void setIgnoreCount(boolean ignoreCount) {
		this.ignoreCount = ignoreCount;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setListener(MenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public static int dp2px(Context context, float dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, context.getResources().getDisplayMetrics());
	}
	
}
