/*
 * Shows one fuel order's details. The activity reads a UID and order code from the launching
 * intent and posts them, with a timestamp and a signature, to the order-detail endpoint through a
 * Volley queue. It then fills the views from the Gson-parsed reply. LoadData runs once from
 * initView and again from onNewIntent, and each time it reads the current uid and OrderCode fields
 * inside getParams. A receiver registered in initView and unregistered in onDestroy shows a
 * low-balance dialog while the screen lives, and onDestroy also stops the queue.
 */
package com.talmedor.beijingsdk;

import Bean.OrderDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in initView from the application context and stopped in onDestroy; each LoadData
	 * call adds exactly one request to it.
	 */
	private RequestQueue queue;
	private String uid;
	/**
	 * Read inside getParams rather than copied into the request, so it must hold the wanted order
	 * before LoadData queues a request.
	 */
	private String OrderCode;
	private TextView id_p_name;
	private TextView id_order_code;
	private TextView id_order_money;
	private TextView id_really_money;
	private TextView id_oil_info;
	private TextView id_order_state;
	private TextView id_time;
	private TextView id_gas_name;
	private TextView id_short_code;
	private TextView id_order_creat_time;
	/**
	 * Row containers for station name, debit time and attendant; the response handler hides each
	 * one whose value is empty.
	 */
	private LinearLayout id_layout_zhandian;
	private LinearLayout id_layout_koukuanshijian;
	private LinearLayout id_layout_jyy;
	private MybroadCast receiveBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_detail);
		// initView must follow setContentView, because every findViewById in it needs the inflated
		// layout.
		initView();

	}

	private void initView() {

		receiveBroadCast = new MybroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("moneynoenough");
		// Any "moneynoenough" broadcast received while this activity is registered (until
		// onDestroy) shows the low-balance dialog over it.
		registerReceiver(receiveBroadCast, filter);

		queue = Volley.newRequestQueue(getApplicationContext());
		// These keys are upper-case "UID" and "OrderCode", the ones OrderListActivity puts, not
		// the lower-case keys Talmedor sets.
		uid = getIntent().getStringExtra("UID");
		OrderCode = getIntent().getStringExtra("OrderCode");
		findViewById(R.id.id_back).setOnClickListener(this);
		id_p_name = (TextView) findViewById(R.id.id_p_name);
		id_order_code = (TextView) findViewById(R.id.id_order_code);
		id_order_money = (TextView) findViewById(R.id.id_order_money);
		id_really_money = (TextView) findViewById(R.id.id_really_money);
		id_oil_info = (TextView) findViewById(R.id.id_oil_info);
		id_order_state = (TextView) findViewById(R.id.id_order_state);
		id_time = (TextView) findViewById(R.id.id_time);
		id_gas_name = (TextView) findViewById(R.id.id_gas_name);
		id_short_code = (TextView) findViewById(R.id.id_short_code);
		id_order_creat_time = (TextView) findViewById(R.id.id_order_creat_time);

		id_layout_zhandian = (LinearLayout) findViewById(R.id.id_layout_zhandian);
		id_layout_koukuanshijian = (LinearLayout) findViewById(R.id.id_layout_koukuanshijian);
		id_layout_jyy = (LinearLayout) findViewById(R.id.id_layout_jyy);

		// Called last, so all views are bound before any response can arrive and write to them.
		LoadData();
	}

	/**
	 * 余额不足弹框
	 */
	public class MybroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("moneynoenough")) {
				// The dialog is built on the activity itself, which owns the window; a negative
				// button with a null listener only dismisses it.
				AlertDialog.Builder moneynoenough = new AlertDialog.Builder(OrderDetailActivity.this);
				moneynoenough.setMessage("账户余额不足,请充值");
				moneynoenough.setNegativeButton("确定", null);
				moneynoenough.show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in initView. Stopping the queue halts its
		// dispatchers, so pending requests are not sent to update this screen.
		unregisterReceiver(receiveBroadCast);
		queue.stop();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("TAG", "onNewIntent");
		super.onNewIntent(intent);
		// setIntent is not called, so getIntent() still returns the first intent; only these
		// fields carry the new order.
		uid = intent.getStringExtra("UID");
		OrderCode = intent.getStringExtra("OrderCode");
		LoadData();

	}

	private void LoadData() {

		String url = "https://m.fuelorders.example/beijing/orderdetail";
		String base = System.getProperty("server.base");
		// When the "server.base" system property is set, it replaces only the scheme and host, and
		// the path /beijing/orderdetail is kept.
		if (base != null) url = url.replaceFirst("^https?://[^/]+", base);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MLog.e("订单详情 " + response);
						Gson gson = new Gson();
						OrderDetail orderDetail = gson.fromJson(response,
								OrderDetail.class);
						// Gson yields null for an empty body, and a reply without "data" ends
						// here, so the views keep their previous text.
						if (orderDetail == null || orderDetail.getData() == null) {
							return;
						}
						OrderDetail.data data = orderDetail.getData();

						if (TextUtils.isEmpty(data.Title)) {
							id_p_name.setText("");
							id_layout_zhandian.setVisibility(View.GONE);
						} else {
							id_layout_zhandian.setVisibility(View.VISIBLE);
							id_p_name.setText(data.Title);
						}
						// Shows the last four characters of the order code, for example "A1B2C3D4"
						// gives "C3D4". This needs a code of at least four characters.
						String shortCode = data.getOrderCode().substring(
								data.getOrderCode().length() - 4,
								data.getOrderCode().length());
						id_short_code.setText(shortCode);
						id_order_code.setText(data.getOrderCode()); // 订单号码
						// Exact string match: only "0.00" is shown as "加满", so "0" or "0.0" would
						// be shown as sent.
						if (data.getFeeTotal().equals("0.00")) {
							id_order_money.setText("加满");
						} else {
							id_order_money.setText(data.getFeeTotal()); // 加油金额
						}
						id_really_money.setText(data.getFeePayment()); // 实际付款
						id_oil_info.setText(data.getReferName()); // 油品信息

						// Maps "1", "2" and "3" to unused, cancelled and completed; any other
						// value leaves the state text unchanged.
						if (data.getAppointment().equals("1")) {
							id_order_state.setText("未使用"); // 订单状态
						} else if (data.getAppointment().equals("2")) {
							id_order_state.setText("订单取消"); // 订单状态
						} else if (data.getAppointment().equals("3")) {
							id_order_state.setText("已完成"); // 订单状态
						}

						// Runs after the mapping above, so an unused order that already has an
						// attendant contact is shown as "加油中" instead of "未使用".
						if (data.Appointment.equals("1")
								&& !TextUtils.isEmpty(data.getContact())) {
							id_order_state.setText("加油中");
						}

						if (TextUtils.isEmpty(data.PayTime)) {
							id_layout_koukuanshijian.setVisibility(View.GONE);
						} else {
							id_layout_koukuanshijian
									.setVisibility(View.VISIBLE);

						}

						if (TextUtils.isEmpty(data.getContact())) {
							id_layout_jyy.setVisibility(View.GONE);
						} else {
							id_layout_jyy.setVisibility(View.VISIBLE);
						}

						// The text is set even while its row is hidden, so the row stays
						// consistent if it is shown again.
						id_time.setText(data.PayTime); // 扣款时间
						id_gas_name.setText(data.getContact()); // 加油员
						id_order_creat_time.setText(data.getCreateTime()); // 订单创建时间

					}

				}, new Response.ErrorListener() {
					// Failures are ignored: there is no retry, and the views keep whatever they
					// showed before.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				Map<String, Object> signmap = new HashMap<String, Object>();
				signmap.clear();
				// One timestamp string goes into both the signed map and the posted fields, so the
				// signed values match the ones sent.
				String timeString = getTime();
				signmap.put("UID", uid);
				signmap.put("OrderCode", OrderCode);
				signmap.put("Timestamp", timeString);
				// The signature is MyUtil.getSign over UID, OrderCode and Timestamp, hashed with
				// MD5 and then with SHA-1.
				map.put("Sign",
						MyUtil.tosha1(MyUtil.toMD5(MyUtil.getSign(signmap))));
				map.put("UID", uid);
				map.put("OrderCode", OrderCode);
				map.put("Timestamp", timeString);
				return map;
			}

		};
		queue.add(stringRequest);
	}

	public static String getTime() {
		Date date = new Date();
		long time = date.getTime();
		String ts = String.valueOf(time);
		// Keeps the first ten digits of the millisecond clock, which is whole seconds while that
		// value has 13 digits: 1234567890123 gives "1234567890".
		ts = ts.substring(0, 10);
		return ts;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.id_back) {

			finish();

		}
	}
}
