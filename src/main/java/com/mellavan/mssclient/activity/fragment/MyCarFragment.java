/*
 * Shows the user's car and a grid of car-service shortcuts. On resume, a logged-in user's car list
 * is fetched once by a JSON POST. The default car, or else the first one, is inflated into a
 * single page of a ViewPager through MyCarAdapter; otherwise an empty layout is shown. A broadcast
 * receiver, registered in onActivityCreated and unregistered in onDestroy, refetches or clears the
 * car when the login state changes. The flags isLoad and isLoading are shared by checkForGetDatas,
 * getDatas and the HTTP callbacks to stop repeated or overlapping requests.
 */
package com.mellavan.mssclient.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.app.ui.activity.MainActivity;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AddCarActivity;
import com.mellavan.mssclient.activity.ExchangeCarActivity;
import com.mellavan.mssclient.bean.CarInfo;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.BrandSalesActivity;
import com.mellavan.mssclient.carlife.activity.CarAccountActivity;
import com.mellavan.mssclient.carlife.activity.CountDownActivity;
import com.mellavan.mssclient.carlife.activity.FindDesginatedDiverActivity;
import com.mellavan.mssclient.carlife.activity.InsuranceActivity;
import com.mellavan.mssclient.carlife.activity.KeyEmergencyActivity;
import com.mellavan.mssclient.newwork.IllegalCheckActivity;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import platform.cston.explain.activity.HomeActivity;

/**
 * Fragment page 我的车
 */
@Deprecated
public class MyCarFragment extends Fragment implements View.OnClickListener {
	/**
	 * onActivityResult uses these codes to tell the two screens apart: a return from the exchange
	 * screen always reloads, while a return from the add screen reloads only on RESULT_OK.
	 */
	private static final int ADD_CAR_REQUEST = 10;//添加车辆
	private static final int EXCHANGE_CAR_REQUSST = 11;//切换车辆

