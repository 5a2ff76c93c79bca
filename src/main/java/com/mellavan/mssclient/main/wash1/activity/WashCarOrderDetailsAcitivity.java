/*
 * Shows a confirmation page for a wash service at a store, both handed in as serialized extras,
 * with the service's price in points and in yuan. Tapping the points button bundles the user,
 * store and service into a DuiHuanWash and opens WashCarMessageSendActivity with it. A receiver
 * registered in onCreate and removed in onDestroy closes the page when the pay-success broadcast
 * arrives.
 */
package com.mellavan.mssclient.main.wash1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;
import com.mellavan.mssclient.main.wash1.bean.DuiHuanWash;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

/**
 * 洗车订单确认：门店、所选服务和价格，用积分兑换时转到验证码校验页面。支付成功后关闭。
 */
public class WashCarOrderDetailsAcitivity extends BaseActivity {

	private BusinessServices service;// 所选洗车服务
	private CommonStation station;// 门店

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.washcar_order_details);
		// Both extras must be present, because the text setters below dereference service and
		// station straight away.
		service = (BusinessServices) getIntent().getSerializableExtra("bs");
		station = (CommonStation) getIntent().getSerializableExtra("station");
		setTitleBarCenterText("确认订单");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.pay_score).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_station_name)).setText(station.getShortname());
		((TextView) findViewById(R.id.tv_service_name)).setText(service.getServiceClassName());
		((TextView) findViewById(R.id.price_score)).setText(service.getScore() + "积分");
		((TextView) findViewById(R.id.price)).setText(service.getPrice() + "元");
		// The receiver is registered here and unregistered in onDestroy; each registration needs
		// exactly one matching unregister.
		IntentFilter filter = new IntentFilter();
		filter.addAction("bjsy.wx.pay.success");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		case R.id.pay_score:
			// The login check comes first because the branch below reads MSSIApplication.userInfo.
			if (!MSSIApplication.isLogin()) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else if (service.getScore() == 0) {
				Toast.makeText(this, "该服务不能用积分兑换", Toast.LENGTH_SHORT).show();
			} else {
				UserInfo user = MSSIApplication.userInfo;
				// The order carries the user's id and mobile, the tenant, the store's id and code,
				// and the service's product code, name and points. It is passed on as a
				// Serializable extra under "duihuan".
				DuiHuanWash duihuan = new DuiHuanWash(user.getUserid(), user.getMobile(), MSSIConstant.TENANT_ID,
						station.getStnid(), station.getStncode(), service.getProductCode(),
						service.getServiceClassName(), service.getScore());
				Intent intent = new Intent(this, WashCarMessageSendActivity.class);
				intent.putExtra("duihuan", duihuan);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast matching the filter closes this page; the intent's extras are not
			// read.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
	}
}
