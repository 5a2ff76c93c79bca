/*
 * Shows an emergency screen whose tiles open a dial dialog for a fixed number, start another
 * activity or load a web page, and keeps the device's last network or GPS fix for the location
 * screen. onCreate binds the views, wires the title bar and the refresh icon, then asks for a
 * position. The location callback stores address, latitude and longitude in fields that onClick
 * later reads. One LocationClient is created on the first request and stopped after every result.
 * Later requests restart it or ask it again, and onDestroy stops it.
 */
package com.mellavan.mssclient.carlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.utils.CallUtils;
import com.mellavan.mssclient.main.RoadServiceActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.utils.ToastUtils;

/**
 * 一键应急
 */

public class KeyEmergencyActivity extends BaseActivity {

	/**
	 * Refresh icon: it spins while a location request is pending, and the location callback
	 * cancels the spin.
	 */
	private ImageView iv_map_fresh;
	/**
	 * Each of these tiles sends its clicks to this activity's onClick, which picks the action by
	 * view id.
	 */
	private LinearLayout btn_qiancheyinxian,
			btn_songyousongshui, btn_dianpingjiedian, btn_genghuanluntai,
			btn_xianchangqiangjiu, btn_shigujiuyuan, btn_jiaotongshigu,
			btn_baojing, btn_huojing, btn_yiliaojiuyuan, btn_baoxian,
			btn_pinpaishouhou, btn_shigupaizhao, btn_zerenpanding;
	private RelativeLayout rl_emergency_location, rl_road_help;
	private TextView tv_now_position;

	/**
	 * The order matters: initView must run first, because setEvent puts a listener on iv_map_fresh
	 * and the location callback started by initDate writes to tv_now_position.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_emergency);
		initView();
		setEvent();
		initDate();
	}

	/**
	 * Asks for a position as soon as the screen opens, so the location tile has values without a
	 * tap on refresh.
	 */
	private void initDate() {
		startLocation();
	}

	private void setEvent() {
		setTitleBarCenterText("一键应急");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		// The left title bar view is handled in onClick, which calls onBackPressed.
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		setLocationListener();
	}

	private void initView() {
		tv_now_position = (TextView) findViewById(R.id.tv_now_position);
		iv_map_fresh = (ImageView) findViewById(R.id.iv_map_fresh);
		rl_road_help = (RelativeLayout) findViewById(R.id.rl_road_help);
		rl_road_help.setOnClickListener(this);
		btn_qiancheyinxian = (LinearLayout) findViewById(R.id.btn_qiancheyinxian);
		btn_qiancheyinxian.setOnClickListener(this);
		btn_songyousongshui = (LinearLayout) findViewById(R.id.btn_songyousongshui);
		btn_songyousongshui.setOnClickListener(this);
		btn_dianpingjiedian = (LinearLayout) findViewById(R.id.btn_dianpingjiedian);
		btn_dianpingjiedian.setOnClickListener(this);
		btn_genghuanluntai = (LinearLayout) findViewById(R.id.btn_genghuanluntai);
		btn_genghuanluntai.setOnClickListener(this);
		btn_xianchangqiangjiu = (LinearLayout) findViewById(R.id.btn_xianchangqiangjiu);
		btn_xianchangqiangjiu.setOnClickListener(this);
		btn_shigujiuyuan = (LinearLayout) findViewById(R.id.btn_shigujiuyuan);
		btn_shigujiuyuan.setOnClickListener(this);
		btn_jiaotongshigu = (LinearLayout) findViewById(R.id.btn_jiaotongshigu);
		btn_jiaotongshigu.setOnClickListener(this);
		btn_baojing = (LinearLayout) findViewById(R.id.btn_baojing);
		btn_baojing.setOnClickListener(this);
		btn_huojing = (LinearLayout) findViewById(R.id.btn_huojing);
		btn_huojing.setOnClickListener(this);
		btn_yiliaojiuyuan = (LinearLayout) findViewById(R.id.btn_yiliaojiuyuan);
		btn_yiliaojiuyuan.setOnClickListener(this);
		btn_baoxian = (LinearLayout) findViewById(R.id.btn_baoxian);
		btn_baoxian.setOnClickListener(this);
		btn_pinpaishouhou = (LinearLayout) findViewById(R.id.btn_pinpaishouhou);
		btn_pinpaishouhou.setOnClickListener(this);
		btn_shigupaizhao = (LinearLayout) findViewById(R.id.btn_shigupaizhao);
		btn_shigupaizhao.setOnClickListener(this);
		btn_zerenpanding = (LinearLayout) findViewById(R.id.btn_zerenpanding);
		btn_zerenpanding.setOnClickListener(this);
		rl_emergency_location = (RelativeLayout) findViewById(R.id.rl_emergency_location);
		rl_emergency_location.setOnClickListener(this);
	}

