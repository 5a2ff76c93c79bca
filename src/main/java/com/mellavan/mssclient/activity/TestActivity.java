/*
 * Deprecated placeholder screen that shows the "building" layout with a title taken from the
 * "title" extra and a back button that finishes it. postData sends a JSON request with service
 * code api type 25 through the BaseActivity server thread. httpMessageHandle forwards the reply to
 * the handler, and handleMessage parses it there.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.umeng.socialize.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.building);

		setTitleBarCenterText(getIntent().getStringExtra("title"));
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}

	private void postData() {
		application.getUserInfo();
		new TestBean();
		JSONObject json = new JSONObject();
		try {
			json.put("data", "");
			json.put("serviceCode",
					"com.ptpec.crm.service.tomobile.newversion.BjoilActivityLinkService,findAppSign");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 25 is the api type that handleMessage later matches in msg.what; the final false is
		// passed to the base thread starter unchanged.
		startBaseGoServerThread(json.toString(),25, this, false);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// Moves the reply onto the handler, so the parsing in handleMessage runs there and not on
		// the network callback's thread.
		SendMessage(handler, api_type, Boolean.valueOf(flag_ResultNotNUll),
				json_result);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A reply is parsed only when the result flag is true and the body is not empty. A code of
		// 0 logs the "success" field under json_s; any other code logs it under json_e.
		if (msg.getData().getBoolean("flag_ResultNotNUll")) {
			String json_result = ((String) msg.obj);
			switch (msg.what) {
			case 25:
				if (!TextUtils.isEmpty(json_result)) {
					try {
						JSONObject jsonO = new JSONObject(json_result);
						if (jsonO.getInt("code") == 0) {
							Log.e("json", "json_s=" + jsonO.getString("success"));
						} else {
							// 如果不成功
							Log.e("json", "json_e=" + jsonO.getString("success"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			finish();
			break;
		}
	}

}