	private ViewPager mCarViewPager;
	/**
	 * Filled only by generateViews, which hands this same list to the adapter it creates; the
	 * logout paths clear it.
	 */
	private List<View> carViews = new ArrayList<View>();//车辆集合
	private CarInfo carInfo;//车辆信息
	private MyCarAdapter myCarAdapter;
	private View emptyView;//无车辆显示页面
	/**
	 * Set to true only after a response parses with result 0; checkForGetDatas skips fetching
	 * while it is true, and failure or logout resets it.
	 */
	private boolean isLoad = false;//是否已经加载过
	/**
	 * Set before the POST and cleared in both callbacks, so a second getDatas call during a
	 * request returns at once.
	 */
	private boolean isLoading = false;//是否正在加载
 	/**
 	 * Unlike onResume, a login broadcast calls getDatas whatever isLoad holds, so it refetches
 	 * unless a request is already running.
 	 */
 	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.skysoft.login.sucess.aciton")) {
				if (MSSIApplication.isLogin()) {//重新获取车辆数据
					getDatas();
				} else {//用户注销,清空车辆数据，并显示空view
					carViews.clear();
					if (myCarAdapter != null) {
						myCarAdapter.notifyDataSetChanged();
					}
					// emptyView and mCarViewPager are assigned in initViewPager during
					// onCreateView, which runs before the receiver is registered.
					emptyView.setVisibility(View.VISIBLE);
					mCarViewPager.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_car, container,
				false);
		initActionBar(view);
		initClickEvent(view);
		// initViewPager must run here because onResume's checkForGetDatas and the HTTP callbacks
		// use emptyView and mCarViewPager.
		initViewPager(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter("com.skysoft.login.sucess.aciton");
		// Registering with the activity ties this to the unregisterReceiver call in onDestroy.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but only the first resume after login actually fetches.
		checkForGetDatas();
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Three cases: logged in with isLoad false fetches; logged in with isLoad true does nothing;
	 * logged out clears the page and resets isLoad so the next login fetches again.
	 */
	private void checkForGetDatas() {
		if (MSSIApplication.isLogin()&&!isLoad) {//用户登录，第一次加载数据
			getDatas();
			Log.d("我的车", "用户登录，第一次加载数据");
		} else if (MSSIApplication.isLogin()&&isLoad) {//已经获取过数据，不重新加载
			Log.d("我的车", "已登录，已加载数据，不重新加载数据");
		} else if(!MSSIApplication.isLogin()){//未登录，清空数据
			carViews.clear();
			if (myCarAdapter != null) {
				myCarAdapter.notifyDataSetChanged();
				Log.d("我的车", "用户注销，清空车辆数据");
			}
			emptyView.setVisibility(View.VISIBLE);
			mCarViewPager.setVisibility(View.GONE);
			isLoad = false;
		}
	}

	private void getDatas() {
		// Guards against duplicate requests from onResume, the broadcast and activity results
		// firing close together.
		if(isLoading){
			Log.d("我的车","正在进行请求，拒绝重复请求");
			return;
		}

		isLoading = true;
		// Assumes a logged-in user whose userInfo is set.
		String userId = MSSIApplication.userInfo.getUserid();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "availableObjList");
		map.put("userId", userId);
		Map<String, Objects> paramMap = new HashMap<String, Objects>();
		map.put("params", paramMap);
		// Gson writes a body like {"cmd":"availableObjList","userId":"…","params":{}}, sent as a
		// UTF-8 entity.
		String json = new Gson().toJson(map);
		StringEntity entity = new StringEntity(json, "utf-8");
		String url = "https://api.carservice.example/saasapi/api";
		HttpUtil.downloadPostString(getActivity(), url, entity,new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Log.d("我的授权车辆", throwable == null ? "未得到错误信息" : ("" + throwable.getMessage()));
						// Leaving isLoad false lets the next onResume retry.
						isLoad = false;
						isLoading = false;
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.d("我的车",""+responseString);
						// An empty body leaves isLoad as it was and only clears isLoading below.
						if (!TextUtils.isEmpty(responseString)) {
							try {
								carInfo = new Gson().fromJson(responseString, CarInfo.class);
								// result 0 means success and privateX holds the car list; a
								// non-zero result keeps isLoad false, so the next resume retries.
								if (carInfo.result == 0) {//加载车辆信息成功，只显示一辆车
									generateOnlyView(carInfo.detail.privateX);
									isLoad = true;
								} else {
									Log.d("我的车", "查询我的授权车辆信息出错" + (TextUtils.isEmpty(carInfo.resultNote)?"":carInfo.resultNote));
								}
							} catch (RuntimeException e) {
								Log.d("我的车", "解析车辆信息出错" + e.getMessage());
							}
						}
						// Reached on every success path, including parse failures, so a later
						// request is never blocked.
						isLoading = false;
					}
				});
	}
	/**
	 * Picks the first non-null entry whose isPrivObjId is "1", or else element 0. Example:
	 * [A("0"), B("1"), C("1")] gives B; [null, A("0")] gives the null element 0, which shows the
	 * empty view.
	 */
	private void generateOnlyView(List<CarInfo.Detail.CarDetialInfo> carDetialInfos){
		if (!carDetialInfos.isEmpty()&&carDetialInfos.size()!=0) {
			CarInfo.Detail.CarDetialInfo mCarInfo = null;
			int size = carDetialInfos.size();
			for(int i=0;i<size;i++){
				CarInfo.Detail.CarDetialInfo carInfo = carDetialInfos.get(i);
				if(carInfo != null && "1".equals(carInfo.isPrivObjId)){//默认车辆
					mCarInfo = carInfo;
					break;
				}
			}
			if(mCarInfo==null){
				Log.d("我的车", "用户没有默认车辆，显示第一辆车");
				mCarInfo = carDetialInfos.get(0);
			}
			// Only reachable when element 0 itself is null.
			if(mCarInfo==null){
				Log.d("我的车", "车辆第一辆为null");
				emptyView.setVisibility(View.VISIBLE);
				mCarViewPager.setVisibility(View.GONE);
				return;
			}
			// getActivity is null if the fragment was detached before the response arrived; the
			// page is then left as it was.
			if (getActivity() != null) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.my_car_detial_display, null);
				ImageView carIcon = (ImageView) view
						.findViewById(R.id.my_car_icon);
				TextView carName = (TextView) view
						.findViewById(R.id.my_car_name);
				TextView carType = (TextView) view
						.findViewById(R.id.my_car_type);
				TextView carNo = (TextView) view
						.findViewById(R.id.my_car_no);
				TextView carTime = (TextView) view
						.findViewById(R.id.my_car_time);
				view.setClickable(true);
				view.setFocusable(true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),ExchangeCarActivity.class);
						// The exchange screen's result triggers a reload in onActivityResult.
						startActivityForResult(intent, EXCHANGE_CAR_REQUSST);
					}
				});
				// Without a URL the icon keeps whatever the layout defines.
				if (!TextUtils.isEmpty(mCarInfo.picture)) {
					ImageLoader.getInstance().displayImage(mCarInfo.picture,carIcon);
				}
				// Concatenating with an empty string turns a null field into the text null instead
				// of throwing.
				carName.setText( ""+ mCarInfo.brandName);
				carType.setText(mCarInfo.productName + " " + mCarInfo.styleName);
				carNo.setText( ""+mCarInfo.lpno);
				carTime.setText( ""+mCarInfo.registTime);
				List<View> views = new ArrayList<View>();
				views.add(view);
				emptyView.setVisibility(View.GONE);
				mCarViewPager.setVisibility(View.VISIBLE);
				// Each successful load builds a new adapter over a fresh one-item list, replacing
				// the previous adapter; carViews is not involved here.
				myCarAdapter = new MyCarAdapter(views);
				mCarViewPager.setAdapter(myCarAdapter);
			}
		} else {
			Log.d("我的车", "车的数量为空");
			emptyView.setVisibility(View.VISIBLE);
			mCarViewPager.setVisibility(View.GONE);
		}
	}
	//生成车辆view
	@Deprecated
	private void generateViews(List<CarInfo.Detail.CarDetialInfo> carDetialInfos) {
		// Builds one page per car into carViews, all sharing one listener that opens the exchange
		// screen.
		if (!carDetialInfos.isEmpty()&&carDetialInfos.size()!=0) {
			CarInfo.Detail.CarDetialInfo mCarInfo;
			View.OnClickListener exchangerCarListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),ExchangeCarActivity.class);
					startActivityForResult(intent, EXCHANGE_CAR_REQUSST);
				}
			};
			// Clearing first makes a repeated call replace the pages instead of appending to them.
			carViews.clear();
			int size = carDetialInfos.size();
			for(int i=0;i<size;i++){
				mCarInfo = carDetialInfos.get(i);
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.my_car_detial_display, null);
				ImageView carIcon = (ImageView) view
						.findViewById(R.id.my_car_icon);
				TextView carName = (TextView) view
						.findViewById(R.id.my_car_name);
				TextView carType = (TextView) view
						.findViewById(R.id.my_car_type);
				TextView carNo = (TextView) view
						.findViewById(R.id.my_car_no);
				TextView carTime = (TextView) view
						.findViewById(R.id.my_car_time);
				view.setClickable(true);
				view.setFocusable(true);
				view.setOnClickListener(exchangerCarListener);

				if (!TextUtils.isEmpty(mCarInfo.picture)) {
					ImageLoader.getInstance().displayImage(mCarInfo.picture,carIcon);
				}
				carName.setText( ""+ mCarInfo.brandName);
				carType.setText(mCarInfo.productName + " " + mCarInfo.styleName);
				carNo.setText( ""+mCarInfo.lpno);
				carTime.setText( ""+mCarInfo.registTime);
				carViews.add(view);
			}
			emptyView.setVisibility(View.GONE);
			mCarViewPager.setVisibility(View.VISIBLE);
			// The adapter holds the carViews reference itself, so later calls only need to notify
			// it.
			if (myCarAdapter == null) {
				myCarAdapter = new MyCarAdapter(carViews);
				mCarViewPager.setAdapter(myCarAdapter);
			} else {
				myCarAdapter.notifyDataSetChanged();
			}
		} else {
			Log.d("我的车", "车的数量为空");
			emptyView.setVisibility(View.VISIBLE);
			mCarViewPager.setVisibility(View.GONE);
		}
	}

	//初始化actionbar
	private void initActionBar(View contentView) {
		((TextView) contentView.findViewById(R.id.tv_titlebar_center))
				.setText("我的车");
		ImageView right_add = (ImageView) contentView
				.findViewById(R.id.iv_titlebar_right);
		right_add.setVisibility(View.VISIBLE);
		right_add.setImageResource(R.drawable.ic_add_red);
		right_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding a car requires login; otherwise a short toast is shown and nothing
				// starts.
				if (!MSSIApplication.isLogin()) {
					ToastUtils.showToast_short(getActivity(), "请登录后操作");
					return;
				}
				startActivityForResult(new Intent(getActivity(),
								AddCarActivity.class), ADD_CAR_REQUEST);
			}
		});
	}

	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the result code is, since cars may have been switched or changed.
		if(requestCode == EXCHANGE_CAR_REQUSST){//从车辆管理界面返回
			Log.d("我的车", "从车辆管理界面返回，重新加载车辆数据");
			getDatas();
		}else{
			// For the other request codes a cancelled or failed result does nothing.
			if(resultCode != Activity.RESULT_OK){
				Log.d("我的车", "用户取消添加车辆");
				return;
			}
			if(requestCode == ADD_CAR_REQUEST){
				Log.d("我的车","用户添加车辆成功，重新获取车辆数据");
				getDatas();
			}
		}
	}

	//初始化viewpager
	private void initViewPager(View contentView) {
		// These two fields are used by every method that toggles between the empty layout and the
		// pager.
		emptyView = contentView.findViewById(R.id.empty_layout);
		mCarViewPager = (ViewPager) contentView.findViewById(R.id.car_viewpager);
		// All three callbacks are empty, so swiping has no side effects.
		mCarViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	//view初始化点击事件
	private void initClickEvent(View contentView) {
		// Every tile routes to this fragment's onClick, which switches on the view id.
		contentView.findViewById(R.id.car_box).setOnClickListener(this);
		contentView.findViewById(R.id.car_regulation).setOnClickListener(this);
		contentView.findViewById(R.id.car_count_down).setOnClickListener(this);
		contentView.findViewById(R.id.car_note).setOnClickListener(this);
		contentView.findViewById(R.id.car_rode).setOnClickListener(this);
		contentView.findViewById(R.id.car_insurance).setOnClickListener(this);
		contentView.findViewById(R.id.car_find_drvier).setOnClickListener(
				this);
		contentView.findViewById(R.id.car_after_sale).setOnClickListener(this);
	}
	private void showBoxMenu(){
		// Checks login before building the dialog, so the first item can read userInfo.
		if (!MSSIApplication.isLogin()) {
			Toast.makeText(getActivity(), "请登录后操作",
					Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(getActivity())
				.setTitle("请选择").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setItems(new String[]{"迪纳盒子", "驾图盒子"},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the chosen item: 0 opens MainActivity with the
						// user id and logs an analytics event, and any other index opens
						// HomeActivity.
						if (which == 0) {
							String userId = MSSIApplication.userInfo
									.getUserid();
							Intent carIntent = new Intent(
									getActivity(),
									MainActivity.class);
							carIntent.putExtra("userId",
									userId);
							startActivity(carIntent);
							MobclickAgent.onEvent(getActivity(), "bjsy_member_box");
						} else {
							startActivity(new Intent(getActivity(),HomeActivity.class));
						}
					}
				}).setInverseBackgroundForced(true).setCancelable(true)
				.create().show();

	}

	@Override
	public void onClick(View v) {
		// Some cases start their activity directly; others set intent, which is started once after
		// the switch.
		Intent intent=null;
		switch (v.getId()) {
			case R.id.car_box: //盒子
				showBoxMenu();
				break;
			case R.id.car_regulation: // 违章查询
				startActivity(new Intent(getActivity(),IllegalCheckActivity.class));
				break;
			case R.id.car_count_down: // 倒计时
				MobclickAgent.onEvent(getActivity(), "bjsy_count_down");
				intent = new Intent(getActivity(), CountDownActivity.class);
				break;
			case R.id.car_note: // 车辆帐单
				// Of the cases in this switch, only the bill entry checks login; the box entry
				// checks inside showBoxMenu.
				if (!MSSIApplication.isLogin()) {
					Toast.makeText(getActivity(), "请登录后操作",
							Toast.LENGTH_SHORT).show();
					// Returning here also skips the startActivity call after the switch.
					return;
				}
				MobclickAgent.onEvent(getActivity(), "bjsy_car_account");
				intent = new Intent(getActivity(), CarAccountActivity.class);
				break;
			case R.id.car_rode: // 一键救援
				MobclickAgent.onEvent(getActivity(), "bjsy_one_key_emergency");
				startActivity(new Intent(getActivity(),KeyEmergencyActivity.class));
				break;
			case R.id.car_insurance: // 汽车保险
				MobclickAgent.onEvent(getActivity(), "bjsy_quote_insurance");
				intent = new Intent(getActivity(), InsuranceActivity.class);
				break;
			case R.id.car_find_drvier: // 代驾
				MobclickAgent.onEvent(getActivity(), "bjsy_find_driver");
				intent = new Intent(getActivity(),FindDesginatedDiverActivity.class);
				break;
			case R.id.car_after_sale: // 品牌售后
				MobclickAgent.onEvent(getActivity(), "bjsy_brand_after_sale");
				intent = new Intent(getActivity(), BrandSalesActivity.class);
				break;
			default:
				break;
		}
		// intent stays null for cases that started directly, for the box menu and for unmatched
		// ids.
		if(intent != null){
			startActivity(intent);
		}
	}

	/**
	 * Uses each View as its own page key, so isViewFromObject is an identity check and position
	 * indexes straight into the list.
	 */
	public static class MyCarAdapter extends PagerAdapter{
		private List<View> carViews;
		public MyCarAdapter(List<View> carViews){
			this.carViews = carViews;
		}
		/**
		 * Mutates the list given to the constructor, so a caller's list passed there changes too.
		 */
		public void setDatas(List<View> datas){
			if(carViews!=null){
				carViews.clear();
			}
			carViews.addAll(datas);
		}
		@Override
		public int getCount() {
			// The list is not copied, so the caller must call notifyDataSetChanged after changing
			// it.
			return carViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view added to the container is also returned as the page key.
			container.addView(carViews.get(position));
			return carViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes by position, so the list must not have shifted since the page was
			// instantiated.
			container.removeView(carViews.get(position));
		}

	}

}
