/*
 * List page showing a user's point bill details. initEvent sends one request for the first ten
 * records, start 0 and limit 10, through the host activity tagged 500. httpMessageHandle reads the
 * "success" array with Gson, appends it to the base list's mDatas and posts UPDATE_UI.
 * handleMessage then refreshes the adapter that getAdatper created and kept in mAdapter.
 */
package com.mellavan.mssclient.main.point.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.MyPointDetailAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.bean.OutputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPointDetailFragment extends BaseListFragment<OutputObject> {

	private MyPointDetailAdapter mAdapter = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		initLogic();
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		serverRequestPointDetailsQurery();
	}

	/**
	 * With no logged-in user it shows a toast and sends nothing, so the list stays empty. The data
	 * field holds the Gson string of InputObject as text, not a nested JSON object.
	 */
	private void serverRequestPointDetailsQurery() {
		UserInfo user = MSSIApplication.userInfo;
		if (user == null) {
			Toast.makeText(getActivity(), "你没有登录", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject json;
		try {
			InputObject obj = new InputObject();
			obj.setStart("0");
			obj.setLimit("10");
			obj.setUserid(user.getUserid());
			json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,pointsBillDetail");
			((BaseActivity) getActivity()).startBaseGoServerThread(json.toString(), 500, this, false);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initLogic() {
		// Item clicks are accepted but do nothing.
		setmItemClickListener(new OnFListItemClickListener<OutputObject>() {
			@Override
			public void onItemClick(OutputObject data, int position) {
			}
		});
	}
	
	@Override
	public CommonAdapter<OutputObject> getAdatper() {
		// mAdapter stays null until this runs, and handleMessage dereferences it on UPDATE_UI.
		mAdapter = new MyPointDetailAdapter(getActivity(), new ArrayList<OutputObject>());
		return mAdapter;
	}
		
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSSIConstant.UPDATE_UI:
			mAdapter.notifyDataSetChanged();
			break;
		}
		return super.handleMessage(msg);
	}
	
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		if (ba == null)
			return;
		if (!ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result))
			return;
		JSONObject obj;
		
		switch (api_type) {
		// Must match the request code 500 passed in serverRequestPointDetailsQurery.
		case 500:
			try {
				obj = new JSONObject(json_result);
				List<OutputObject> list = new Gson().fromJson(obj.getString("success"), new TypeToken<List<OutputObject>>(){}.getType());
					// A null or empty list returns without posting UPDATE_UI, so the list keeps
					// what it already shows.
					if (list == null || list.isEmpty())
						return;
				// Rows are appended, not replaced, so each successful reply adds its records after
				// any already held.
				mDatas.addAll(list);
				SendMessage(handler, MSSIConstant.UPDATE_UI, 0, 0, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
