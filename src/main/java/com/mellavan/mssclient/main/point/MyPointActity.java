/*
 * Screen with a title bar and a two-page pager, a point query page and a point detail page.
 * onCreate sets the layout and then builds both parts. IViewPager ties each fragment to a tab
 * button by array position. onResume and onPause report page start and end to MobclickAgent.
 */
package com.mellavan.mssclient.main.point;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.main.point.fragment.MyPointDetailFragment;
import com.mellavan.mssclient.main.point.fragment.MyPointQueryFragment;
import com.mellavan.mssclient.widget.IViewPager;
import com.umeng.analytics.MobclickAgent;

public class MyPointActity extends BaseActivity {
	private MyPointQueryFragment myPointQueryFragment = null; 	// 积分查询子页面Fragment
	private MyPointDetailFragment myPointDetailFragment = null;	// 积分明细子页面Fragment
	private IViewPager mViewPager = null;					    // 积分查询积分明细子页面颁布器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypoint_main);
		initViews();
	}
	
	private void initViews() {
		initTopBar();	// 顶部工具栏
		initViewPager();// 积分查询积分明细子页面
	}

	
	/**
	 * The left title area routes to this activity's onClick, whose only case goes back.
	 */
	private void initTopBar() {
		setTitleBarCenterText(R.string.mypoint_title);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}
	
	private void initViewPager() {
		Button btnMypointQuery = (Button) findViewById(R.id.btn_mypoinit_query);	// 积分查询
		Button btnMypointDetail = (Button) findViewById(R.id.btn_mypoinitd);		// 积分明细

			myPointQueryFragment = new MyPointQueryFragment();
			myPointDetailFragment = new MyPointDetailFragment();
		
		// The fragment and button arrays are paired by index: the first button shows the query
		// page, the second the detail page. Reordering one array without the other mismatches
		// them.
		mViewPager = new IViewPager((ViewPager) findViewById(R.id.main_viewpager), getSupportFragmentManager());//通过fragment管理对象
		mViewPager.bindFragmentAndView(new Fragment[] { myPointQueryFragment, myPointDetailFragment }, new View[] {
					btnMypointQuery, btnMypointDetail });
		// 切换页面时不使用平滑滚动
		mViewPager.setSmoothScroll(false);
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees each click before the back case here is checked.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_titlebar_left://返回
				onBackPressed();
				break;
	
			default:
				break;
		}
	}
	
	
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// Only the base handler runs; this screen handles no request type of its own.
		if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result))
			return;

	}
	@Override
	public void onResume() {
		super.onResume();
		// onPause ends the page under the same name string as here, so the two must be kept in
		// step.
		MobclickAgent.onPageStart("首页-积分查询"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页-积分查询");
		MobclickAgent.onPause(this);
	}
}
