/*
 * Rotates oil prices two at a time inside a ViewSwitcher, sliding each pair in from the bottom. A
 * Handler task calls next, which takes two items cyclically from the list, writes them into the
 * hidden child and flips to it. The task then reposts itself after interval milliseconds. Call
 * setData before startCycle; stopCycle removes the pending task.
 */
package com.mellavan.mssclient.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.bean.OilPrice;

import java.util.ArrayList;
import java.util.List;

public class OilSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {
	private Context mContext;
	private int interval = 5000;// 默认轮播时间为5s
	private List<OilPrice> mData = new ArrayList<OilPrice>();
	private int index = 0; // 记录当前数组下标
	private Handler mHandler = new Handler();
	/**
	 * Reposting itself keeps the cycle running until stopTimerTask removes it.
	 */
	private Runnable mTimerTask = new Runnable() {
		public void run() {
			next();
			mHandler.postDelayed(mTimerTask, interval);
		}
	};

	public OilSwitcher(Context context) {
		this(context, null);
	}

	public OilSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		// ViewSwitcher uses this factory to build its two children from item_main_oil_switcher.
		this.setFactory(this);
		this.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.anim_translate_enter_bottom_top));
		this.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.anim_translate_out_bottom_top));
	}

	/**
	 * Null or empty lists are ignored, which keeps the previous data; the list is kept by
	 * reference.
	 */
	public void setData(List<OilPrice> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		this.mData = data;
	}

	@Override
	public View makeView() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.item_main_oil_switcher, null);
	}

	public void next() {
		if (!dataValid())
			return;
		// Two consecutive indices wrap around. With three items, successive calls show 0 and 1,
		// then 2 and 0, then 1 and 2; with one item, both slots show it.
		OilPrice first = mData.get(getNextIndex());
		OilPrice second = mData.get(getNextIndex());
		setValue(getDisplayName(first), getDisplayPrice(first),
				getDisplayName(second), getDisplayPrice(second));
	}

	public String getDisplayName(OilPrice item) {
		// Cuts the abbreviation before its first 号 and appends #, so 95号 becomes 95#. Without 号 it
		// is returned unchanged.
		return item.getOilAbbr().contains("号") ? item.getOilAbbr().substring(0,
				item.getOilAbbr().indexOf("号"))
				+ "#" : item.getOilAbbr();
	}

	public String getDisplayPrice(OilPrice item) {
		return item.getPrice() + "元/升";
	}

	public void setValue(String oilName1, String oilValue1, String oilName2,
			String oilValue2) {
		// Fills the child that is not showing, so the new text appears only as showNext animates
		// it in.
		View view = getNextView();
		((TextView) view.findViewById(R.id.oil_name1)).setText(oilName1);
		((TextView) view.findViewById(R.id.oil_value1)).setText(oilValue1);
		// An empty second name hides the divider and blanks the second slot.
		if (!TextUtils.isEmpty(oilName2)) {
			view.findViewById(R.id.oil_divider).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.oil_name2)).setText(oilName2);
			((TextView) view.findViewById(R.id.oil_value2)).setText(oilValue2);
		} else {
			view.findViewById(R.id.oil_divider).setVisibility(View.INVISIBLE);
			((TextView) view.findViewById(R.id.oil_name2)).setText("");
			((TextView) view.findViewById(R.id.oil_value2)).setText("");
		}
		showNext();
	}

	private int getNextIndex() {
		int temp = -1;
		if (dataValid()) {
			// 越界时回到第一项
			if (index >= mData.size()) {
				index = 0;
			}
			temp = index++;
		}
		return temp;
	}

	private boolean dataValid() {
		return mData != null && mData.size() != 0;
	}

	public void startCycle() {
		if (dataValid())
			startTimerTask();
	}

	public void stopCycle() {
		stopTimerTask();
	}

	private void startTimerTask() {
		// Removing first keeps a repeated start from running two chains. post runs next right
		// away, before the first delay.
		stopTimerTask();
		mHandler.post(mTimerTask);
	}

	private void stopTimerTask() {
		mHandler.removeCallbacks(mTimerTask);
	}
}
