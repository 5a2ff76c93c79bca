/*
 * Shows the Wi-Fi SSID, password and outflow of the default car's device, and lets the user edit
 * them or restore factory settings. onCreate fetches the info with a netPost tagged "getWifiInfo",
 * and uiSuccess tells responses apart by msg.threadName and fills the views. The tiles get click
 * listeners only once a response reports the device as connected. Editing happens in
 * WifiSetActivity, started with request code 100. When it returns RESULT_OK, or after a successful
 * reset, the info is fetched again.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.GetWifiInfoBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.widget.OFAlertDialog;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

public class WifiManageActivity extends BaseActivtiy {

	/**
	 * Null when there is no default car; getWifiInfo then sends nothing.
	 */
	private CarInfo mCarInfo;

	/**
	 * Filled from the last getWifiInfo response and passed to WifiSetActivity as the "ssid" and
	 * "psd" extras; empty until the first response arrives.
	 */
	private String SSIDStr = "";
	private String psdStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_manage);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		mCarInfo = MyApplication.getDefaultCar();
		initViews();
		getWifiInfo();
	}
	
	/**
	 * 更新设备状态
	 * */
	private void updateDevStatus(boolean isDevConn) {
		if (isDevConn) {
			devAvaiable();
		} else {
			devUnAvaiable();
		}
	}

	/**
	 * 设备断开状态
	 * */
	private void devUnAvaiable() {
		findViewById(R.id.layout_chg_info).setVisibility(View.GONE);
		findViewById(R.id.layout_restore).setVisibility(View.GONE);
		findViewById(R.id.tv_dev_close_tips).setVisibility(View.VISIBLE);
		// 去掉监听
		findViewById(R.id.layout_ssid).setOnClickListener(null);
		findViewById(R.id.layout_psd).setOnClickListener(null);
		findViewById(R.id.layout_chg_info).setOnClickListener(null);
		findViewById(R.id.layout_restore).setOnClickListener(null);
	}

	/**
	 * 设备正常状态
	 * */
	private void devAvaiable() {
		findViewById(R.id.layout_chg_info).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_restore).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_dev_close_tips).setVisibility(View.GONE);
		// 设置监听
		findViewById(R.id.layout_ssid).setOnClickListener(this);
		findViewById(R.id.layout_psd).setOnClickListener(this);
		findViewById(R.id.layout_chg_info).setOnClickListener(this);
		findViewById(R.id.layout_restore).setOnClickListener(this);

	}

	private void initViews() {
		enableBackIcon();
		setTitleBarCenterText(R.string.wifi_manage);
	}

	private void getWifiInfo() {
		if (mCarInfo != null) {
			showProgressHUD("getWifiInfo");
			String param = PackagePostData.getWifiInfo(mCarInfo.objId);
			// "getWifiInfo" is the tag uiSuccess matches to know which request answered; the
			// response is parsed as GetWifiInfoBean.
			netPost("getWifiInfo", param, GetWifiInfoBean.class);
		}
	}
	
	/**
	 * 恢复出厂设置
	 */
	private void resetWifiInfo(){
		showProgressHUD("", "resetWifiInfo");
		String param = PackagePostData.resetWifiInfo(mCarInfo.objId);
		// No response class is given; uiSuccess reacts to the "resetWifiInfo" tag alone.
		netPost("resetWifiInfo", param, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_titlebar_left) {
			super.onBackPressed();
		} else if (v.getId() == R.id.layout_ssid
				|| v.getId() == R.id.layout_psd
				|| v.getId() == R.id.layout_chg_info) {
			Intent intent = new Intent(this, WifiSetActivity.class);
			intent.putExtra("ssid", SSIDStr);
			intent.putExtra("psd", psdStr);
			// Request code 100 is what onActivityResult checks before refreshing.
			startActivityForResult(intent, 100);
		} else if (v.getId() == R.id.layout_restore) {
			factoryReset();
		}
	}

	/**
	 * 恢复出厂设置
	 * */
	private void factoryReset() {
		OFAlertDialog alert = new OFAlertDialog(this);
		alert.setTitles(R.string.restore_production_settings);
		alert.setMessage(R.string.yes_or_not_restore_production_settings);
		// The reset request is sent only after the user confirms with the positive button.
		alert.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用接口
				resetWifiInfo();
			}
		});
		alert.show();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("getWifiInfo".equals(msg.threadName)) {
			GetWifiInfoBean data = (GetWifiInfoBean) msg.responsebean;
			GetWifiInfoBean.Detail detail = data.detail;
			// Without a detail, the views and the device state stay as they were.
			if (detail != null) {
				((TextView) findViewById(R.id.tv_ssid)).setText(SSIDStr = data.detail.wifiSSID);
				((TextView) findViewById(R.id.tv_password)).setText(psdStr = data.detail.wifiPassword);
				((TextView) findViewById(R.id.tv_flow)).setText(data.detail.wifiOutflow);
				// Only a wifiStatus of exactly "1" counts as connected; any other value, including
				// null, disables the controls.
				updateDevStatus("1".equals(data.detail.wifiStatus));
			}
		} else if("resetWifiInfo".equals(msg.threadName)){
			showToast("恢复出厂设置成功，可能要等一段时间，您可以返回前一个页面！");
			showProgressHUD("", "getWifiInfo");
			getWifiInfo();
		}
		super.uiSuccess(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// WifiSetActivity sets RESULT_OK only after a successful change, so backing out of the
		// edit does not reload.
		if(requestCode == 100 && resultCode == RESULT_OK){
			showProgressHUD("", "getWifiInfo");
			getWifiInfo();
		}
	}

}
