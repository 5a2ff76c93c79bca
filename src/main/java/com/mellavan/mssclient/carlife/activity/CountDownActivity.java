/*
 * Lets the user pick a parking duration, saves the current position as the parking spot, and runs
 * a countdown through CountdownService. It can later navigate from a fresh location fix back to
 * that saved spot using the Baidu navigation SDK. onCreate restores a running countdown from the
 * service's stored end time and requests an initial fix. One LocationClient is reused for every
 * fix, and the locationType value set before each startLocation call decides what the callback
 * does next: nothing, re-enter toDriver, or store the spot and start the service. The service
 * reports ticks and stops through local broadcasts, which update the timer text or reset the
 * screen.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.service.CountdownService;
import com.mellavan.mssclient.carlife.widget.SwitchButton;
import com.mellavan.mssclient.carlife.widget.TimeSelectView;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.UtilTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 停车计时
 */
public class CountDownActivity extends BaseActivity {
	private TimeSelectView mTimeSwitcher;
	private Button startCountDown, cancleAlarm;
	private TextView clockTip, countDountTime, locationAddress, driver, tips;
	private SwitchButton alarmSwitch;
	/**
	 * Holds the reminder time shown to the user, which is ten minutes before the countdown end.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private int selectedHour, selectedMinute;
	/**
	 * True while a countdown runs; the start button does nothing while it is set.
	 */
	private boolean startDown;
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocationClient locationClient;
	/**
	 * Dialog for the pending location request; startLocation replaces it on each call and the
	 * location callback dismisses it.
	 */
	private ProgressDialog progress;
	/**
	 * Purpose of a location request, read by the location callback when the fix arrives.
	 */
	private static final int NORMAL_LOCAION = 1, RETRY_LOCATION = 2, COUNT_DOWN_LOCATION = 3;
	// 定位类型
	private int locationType;
	// 当前经纬度
	private double latitude = 0, longitude = 0;
	// 定位失败重试计数
	private int retryCont = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_count_down);
		initViews();
		setListener();
		loadDatas();
		initActionBar();
		// NORMAL_LOCAION makes the callback only fill in the address and coordinates.
		locationType = NORMAL_LOCAION;
		startLocation();

		// mCalendar is either the current time or the reminder time already set by loadDatas, so
		// this shows the matching value.
		int newMonth = mCalendar.get(Calendar.MONTH) + 1;
		int newDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		int newHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int newMinute = mCalendar.get(Calendar.MINUTE);
		setCountDownTimeDisplay(newMonth, newDay, newHour, newMinute);
	}

	/**
	 * 启动导航，返回我的车位置
	 */
	private void toDriver() {
		// Zero coordinates mean no fix yet. The first tap without a fix requests a RETRY_LOCATION
		// fix and counts it, and a successful fix re-enters this method. A tap that still finds no
		// fix while the counter is non-zero shows a network toast and resets the counter instead.
		if (latitude == 0 || longitude == 0) {
			if (retryCont != 0) {
				ToastUtils.showToast_short(this, "定位失败，请检查网络是否连通");
				retryCont = 0;
				return;
			}
			locationType = RETRY_LOCATION;
			startLocation();
			retryCont++;
			return;
		}
		// This local dialog hides the field of the same name; each terminal callback below
		// dismisses it.
		final ProgressDialog progress = UIHelper.createProgressDialog(this, null, "正在初始化导航", false);
		progress.show();
		// Route planning can only start in initSuccess, after the engine has initialised.
		BaiduNaviManager.getInstance().init(this, UtilTools.getSdcardDir(), "bjoil", new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, String message) {
				if (status == 0) {
					Log.d("百度导航", "key校验成功");
				} else {
					Log.d("百度导航", "key校验失败:" + message);
				}
			}

			@Override
			public void initStart() {
				Log.d("百度导航", "百度导航引擎初始化开始");
			}

			@Override
			public void initSuccess() {
				Log.d("百度导航", "百度导航引擎初始化成功");
				// 获取停车的定位数据
				SharedPreferences sp = getSharedPreferences("driverLocation", Context.MODE_PRIVATE);
				// Written by the COUNT_DOWN_LOCATION callback; empty when nothing was saved or
				// after stopCountDown cleared the file.
				String cLatitude = sp.getString("latitude", "");
				String cLongitude = sp.getString("longitude", "");
				Log.d("停车计时", "停车地点坐标：latitude=" + cLatitude + "   longitude=" + cLongitude);
				double cdLatitude, cdLongitude;
				if (!TextUtils.isEmpty(cLatitude) && !TextUtils.isEmpty(cLongitude)) {
					try {
						cdLatitude = Double.parseDouble(cLatitude);
						cdLongitude = Double.parseDouble(cLongitude);
					} catch (Exception e) {
						Log.d("停车计时", e == null ? "经纬度由String转换为Double异常" : e.getMessage());
						ToastUtils.showToast_short(CountDownActivity.this, "没有可用的停车位置");
						progress.dismiss();
						return;
					}
					LatLng cEnd = new LatLng(cdLatitude, cdLongitude);
					// Stored and current points are in bd09ll, the coordinate type set on the
					// location client, and are converted because both nodes are declared as GCJ02.
					LatLng realStart = MapTools.convertBaiDuToGj(new LatLng(latitude, longitude));
					LatLng realEnd = MapTools.convertBaiDuToGj(cEnd);
					// 构建 导航起点节点,有经纬度
					BNRoutePlanNode sNode = new BNRoutePlanNode(realStart.longitude, realStart.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
					// 构建 导航终点节点,有经纬度
					BNRoutePlanNode eNode = new BNRoutePlanNode(realEnd.longitude, realEnd.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
					// 构造路线集合
					List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
					list.add(sNode);
					list.add(eNode);
					// 发起导航
					BaiduNaviManager.getInstance().launchNavigator(CountDownActivity.this, list, 1, true, new BaiduNaviManager.RoutePlanListener() {
						// 发起导航回调
						@Override
						public void onJumpToNavigator() {
							progress.dismiss();
							Intent intent = new Intent(CountDownActivity.this, BaiDuNaviGuideActivity.class);
							startActivity(intent);
						}

						// 发起导航失败回调
						@Override
						public void onRoutePlanFailed() {
							progress.dismiss();
							ToastUtils.showToast_short(getApplicationContext(), "距离太短");
						}
					});
				} else {
					ToastUtils.showToast_short(CountDownActivity.this, "没有可用的导航的目的地");
					progress.dismiss();
				}
			}

			@Override
			public void initFailed() {
				Log.d("百度导航", "百度导航引擎初始化失败");
				progress.dismiss();
				ToastUtils.showToast_long(getApplicationContext(), "导航初始化失败");
			}
		}, null);

	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		setTitleBarCenterText("计时器");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 加载数据:判断当前是否正在计时中
	 */
	private void loadDatas() {
		// An end time of 0 means no countdown is stored.
		long endTime = CountdownService.getEndTime(getApplicationContext());
		if (endTime == 0) {
			startDown = false;
			alarmSwitch.setClickable(true);
		} else {
			startDown = true;
			alarmSwitch.setClickable(false);
			// Resumes with setAlarm false, whereas a countdown started after a fresh fix passes
			// true.
			startServiceCountDown(endTime, false);

			// For example, an end time of 18:30 displays a reminder at 18:20.
			mCalendar.setTimeInMillis(endTime);
			// 往前推10分钟
			mCalendar.add(Calendar.MINUTE, -10);
			int month = mCalendar.get(Calendar.MONTH) + 1;
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
			int minute = mCalendar.get(Calendar.MINUTE);
			setCountDownTimeDisplay(month, day, hour, minute);
		}
	}

	private void initViews() {
		mTimeSwitcher = (TimeSelectView) findViewById(R.id.timeviewswitch);
		startCountDown = (Button) findViewById(R.id.start);
		cancleAlarm = (Button) findViewById(R.id.cancle);
		clockTip = (TextView) findViewById(R.id.clock_tip);
		countDountTime = (TextView) findViewById(R.id.count_down_time);
		alarmSwitch = (SwitchButton) findViewById(R.id.clock_switch);

		// Registered here and unregistered in onDestroy. The action strings must match what
		// CountdownService broadcasts.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("CountdownService.stop");
		filter.addAction("CountdownService.active");
		mLocalBroadcastManager.registerReceiver(mTimeChangeReceiver, filter);

		locationAddress = (TextView) findViewById(R.id.location_address);
		driver = (TextView) findViewById(R.id.driver);
		tips = (TextView) findViewById(R.id.tips);
	}

	private void setListener() {
		startCountDown.setOnClickListener(controlListener);
		cancleAlarm.setOnClickListener(controlListener);
		driver.setOnClickListener(controlListener);
		// The switch only recolours the reminder text, grey when off.
		alarmSwitch.setOnSwitchButtonClickListener(new SwitchButton.SwitchButtonClickListener() {
			@Override
			public void onClick(View view, boolean isOpen) {
				if (isOpen) {
					clockTip.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
					countDountTime.setTextColor(getResources().getColor(R.color.chexian_text_lblack));
				} else {
					clockTip.setTextColor(getResources().getColor(R.color.chexian_text_gray));
					countDountTime.setTextColor(getResources().getColor(R.color.chexian_text_gray));
				}
			}
		});

		mTimeSwitcher.setOnTimeSelectListener(new TimeSelectView.OnTimeSelectListener() {
			@Override
			public void onSelect(int hour, int minute) {
				// Recomputed from now plus the chosen hours and minutes, minus ten minutes. For
				// example, at 09:00 a choice of 1 hour 30 shows 10:20.
				mCalendar = Calendar.getInstance();
				mCalendar.add(Calendar.MINUTE, minute - 10);
				mCalendar.add(Calendar.HOUR_OF_DAY, hour);

				int newMonth = mCalendar.get(Calendar.MONTH) + 1;
				int newDay = mCalendar.get(Calendar.DAY_OF_MONTH);
				int newHour = mCalendar.get(Calendar.HOUR_OF_DAY);
				int newMinute = mCalendar.get(Calendar.MINUTE);
				setCountDownTimeDisplay(newMonth, newDay, newHour, newMinute);
			}
		});
	}

	private void setCountDownTimeDisplay(int newMonth, int newDay, int newHour, int newMinute) {
		StringBuilder sb = new StringBuilder();
		// Zero-pads each field to two digits, so month 3, day 7, 8:05 gives "03-07 08:05".
		sb.append("将于").append(newMonth > 9 ? newMonth : "0" + newMonth).append("-").append(newDay > 9 ? newDay : "0" + newDay).append(" ")
				.append(newHour > 9 ? newHour : "0" + newHour).append(":").append(newMinute > 9 ? newMinute : "0" + newMinute).append("提醒您");
		countDountTime.setText(sb.toString());
	}

	View.OnClickListener controlListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Start is ignored while a countdown runs; cancel always resets.
			case R.id.start:
				if (!startDown) {
					startCountDown();
				}
				break;
			case R.id.cancle:
				stopCountDown();
				break;
			case R.id.driver:
				toDriver();
				break;
			}
		}
	};

	/**
	 * 开始计时
	 */
	private void startCountDown() {
		// Validity is decided by the time view. The countdown itself starts only in the location
		// callback, after the parking spot has been saved.
		if (validateTime()) {
			locationType = COUNT_DOWN_LOCATION;
			startLocation();
		} else {
			ToastUtils.showToast_short(this, "请选择有效的时间");
		}
	}

	/**
	 * 启动计时服务
	 */
	private void startServiceCountDown(long endTime, boolean setAlarm) {
		Log.d("停车计时", "开始计时");
		// Switches the screen to its running state: the time view shows its countdown child and
		// the navigation link becomes visible.
		startDown = true;
		alarmSwitch.setClickable(false);
		mTimeSwitcher.setDisplayedChild(1);
		driver.setVisibility(View.VISIBLE);
		tips.setVisibility(View.INVISIBLE);
		startCountDown.setTextColor(getResources().getColor(R.color.chexian_text_gray));
		CountdownService.startCountDown(this, endTime, 11111, setAlarm);
	}

	private boolean validateTime() {
		return mTimeSwitcher.effectiveTime();
	}

	/**
	 * 停止计时
	 */
	private void stopCountDown() {
		Log.d("停车计时", "停止计时");
		// Reverses startServiceCountDown's UI changes and clears the service's stored end time.
		// Clearing the parking record makes a later toDriver report that there is no destination.
		startDown = false;
		alarmSwitch.setClickable(true);
		mTimeSwitcher.setDisplayedChild(0);
		driver.setVisibility(View.INVISIBLE);
		tips.setVisibility(View.VISIBLE);
		startCountDown.setTextColor(Color.parseColor("#75d62c"));
		CountdownService.clearTime(this);
		CountdownService.stopService(this);
		CountdownService.cancelAlarmClock(this);

		// 停止计时时，停车记录删除
		SharedPreferences sp = getSharedPreferences("driverLocation", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
	}

	/**
	 * Receives the service's tick broadcasts and its stop broadcast.
	 */
	private BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Missing extras default to 0; 1, 5 and 9 format as "01:05:09".
			if (action.equals("CountdownService.active")) {
				int hour = intent.getIntExtra("hour", 0);
				int minute = intent.getIntExtra("minute", 0);
				int second = intent.getIntExtra("second", 0);

				StringBuilder sb = new StringBuilder();
				sb.append(hour < 10 ? "0" + hour : hour).append(":");
				sb.append(minute < 10 ? "0" + minute : minute).append(":");
				sb.append(second < 10 ? "0" + second : second);
				Log.d("停车计时", "计时时间：" + sb.toString());
				mTimeSwitcher.setCountDownTime(sb.toString());
			} else if (action.equals("CountdownService.stop")) {
				// A stop broadcast runs the same reset as pressing cancel.
				stopCountDown();
			}
		}
	};

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
	}

	@Override
	protected void onDestroy() {
		// The stored end time is not cleared here, since only stopCountDown calls clearTime, so
		// loadDatas resumes the countdown on the next open.
		CountdownService.stopService(this);
		mLocalBroadcastManager.unregisterReceiver(mTimeChangeReceiver);
		super.onDestroy();
		if (locationClient != null)
			locationClient.stop();
	}

	/**
	 * 定位
	 */
	private void startLocation() {
		// A new dialog is created on every call, including retries.
		progress = UIHelper.createProgressDialog(this, null, "正在定位", false);
		progress.show();
		// The client and its listener are built once; later calls reuse them through
		// requestLocation.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
			option.setIgnoreKillProcess(false); // 在stop的时候杀死这个进程
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (progress != null)
						progress.dismiss();

					// Only network and GPS fix types count as success; every other type goes to
					// the failure branch.
					if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {// 定位成功
						Log.d("停车计时", "定位成功");
						Log.d("停车计时", "定位type:" + locationType);
						String address = location.getAddrStr();
						locationAddress.setText(TextUtils.isEmpty(address) ? "" : address);
						latitude = location.getLatitude();
						longitude = location.getLongitude();

						// 普通定位，不需要其他处理
						if (locationType == NORMAL_LOCAION) {
							return;
						}
						if (locationType == RETRY_LOCATION) {
							toDriver();
						} else if (locationType == COUNT_DOWN_LOCATION) {
							// 计时前的定位
							// 存储停车位置
							SharedPreferences sp = getSharedPreferences("driverLocation", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("latitude", String.valueOf(latitude));
							editor.putString("longitude", String.valueOf(longitude));
							editor.putString("address", address);
							editor.commit();
							// The end time chosen in the time view is passed on with setAlarm
							// true.
							long time = mTimeSwitcher.timeSelect();
							startServiceCountDown(time, true);
						}
					} else {
						// Failure shows a toast whose wording depends on the request's purpose;
						// coordinates from an earlier fix are kept.
						if (locationType == NORMAL_LOCAION || locationType == RETRY_LOCATION) {
							ToastUtils.showToast_short(getApplicationContext(), "定位失败");
						} else if (locationType == COUNT_DOWN_LOCATION) {
							ToastUtils.showToast_short(getApplicationContext(), "定位失败，不能计时");
						}
					}
				}
			});
			locationClient.start();
		} else {
			locationClient.requestLocation();
		}
	}
}
