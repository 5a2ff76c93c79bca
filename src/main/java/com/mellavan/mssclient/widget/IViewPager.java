/*
 * Ties a ViewPager to matching arrays of fragments and tab views, where index i of each array
 * belongs together. Clicking a tab turns the pager to that page. Each page change moves the
 * selected state from the previous tab to the new one, and scrolling slides an optional indicator
 * line. Call bindFragmentAndView before addIndicateLine, since the line width is divided among the
 * bound tabs.
 */
package com.mellavan.mssclient.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class IViewPager implements View.OnClickListener {
	private ViewPager mViewPager = null;
	private FragmentPagerAdapter mAdapter = null;
	private FragmentManager mManager = null;
	private Fragment[] mFragments = new Fragment[]{};
	private View[] mViews = new View[]{};
	private View prevClick = null;
	private View mTabline = null;
	private int tablineLegth = 0;
	private LinearLayout.LayoutParams tablineLP = null;
	private boolean smoothScroll = false;

	public IViewPager(ViewPager mViewPager, FragmentManager fm) {
		super();
		this.mViewPager = mViewPager;
		this.mManager = fm;
		init();
	}
	
	private void init() {
		mAdapter = new FragmentPagerAdapter(mManager) {
			@Override
			public int getCount() {
				return mFragments.length;
			}
			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// prevClick tracks the one selected tab, so only that tab needs clearing before
				// the new one is marked.
				reset();
				mViews[position].setSelected(true);
				prevClick = mViews[position];
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mTabline != null) {
					// Example: a 1080-pixel screen with three tabs gives a 360-pixel line. Halfway
					// from page 1 to page 2, (1 + 0.5) * 360 puts its left edge at 540.
					tablineLP.leftMargin = (int) ((position + positionOffset) * tablineLegth);
					mTabline.setLayoutParams(tablineLP);
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	
	private void reset() {
		if (prevClick != null) {
			prevClick.setSelected(false);
		}
	}
	
	/**
	 * Both arrays should have the same length, since the adapter counts fragments while clicks and
	 * selection index views. views must not be empty, because the first tab is selected at once.
	 */
	public void bindFragmentAndView(Fragment[] fragments, View[] views) {
		this.mFragments = fragments;
		this.mViews = views;
		
		mAdapter.notifyDataSetChanged();
		mViews[0].setSelected(true);
		prevClick = mViews[0];
		for (int i = 0; i < views.length; i++) {
			mViews[i].setOnClickListener(this);
		}
	}
	
	public void addIndicateLine(Context context, View tabline) {
		this.mTabline = tabline;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The cast requires the line to sit inside a LinearLayout.
		tablineLP = (LinearLayout.LayoutParams) mTabline.getLayoutParams();
		tablineLP.width = tablineLegth = metrics.widthPixels / mViews.length;
		mTabline.setLayoutParams(tablineLP);
	}
	
	public void selectPage(int position) {
		mViewPager.setCurrentItem(position, smoothScroll);
	}

	public void setSmoothScroll(boolean isScroll) {
		this.smoothScroll = isScroll;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mViews.length; i++) {
			// Tabs are matched by view id, so each tab needs a distinct id; the first match wins.
			if (v.getId() == mViews[i].getId()) {
				selectPage(i);
				break;
			}
		}
	}
	
}
