/*
 * Links a ViewPager of fragments to a row of tab views and an optional indicator line. Tapping a
 * tab pages to it, and paging marks the matching tab selected and slides the line. Call the
 * methods in order: construct, then bindFragmentAndView with at least one tab, then
 * addIndicateLine, which divides the screen width by the tab count.
 */
package com.mellavan.app.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class IViewPager implements View.OnClickListener
{
	private ViewPager			mViewPager		= null;
	private FragmentPagerAdapter	mAdapter		= null;
	private FragmentManager		mManager		= null;
	private Fragment[]			mFragments		= new Fragment[0];
	private View[]				mViews			= new View[0];
	private View				prevClick		= null;
	private View				mTabline		= null;
	private int					tablineLegth	= 0;
	private LinearLayout.LayoutParams		tablineLP		= null;

	private boolean				smoothScroll	= false;

	public IViewPager(ViewPager mViewPager, FragmentManager fm)
	{
		this.mViewPager = mViewPager;
		this.mManager = fm;
		init();
	}

	private void init()
	{
		mAdapter = new FragmentPagerAdapter(mManager)
		{
			@Override
			public int getCount()
			{
				return mFragments.length;
			}

			@Override
			public Fragment getItem(int position)
			{
				return mFragments[position];
			}

		};
		mViewPager.setAdapter(mAdapter);
		mViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{

					@Override
					public void onPageScrollStateChanged(int state)
					{
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
					{
						if( mTabline != null )
						{
							changeTabLine( position, positionOffset );
						}
					}

					@Override
					public void onPageSelected(int position)
					{
						// Clears the previously selected tab before selecting the new one, so only
						// one tab stays selected.
						reset();
						mViews[position].setSelected(true);
						prevClick = mViews[position];
						if( mTabline != null )
						{
							changeTabLine( position, 0.0f );
						}
					}

				});
	}

	private void changeTabLine( int position, float offset )
	{
		// The line moves continuously while swiping: with 360-pixel tabs, position 1 at offset 0.5
		// gives a left margin of 540.
		tablineLP.leftMargin = (int)((position + offset ) * tablineLegth);
		mTabline.setLayoutParams( tablineLP );
	}
	private void reset()
	{
		if (prevClick != null)
			prevClick.setSelected(false);
	}

	/**
	 * Tab i pairs with fragments[i], and tab 0 is marked selected immediately.
	 */
	public void bindFragmentAndView( Fragment[] fragments, View[] tabItems )
	{
		this.mFragments = fragments;
		this.mViews = tabItems;
		mAdapter.notifyDataSetChanged();
		mViews[0].setSelected(true);
		prevClick = mViews[0];
		for( int i = 0; i < tabItems.length; i++ )
		{
			mViews[i].setOnClickListener(this);
		}
	}

	public void addIndicateLine(Context context, View line)
	{
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		// The line's layout params must be LinearLayout.LayoutParams; each slot is the screen
		// width divided by the tab count, truncated, for example 1080 / 3 = 360.
		tablineLP = (LinearLayout.LayoutParams) line.getLayoutParams();
		tablineLegth = outMetrics.widthPixels / mViews.length;
		tablineLP.width = tablineLegth;
		line.setLayoutParams( tablineLP );
		this.mTabline = line;
	}

	public void selectPage(int index)
	{
		mViewPager.setCurrentItem(index, smoothScroll);
	}

	public void setSmoothScroll(boolean smooth)
	{
		this.smoothScroll = smooth;
	}

	@Override
	public void onClick(View v)
	{
		// Finds the tapped tab by view ID, so tabs need distinct IDs; with duplicates the first
		// match wins.
		for (int j = 0; j < mViews.length; j++)
		{
			if (v.getId() == mViews[j].getId())
			{
				selectPage(j);
				break;
			}
		}

	}

}
