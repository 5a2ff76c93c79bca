/*
 * Entry screen of the vehicle service. onCreate takes the user id from the launching intent,
 * switches the stored user if it changed, builds the function grid and requests the user's vehicle
 * list. Replies arrive in uiSuccess keyed by request name: the vehicle list is parsed and the
 * message service started, and a vehicle check score opens the condition screen.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.MainPageAdapter;
import com.mellavan.app.bean.AvailableObjListBean;
import com.mellavan.app.bean.GetLastVehicleExamV1Bean;
import com.mellavan.app.bean.MainType;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.pref.UserPrefenrence;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.Arrays;

/**
 * 车辆服务首页：定位、车况、导航、行程、油耗、监控、驾驶行为。
 * 由主程序带 "userId" 打开，进入时加载该用户的车辆，默认车辆供各功能使用。
 */
public class MainActivity extends BaseActivtiy {
	private MainPageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 用户id要在 BaseActivtiy.onCreate 之前设置，推送id按它同步
		String userId = getIntent().getStringExtra("userId");
		// With no extra, the user id already held in MyApplication stays in use.
		if (userId != null) {
			MyApplication.userId = userId;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_main);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		changeUser(MyApplication.userId);
		initViews();
		getVehicleList();
	}

	/**
	 * 换了用户时清除上一个用户的车辆，记下当前用户
	 */
	private void changeUser(String userId) {
		// TextUtils.equals treats two nulls as equal, so reopening with the same user skips
		// clearCurUser.
		if (!TextUtils.equals(userId, MyApplication.getPref().userId)) {
			MyApplication.clearCurUser();
			// commit writes synchronously, so the new id is stored before the vehicle list is
			// requested.
			UserPrefenrence.getSharedPreferences(this).edit().putString("userId", userId).commit();
			MyApplication.getPref().userId = userId;
		}
	}

	private void initViews() {
		setTitleBarCenterText(R.string.cm_car_service);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		GridView gvMain = (GridView) findViewById(R.id.gv_main);
		mAdapter = new MainPageAdapter(this, Arrays.asList(MainType.values()));
		gvMain.setAdapter(mAdapter);
		gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainType type = mAdapter.getItem(position);
				// 车况和车辆监控显示默认车辆的数据，没有车辆时不打开
				if ((type == MainType.CHEKUANG || type == MainType.JIANKONG) && MyApplication.getDefaultCar() == null) {
					showToast(getString(R.string.has_not_add_car));
					return;
				}
				// 车况页显示默认车辆上次车检的分数，取到后再打开
				if (type == MainType.CHEKUANG) {
					showProgressHUD("getLastVehicleExamV1");
					// The reply comes back through uiSuccess under the same name, which then opens
					// VehicleConditionActivity with the score.
					netPost("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(MyApplication.getDefaultCar().objId),
							GetLastVehicleExamV1Bean.class);
					return;
				}
				// Every other item opens the activity its MainType names.
				startActivity(new Intent(MainActivity.this, type.getTargetClz()));
			}
		});
	}

	private void getVehicleList() {
		showProgressHUD("availableObjList");
		// The name is the key uiSuccess matches the reply against.
		netPost("availableObjList", PackagePostData.availableObjList(), AvailableObjListBean.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_titlebar_left) {
			super.onBackPressed();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("availableObjList".equals(msg.threadName)) {
			// Vehicles are parsed before the message service starts.
			MyApplication.parseMyCar((AvailableObjListBean) msg.responsebean);
			MyApplication.startMsgService(this);
		} else if ("getLastVehicleExamV1".equals(msg.threadName)) {
			startActivity(new Intent(this, VehicleConditionActivity.class)
					.putExtra("score", ((GetLastVehicleExamV1Bean) msg.responsebean).detail.examScore));
		}
	}
}
