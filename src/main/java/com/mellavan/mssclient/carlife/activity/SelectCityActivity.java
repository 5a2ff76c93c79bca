/*
 * Shows a city picker with hot cities as a grid of up to twelve buttons in a list header, followed
 * by all other cities in one sorted list, and returns the chosen city name as a RESULT_OK result.
 * onCreate posts a JSON command, and on a non-empty reply Gson fills detial. generateHotCityView
 * then builds the header from the first letter group, and generateNormalCity starts a SortThread.
 * That thread merges the remaining groups into localRegions, sorts them, copies their names into
 * listViewDatas and posts setAdapter to the UI thread, which binds the list and closes the
 * progress dialog. onDestroy sets isActivityStop so that a late sort result is not applied.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.bean.CityDetials;
import com.mellavan.mssclient.carlife.widget.QuickIndexBarListView;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseActivity {
	/**
	 * Custom list whose getContentListView returns the inner ListView that holds the hot-city
	 * header.
	 */
	private QuickIndexBarListView mListView;
	/**
	 * Parsed reply, written on the main thread in onSuccess and read by SortThread, so it must be
	 * set before generateNormalCity starts the thread.
	 */
	public CityDetials detial;
	private ProgressDialog mLoadDialog;

	/**
	 * Filled by SortThread with the names from localRegions in the same order, so index k in both
	 * lists is the same city.
	 */
	public List<String> listViewDatas = new ArrayList<>();
	public List<CityDetials.DetailEntity.LetterListEntity.CityListEntity> localRegions = new ArrayList<>();
	/**
	 * Cities of letter group 0 only; each header button stores its index into this list as its
	 * tag.
	 */
	private List<CityDetials.DetailEntity.LetterListEntity.CityListEntity> hotRegions;
	private Thread sortThread;
	/**
	 * Set in onDestroy and checked by the Runnable that SortThread posts, so the adapter is not
	 * bound once the activity is being destroyed.
	 */
	private boolean isActivityStop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		initActionBar();
		initViews();
		initCityList();
	}

	private void initCityList() {

		// Shown here and dismissed on request failure, on an empty reply, or in setAdapter after
		// sorting finishes.
		mLoadDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
		mLoadDialog.show();
		HashMap<String, Object> map = new HashMap<>();
		map.put("cmd", "cityTreeByHotPoint");
		map.put("userId", "YOUR_SAAS_USER_ID");
		String jsonStr = new Gson().toJson(map);
		HttpEntity entity = new StringEntity(jsonStr, "utf-8");

		getDatas(entity);
	}

	private void getDatas(HttpEntity entity) {
		String url = "http://saasapi.ejoycar.cn/saasapi/api";

		HttpUtil.downloadPostString(this, url, entity,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, String s,
							Throwable throwable) {

						if (mLoadDialog != null) {
							mLoadDialog.dismiss();
						}

						// The throwable is passed to Log.d, so its stack trace is logged along
						// with the message.
						Log.d("CityList", "request failed", throwable);
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						Log.d("CityList", s + "");
						if (!TextUtils.isEmpty(s)) {
							Gson gson = new Gson();
							detial = gson.fromJson(s, CityDetials.class);
							// The header is built synchronously here, so it is already in place
							// when the sort thread's result is bound later.
							generateHotCityView();
							generateNormalCity();
						} else {
							if (mLoadDialog != null) {
								mLoadDialog.dismiss();
							}
						}

					}
				});
	}

	private void generateHotCityView() {
		if (detial == null)
			return;

		View.OnClickListener headerViewListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds a boxed Integer set in the button loop below; the cast unboxes it
				// to the hot-city index.
				int position = (int) v.getTag();
				CityDetials.DetailEntity.LetterListEntity.CityListEntity cityListEntity = hotRegions
						.get(position);
				String cityCode = cityListEntity.cityId;
				String cityName = cityListEntity.cityName;
				setCityResult(cityCode, cityName);
			}
		};

		// Letter group 0 holds the hot cities, which is also why SortThread starts from group 1.
		hotRegions = detial.detail.letterList.get(0).cityList;
		View headerView = getLayoutInflater()
				.inflate(R.layout.city_hot_header, null);
		int size = hotRegions.size();
		List<Button> buttons = new ArrayList<>();
		Button line1_1 = (Button) headerView.findViewById(R.id.line1_1);
		Button line1_2 = (Button) headerView.findViewById(R.id.line1_2);
		Button line1_3 = (Button) headerView.findViewById(R.id.line1_3);
		Button line2_1 = (Button) headerView.findViewById(R.id.line2_1);
		Button line2_2 = (Button) headerView.findViewById(R.id.line2_2);
		Button line2_3 = (Button) headerView.findViewById(R.id.line2_3);
		Button line3_1 = (Button) headerView.findViewById(R.id.line3_1);
		Button line3_2 = (Button) headerView.findViewById(R.id.line3_2);
		Button line3_3 = (Button) headerView.findViewById(R.id.line3_3);
		Button line4_1 = (Button) headerView.findViewById(R.id.line4_1);
		Button line4_2 = (Button) headerView.findViewById(R.id.line4_2);
		Button line4_3 = (Button) headerView.findViewById(R.id.line4_3);

		buttons.add(line1_1);
		buttons.add(line1_2);
		buttons.add(line1_3);
		buttons.add(line2_1);
		buttons.add(line2_2);
		buttons.add(line2_3);
		buttons.add(line3_1);
		buttons.add(line3_2);
		buttons.add(line3_3);
		buttons.add(line4_1);
		buttons.add(line4_2);
		buttons.add(line4_3);

		int buttonSize = buttons.size();
		// Caps the count at the twelve buttons, e.g. 15 hot cities fill all 12 buttons, while 5
		// cities fill the first 5 and hide the other 7.
		size = size > buttonSize ? buttonSize : size;

		for (int i = 0; i < buttonSize; i++) {
			if (i < size) {
				Button btn = buttons.get(i);
				btn.setText(hotRegions.get(i).cityName);
				btn.setTag(i);
				btn.setOnClickListener(headerViewListener);
			} else {
				buttons.get(i).setVisibility(View.GONE);
			}
		}

		ListView listView = mListView.getContentListView();
		// 热门城市头部不是可选的一行，只有其中的按钮选城市
		listView.addHeaderView(headerView, null, false);
	}

	private void generateNormalCity() {
		if (detial != null) {
			// The thread is kept in sortThread so that onDestroy can reach it.
			SortThread thread = new SortThread(SelectCityActivity.this);
			sortThread = thread;
			thread.start();
		}
	}

	private void setAdapter() {
		// When no other cities were found the list gets no data, but the dialog is still dismissed
		// below.
		if (!listViewDatas.isEmpty()) {
			mListView.setData(listViewDatas);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							// The code subtracts 1 to skip the header row at position 0, e.g.
							// tapping position 1 picks the first sorted city in both localRegions
							// and listViewDatas.
							String cityCode = localRegions.get(i - 1).cityId;
							String cityName = listViewDatas.get(i - 1);
							setCityResult(cityCode, cityName);
						}
					});
		}
		// 数据加载完毕，关闭进度条
		if (mLoadDialog != null) {
			mLoadDialog.dismiss();
		}
	}

	private void setCityResult(String cityCode, String cityName) {
		Intent resutIntent = new Intent();
		// The result carries only the city name, under the key CityName.
		resutIntent.putExtra("CityName", cityName);
		setResult(RESULT_OK, resutIntent);
		finish();
	}

	private void initViews() {
		mListView = (QuickIndexBarListView) findViewById(R.id.city_list);
	}

	private void initActionBar() {
		setTitleBarCenterText("选择城市");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(
				new View.OnClickListener() {// 设置标题栏返回按钮监听

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {

	}

	/*
	 * 使用弱引用持有Activity，防止内存泄漏。
	 */
	public static class SortThread extends Thread {

		private WeakReference<SelectCityActivity> activity;
		private boolean isActivityStop;

		public SortThread(SelectCityActivity activity) {
			this.activity = new WeakReference<>(activity);
			isActivityStop = false;
		}

		public void setActivityStop() {
			isActivityStop = true;
		}

		@Override
		public void run() {
			super.run();
			// 开始整理数据
			SelectCityActivity sActivity = activity.get();
			if (sActivity != null) {
				// This is the activity's own list, so the merge and sort below write directly into
				// the field that the row click listener later reads.
				List<CityDetials.DetailEntity.LetterListEntity.CityListEntity> sLocalRegions = sActivity.localRegions;
				List<CityDetials.DetailEntity.LetterListEntity> letterList = sActivity.detial.detail.letterList;
				/*
				 * 首先，跳过第一个检索列表（0），去除按热度排序的城市。 将所有城市按照字母排序（直接使用Collections.sort()方法，
				 * 城市类实现了Comparable接口）；
				 * 最后，添加到Adapter的数据源中（使用原城市名称，不进行改变）
				 */
				for (int i = 1; i < letterList.size(); i++) {
					CityDetials.DetailEntity.LetterListEntity le = letterList
							.get(i);
					List<CityDetials.DetailEntity.LetterListEntity.CityListEntity> cityLists = le.cityList;
					sLocalRegions.addAll(cityLists);
				}
				Collections.sort(sLocalRegions);

				// Read after the sort, so size covers every merged city and the name list comes
				// out in sorted order.
				int size = sActivity.localRegions.size();

				for (int i = 0; i < size; i++) {
					sActivity.listViewDatas.add(sLocalRegions.get(i).cityName);
				}

				// get() can return null once the activity has been collected, so the Runnable
				// fetches the activity again and also checks isActivityStop before binding.
				if (activity.get() != null) {

					activity.get().runOnUiThread(new Runnable() {
						public void run() {
							Log.d("排序线程", "排序结束");
							SelectCityActivity current = activity.get();
							if (current != null && !current.isActivityStop) {
								current.setAdapter();
							}
						}
					});

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Set before the interrupt so that a Runnable already queued on the UI thread sees it and
		// skips setAdapter.
		isActivityStop = true;
		if (sortThread != null) {
			// The sort loop does not test for interruption; the isActivityStop check is what keeps
			// its result from being applied.
			sortThread.interrupt();
			sortThread = null;
		}
		super.onDestroy();
	}
}
