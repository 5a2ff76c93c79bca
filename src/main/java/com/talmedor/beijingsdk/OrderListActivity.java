/*
 * Lists a user's fuel orders. On start, and on each pull-to-refresh, the activity posts the UID
 * from the launching intent, a fixed first page, a timestamp and a signature to the order-list
 * endpoint. The Gson-parsed entries replace the adapter's list. Each row shows amount, time,
 * payment and state, and a tap opens OrderDetailActivity with that row's UID and order code. The
 * list field is shared by the refresh handler, the response handler and the adapter, which reads
 * it on every bind.
 */
package com.talmedor.beijingsdk;

import Bean.OrderList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListActivity extends Activity implements View.OnClickListener {
	private RequestQueue queue;
	private SwipeRefreshLayout id_refresh;
	private RecyclerView id_rv;
	/**
	 * Backing data for MyAdapter. onResponse swaps in the parsed list by reference, and onRefresh
	 * clears whichever list is current.
	 */
	private List<OrderList.data> list = new ArrayList<OrderList.data>();
	private MyAdapter myAdapter;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_list);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.stop();
	}

	private void initView() {

		queue = Volley.newRequestQueue(getApplicationContext());
		uid = getIntent().getStringExtra("UID");
		TextView id_back = (TextView) findViewById(R.id.id_back);
		id_back.setOnClickListener(this);
		id_refresh = (SwipeRefreshLayout) findViewById(R.id.id_refresh);
		id_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clears the list and notifies the adapter before reloading, so the old rows
				// vanish even if the reload fails.
				list.clear();
				myAdapter.notifyDataSetChanged();
				LoadingData();

			}

		});
		id_rv = (RecyclerView) findViewById(R.id.id_rv);
		id_rv.setLayoutManager(new LinearLayoutManager(
				getApplicationContext()));
		myAdapter = new MyAdapter();
		id_rv.setAdapter(myAdapter);
		LoadingData();

	}

	private void LoadingData() {

		String url = "https://m.fuelorders.example/beijing/orderlist";
		String base = System.getProperty("server.base");
		if (base != null) url = url.replaceFirst("^https?://[^/]+", base);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// Called on both success and error, so the refresh spinner stops whatever
						// the outcome.
						id_refresh.setRefreshing(false);

						MLog.e("订单列表 " + response);

						Gson gson = new Gson();
						OrderList orderList = gson.fromJson(response,
								OrderList.class);
						if (orderList == null || orderList.getData() == null) {
							return;
						}
						MLog.e("订单列表" + orderList.getData().size());
						// The list is replaced only when the reply has entries. After a refresh,
						// an empty reply leaves the cleared list empty.
						if (orderList.getData().size() > 0) {
							list = orderList.getData();
							myAdapter.notifyDataSetChanged();
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						id_refresh.setRefreshing(false);

					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				Map<String, Object> signmap = new HashMap<String, Object>();
				signmap.clear();
				String timeString = getTime();
				signmap.put("UID", uid);
				// Only page "1" is ever requested, and it is signed and posted like the detail
				// request.
				signmap.put("PageID", "1");
				signmap.put("Timestamp", timeString);
				map.put("Sign",
						MyUtil.tosha1(MyUtil.toMD5(MyUtil.getSign(signmap))));
				map.put("UID", uid);
				map.put("PageID", "1");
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

	/**
	 * Binds each entry of the outer list field; getItemCount reads list.size() on every call, so
	 * the list swapped in by onResponse takes effect on notify.
	 */
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(LayoutInflater.from(
					getApplicationContext()).inflate(R.layout.order_item, parent,
					false));
		}

		@Override
		public void onBindViewHolder(MyHolder holder, final int position) {

			// As on the detail screen, only the exact string "0.00" is shown as "加满".
			if (list.get(position).getFeeTotal().equals("0.00")) {
				holder.id_money.setText("加满");
			} else {
				holder.id_money.setText(list.get(position).getFeeTotal());
			}

			holder.id_time.setText(list.get(position).getCreateTime());
			holder.id_really_money.setText(list.get(position).getFeePayment());
			// States "1" and "2" hide the paid row and label the time as order time; "3" shows the
			// paid row, labels it refuelling time and puts the attendant in the state text.
			if (list.get(position).Appointment.equals("1")) {
				holder.id_shifu_layout.setVisibility(View.GONE);
				holder.id_order_time_text.setText("订单时间：");
				holder.id_order_state.setText("未使用");
			} else if (list.get(position).Appointment.equals("2")) {
				holder.id_shifu_layout.setVisibility(View.GONE);
				holder.id_order_time_text.setText("订单时间：");
				holder.id_order_state.setText("订单取消");
			} else if (list.get(position).Appointment.equals("3")) {
				holder.id_shifu_layout.setVisibility(View.VISIBLE);
				holder.id_order_time_text.setText("加油时间：");
				String jiayouyuan = "加油员：" + list.get(position).getContact();
				holder.id_order_state.setText(jiayouyuan);
			}

			// Applied after the state mapping: an unused order with a contact is shown as "正在加油".
			if (list.get(position).Appointment.equals("1")
					&& !TextUtils.isEmpty(list.get(position).getContact())) {
				holder.id_order_state.setText("正在加油");
			}

			// position is captured per bind, and the row is looked up again at tap time to get the
			// code it passes.
			holder.id_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(OrderListActivity.this,
							OrderDetailActivity.class);
					// Upper-case keys, matching the ones OrderDetailActivity reads.
					intent.putExtra("UID", uid);
					intent.putExtra("OrderCode", list.get(position).getOrderCode());
					startActivity(intent);

				}
			});

			// An empty title falls back to the label "订单".
			if (TextUtils.isEmpty(list.get(position).getTitle())) {
				holder.id_title.setText("订单");
			} else {
				holder.id_title.setText(list.get(position).getTitle());
			}

		}

		@Override
		public int getItemCount() {
			return list.size();
		}

		/**
		 * Looks up the row's views once per inflated layout, so rebinding only sets their content.
		 */
		public class MyHolder extends RecyclerView.ViewHolder {

			private TextView id_money;
			private TextView id_time;
			private TextView id_really_money;
			private TextView id_order_state;
			private LinearLayout id_layout;
			private TextView id_title;
			private TextView id_order_time_text;
			private LinearLayout id_shifu_layout;

			public MyHolder(View view) {
				super(view);
				id_money = (TextView) view.findViewById(R.id.id_money);
				id_time = (TextView) view.findViewById(R.id.id_time);
				id_really_money = (TextView) view
						.findViewById(R.id.id_really_money);
				id_order_state = (TextView) view
						.findViewById(R.id.id_order_state);
				id_layout = (LinearLayout) view.findViewById(R.id.id_layout);
				id_title = (TextView) view.findViewById(R.id.id_title);
				id_order_time_text = (TextView) view
						.findViewById(R.id.id_order_time_text);
				id_shifu_layout = (LinearLayout) view
						.findViewById(R.id.id_shifu_layout);

			}
		}

	}
}
