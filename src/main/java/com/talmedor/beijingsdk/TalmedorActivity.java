package com.talmedor.beijingsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The SDK's main screen, opened by Talmedor.Start: who fuels (name, phone, plate), the card and
 * its balance, and the ways on to the orders (OrderListActivity) and the settings
 * (SettingActivity). A name and plate saved in the settings stand for the ones passed in.
 */
public class TalmedorActivity extends Activity implements View.OnClickListener {

	private String userid;
	private String cardId;
	private String userPhone;
	private int money;
	private String carNumber;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talmedor_activity);
		Intent intent = getIntent();
		userid = intent.getStringExtra("userid");
		cardId = intent.getStringExtra("cardId");
		userPhone = intent.getStringExtra("userPhone");
		money = intent.getIntExtra("money", 0);
		carNumber = intent.getStringExtra("carNumber");
		username = intent.getStringExtra("username");
		findViewById(R.id.id_back).setOnClickListener(this);
		findViewById(R.id.id_orders).setOnClickListener(this);
		findViewById(R.id.id_setting).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every return, so a change made in SettingActivity shows at once.
		SharedPreferences sp = getSharedPreferences("talmedor", Context.MODE_PRIVATE);
		boolean set = sp.getBoolean("setstate", false);
		((TextView) findViewById(R.id.id_user_name)).setText(set ? sp.getString("name", "") : username);
		((TextView) findViewById(R.id.id_car_number)).setText(set ? sp.getString("cp", "") : carNumber);
		((TextView) findViewById(R.id.id_user_phone)).setText(userPhone);
		((TextView) findViewById(R.id.id_card_id)).setText(cardId);
		((TextView) findViewById(R.id.id_money)).setText(money + "元");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.id_back) {
			finish();
		} else if (id == R.id.id_orders) {
			Intent intent = new Intent(this, OrderListActivity.class);
			intent.putExtra("UID", userid);
			startActivity(intent);
		} else if (id == R.id.id_setting) {
			startActivity(new Intent(this, SettingActivity.class));
		}
	}
}
