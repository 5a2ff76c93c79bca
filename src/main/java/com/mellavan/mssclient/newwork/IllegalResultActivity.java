/*
 * Lists violation results for a vehicle. A ListView is backed by an inner adapter that always
 * reports twelve rows, each inflated from item_illegal_result. A pay button opens
 * IllegalPayActivity. HTTP results are ignored, so the list is driven only by the adapter's fixed
 * count.
 */
package com.mellavan.mssclient.newwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

public class IllegalResultActivity extends BaseActivity {

	private ListView listView;
	private IllegalAdapter adapter;

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_result);
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		setTitleBarCenterText("京A14567");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new IllegalAdapter();
		listView.setAdapter(adapter);
		// The item click listener has an empty body, so tapping a row has no effect.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});

		// toPay is declared after this method, but as a field it can be assigned here.
		toPay = (TextView) findViewById(R.id.to_pay);
		toPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IllegalResultActivity.this, IllegalPayActivity.class);
				startActivity(intent);
			}
		});

	}

	private TextView toPay;

	/**
	 * The adapter has no data source: every row uses the same inflated layout, and no fields are
	 * filled in.
	 */
	private class IllegalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is fixed at 12, whatever the data.
			return 12;
		}

		@Override
		public Object getItem(int i) {
			// getItem returns null for every position, so callers must not dereference it.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			IllegalHolder holder;
			// Recycled rows arrive with their holder already stored in the tag. Only a new
			// inflation creates a holder, which saves repeating the findViewById calls. The
			// holder's TextViews are never set, so each row shows the layout's default text.
			if (view == null) {
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_illegal_result, viewGroup,
						false);
				holder = new IllegalHolder(view);
				view.setTag(holder);
			} else {
				holder = (IllegalHolder) view.getTag();
			}
			return view;
		}

		class IllegalHolder {
			TextView date, officer, area, info, result, score, money;

			public IllegalHolder(View view) {
				officer = (TextView) view.findViewById(R.id.officer);
				date = (TextView) view.findViewById(R.id.date);
				area = (TextView) view.findViewById(R.id.area);
				info = (TextView) view.findViewById(R.id.info);
				result = (TextView) view.findViewById(R.id.result);
				score = (TextView) view.findViewById(R.id.score);
				money = (TextView) view.findViewById(R.id.money);
			}
		}
	}

}