	/**
	 * A tap shows a toast, spins the icon about its own centre once every 500 ms, then requests a
	 * fix. The spin is set to repeat without end and stops only when onReceiveLocation cancels it.
	 */
	private void setLocationListener() {
		iv_map_fresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showToast_short(getApplicationContext(), "正在定位");
				RotateAnimation rAnimation = new RotateAnimation(0, 360,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setDuration(500);
				rAnimation.setInterpolator(new LinearInterpolator());
				rAnimation.setRepeatCount(Animation.INFINITE);
				iv_map_fresh.startAnimation(rAnimation);
				startLocation();
			}
		});
	}

	/**
	 * Null until the first startLocation call. After that it is shared by every refresh and by
	 * onDestroy.
	 */
	private LocationClient locationClient;

	/**
	 * Has three branches. The first call builds the client in high-accuracy mode with address
	 * lookup, registers the listener and starts it. A later call starts a stopped client again,
	 * which is the usual case because the listener stops it after each result. If the client is
	 * still running, a later call asks it for a new fix instead.
	 */
	private void startLocation() {
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");// 设置坐标类型
			option.setIsNeedAddress(true);
			option.setIgnoreKillProcess(false);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// The automatic request from onCreate runs with no spin on the icon, so the
					// animation can be null here.
					Animation animation = iv_map_fresh.getAnimation();
					if (animation != null) {
						animation.cancel();
					}
					int locType = location.getLocType();
					// Only a network or GPS fix updates address, latitude and longitude. Any other
					// result keeps the previous values and shows a failure toast.
					if (locType == BDLocation.TypeNetWorkLocation
							|| locType == BDLocation.TypeGpsLocation) {
						address = location.getAddrStr();
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						// When a fix has no address string, the label is set to empty text instead
						// of null.
						tv_now_position.setText(TextUtils.isEmpty(address) ? ""
								: address);
					} else {
						ToastUtils.showToast_short(getApplicationContext(),
								"定位失敗");
					}
					// Stopping after each result makes every request one-shot, so the next
					// startLocation call takes the !isStarted branch.
					if (locationClient.isStarted()) {
						locationClient.stop();
					}
				}
			});
			locationClient.start();
		} else if (!locationClient.isStarted()) {
			locationClient.start();
		} else {
			locationClient.requestLocation();
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {

	}

	/**
	 * Written only by the location callback on a network or GPS fix, and read only by the
	 * rl_emergency_location case.
	 */
	private String address;
	private double latitude, longitude;

	@Override
	public void onClick(View v) {
		// The base handler runs for every click before this class switches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		// The six tiles from here on share one number string, and all of them go through
		// CallUtils.dialog_show with this activity as the context.
		case R.id.btn_qiancheyinxian:
			CallUtils.dialog_show("95100000", KeyEmergencyActivity.this);
			break;
		case R.id.btn_songyousongshui:
			CallUtils.dialog_show("95100000", KeyEmergencyActivity.this);
			break;
		case R.id.btn_dianpingjiedian:
			CallUtils.dialog_show("95100000", KeyEmergencyActivity.this);
			break;
		case R.id.btn_genghuanluntai:
			CallUtils.dialog_show("95100000", KeyEmergencyActivity.this);
			break;
		case R.id.btn_xianchangqiangjiu:
			CallUtils.dialog_show("95100000", KeyEmergencyActivity.this);
			break;
		case R.id.btn_shigujiuyuan:
			CallUtils.dialog_show("95100000", KeyEmergencyActivity.this);
			break;
		// Each of the next four tiles passes its own number string to the same dialog helper.
		case R.id.btn_jiaotongshigu:
			CallUtils.dialog_show("122", KeyEmergencyActivity.this);
			break;
		case R.id.btn_baojing:
			CallUtils.dialog_show("110", KeyEmergencyActivity.this);
			break;
		case R.id.btn_huojing:
			CallUtils.dialog_show("119", KeyEmergencyActivity.this);
			break;
		case R.id.btn_yiliaojiuyuan:
			CallUtils.dialog_show("120", KeyEmergencyActivity.this);
			break;
		// This case and the next two open local activities with no extras.
		case R.id.btn_baoxian:
			// 保险
			Intent baoxian_intent = new Intent(this, InsuranceActivity.class);
			startActivity(baoxian_intent);
			break;

		case R.id.btn_pinpaishouhou:
			// 品牌售后
			Intent brand_intent = new Intent(this, BrandSalesActivity.class);
			startActivity(brand_intent);
			break;
		case R.id.btn_shigupaizhao:
			// 事故拍照
			startActivity(new Intent(this, AccidentPhotoActivity.class));
			break;
		// Loads a fixed page in AppWebView, passing its address under "url" and the page heading
		// under "title".
		case R.id.btn_zerenpanding:
			UserInfo userInfo = MSSIApplication.userInfo;
			Intent pinpaiIntent = new Intent(this, AppWebView.class);
			pinpaiIntent
					.putExtra("url",
							"http://saasapi.carlife.example/carlife/html/identify/page/standard.html");
			pinpaiIntent.putExtra("title", "责任判定");
			startActivity(pinpaiIntent);
			break;
		case R.id.rl_emergency_location:
			Intent emeIntent = new Intent(this, EmergencyLocationActivity.class);
			// Passes the last stored fix. Before any network or GPS fix arrives, address is null and
			// latitude and longitude are 0.0.
			emeIntent.putExtra("locationAddress", address);
			emeIntent.putExtra("latitude", latitude);
			emeIntent.putExtra("longitude", longitude);
			startActivity(emeIntent);
			break;
		// Opens RoadServiceActivity with no extras.
		case R.id.rl_road_help:
			Intent intent=new Intent(this, RoadServiceActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is null only if startLocation never ran. Stopping it here ends any request
		// still running when the screen is destroyed.
		if (locationClient != null) {
			locationClient.stop();
		}
	}
}
