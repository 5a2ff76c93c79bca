/*
 * Searches points of interest by keyword inside the city of the current location with Baidu's
 * PoiSearch, and lists the results page by page with a footer that shows progress or status text.
 * Pressing Enter or the search button calls startSearch, which resets paging and clears the list,
 * then searchButtonProcess sends a city search for page load_Index. The result listener appends
 * each page and re-arms getNext. Scrolling to the bottom then asks for the next page. Tapping a
 * row passes its coordinates, the current address and its name to routeplanToNavi.
 */
package com.mellavan.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mellavan.app.adapter.MapSearchAdapter;
import com.mellavan.app.manager.BDMapController;
import com.mellavan.app.ui.widget.MyFootView;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.List;

public class MapSearchActivity extends BDPrevGuideActivity {

	private MapSearchAdapter searchAdapter;
	private ListView lvLocation;
	private EditText etSearch;
	private MyFootView mFootView;
	private String keyWorld;

	private PoiSearch mPoiSearch = null;
	/**
	 * Zero-based page number passed to pageNum; startSearch resets it and each scroll-triggered
	 * load increments it.
	 */
	private int load_Index = 0;// 第几次请求数据
	/**
	 * Gate that lets only one scroll-triggered request run at a time: it is cleared before a
	 * request and set true again only when a non-empty page arrives.
	 */
	private boolean getNext = true;
	/**
	 * Keeps scroll loading off until the user has searched once, since onScroll also fires when
	 * the empty list is first laid out.
	 */
	private boolean isFirst = true;// 是否第一次，进来不加载，搜索后才加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		initViews();
		// Owned by this activity and released in onDestroy; every page request reuses this
		// instance and its listener.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				// 获取Place详情页检索结果
				mFootView.showGetOverText(getString(R.string.no_data));
			}

			@Override
			public void onGetPoiResult(PoiResult result) {
				dissmisProgressHUD();
				// On null or not-found results the footer shows no-data text. Because startSearch
				// and the scroll listener cleared getNext, it stays false and scrolling stops
				// fetching.
				if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
					mFootView.showGetOverText(getString(R.string.no_data));
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					List<PoiInfo> data = result.getAllPoi();
					// Only a non-empty page is appended and re-arms getNext, so a further scroll
					// to the bottom can load the next page.
					if (data != null && !data.isEmpty()) {
						searchAdapter.addAll(data);
						getNext = true;
						mFootView.setVisibility(View.GONE);
					} else if (data != null && data.isEmpty()) {
						mFootView.showGetOverText(getString(R.string.no_data));
					}
				} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
					mFootView.showGetOverText(getString(R.string.no_data));
				} else {
					mFootView.showGetOverText(getString(R.string.no_data));
				}
			}
		});
	}

	private void initViews() {
		initTopBar();
		findViewById(R.id.btn_search).setOnClickListener(this);

		lvLocation = (ListView) findViewById(R.id.lv_location);
		mFootView = new MyFootView(this);
		// Passing false makes the footer unselectable, and it is added before setAdapter, which
		// older Android versions require for footers.
		lvLocation.addFooterView(mFootView, null, false);
		mFootView.setVisibility(View.GONE);
		searchAdapter = new MapSearchAdapter(this, null);
		lvLocation.setAdapter(searchAdapter);
		lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list has no header, so a row position indexes the adapter directly; the
				// unselectable footer never reaches this listener.
				PoiInfo item = searchAdapter.getItem(position);
				routeplanToNavi(item.location.longitude, item.location.latitude,
						BDMapController.locationInfo.getAddrStr(), item.name);
			}
		});
		lvLocation.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动时不做处理
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 当滑到底部时自动加载
				if (totalItemCount == firstVisibleItem + visibleItemCount
						&& getNext && !isFirst) {
					getNext = false;
					load_Index++;
					searchButtonProcess();
				}
			}
		});

		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// IME Send, IME Next, or a hardware Enter key all start a search; returning true
				// consumes the action so the keyboard does not also handle it.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| (event != null && KeyEvent.KEYCODE_ENTER == event
								.getKeyCode())) {
					startSearch();
					flag = true;
				}
				return flag;
			}
		});

	}

	private void initTopBar() {
		setTitleBarCenterText(R.string.search_result);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_titlebar_left) {
			super.onBackPressed();
		} else if (v.getId() == R.id.btn_search) {
			startSearch();
		}
	}

	private void startSearch() {
		// A new search restarts at page 0 and clears earlier results; scroll loading is enabled
		// once its first page arrives.
		load_Index = 0;
		// getNext stays false until this first page arrives with data, so scrolling cannot stack a
		// second request meanwhile.
		getNext = false;
		isFirst = false;
		searchAdapter.clear();
		searchButtonProcess();
	}

	/**
	 * 发起检索
	 */
	public void searchButtonProcess() {
        // The city for the search comes from the current location, so no request is sent until a
        // location is known.
        if (BDMapController.locationInfo == null) {
            showToast(getString(R.string.get_curr_location_fail));
            return;
        }

		// The keyword is re-read from the text field on every request, so a later page uses
		// whatever text is typed at that moment.
		keyWorld = etSearch.getText().toString();
		if (TextUtils.isEmpty(keyWorld)) {
			showToast(getResources().getString(R.string.input_search_content));
		} else {
			mFootView.setVisibility(View.VISIBLE);
			mFootView.showGetingProgress();
			// 在当前定位城市内按关键字分页检索
			mPoiSearch.searchInCity(new PoiCitySearchOption()
					.city(BDMapController.locationInfo.getCity())
					.keyword(keyWorld).pageNum(load_Index));
		}
	}

	/**
	 * 加载更多函数
	 * 
	 * @param v
	 */
	public void goToNextPage(View v) {
		// 点击加载更多时，自动查询下一页数据
		load_Index++;
		// Uses the same path as the scroll listener but does not touch getNext.
		searchButtonProcess();
	}

	@Override
	protected void onDestroy() {
		// 释放检索对象
		mPoiSearch.destroy();
		super.onDestroy();
	}

}
