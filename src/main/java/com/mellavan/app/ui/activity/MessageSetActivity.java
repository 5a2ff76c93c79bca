/*
 * Edits the push-notification switch of each message type for the default car. The switch values
 * live on the DNAMessageType enum constants, which the list adapter also receives, so they persist
 * across instances of this screen. mSwitchStates holds the values last loaded from the server,
 * index-aligned with typeDatas. Leaving the screen compares the current values with that copy. If
 * nothing changed, the screen finishes at once. Otherwise only the changed entries are posted, and
 * the screen closes on success or restores the saved values on error.
 */
package com.mellavan.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.MessgeSetAdapter;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.GetMsgRemindBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSetActivity extends BaseActivtiy {
	private ListView lvMessage = null;
	private MessgeSetAdapter adapter;
	/**
	 * The enum's declaration order fixes the index shared by typeDatas and mSwitchStates.
	 */
	List<DNAMessageType> typeDatas = Arrays.asList(DNAMessageType.values());
	/**
	 * Starts as all null, so until getMsgRemind succeeds, resetSwitch sets every flag to null.
	 */
	private String[] mSwitchStates = new String[typeDatas.size()];// 开关的初始化状态值
	public static String AttributeName = "IS_SEND_MSG";
	public CarInfo curCarInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_set);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		curCarInfo = MyApplication.getDefaultCar();
		initViews();
		initEvent();
	}

	private void initEvent() {
		// Clears flags left on the enum constants by an earlier visit before loading the server's
		// values.
		resetSwitch();
		getMsgRemind();
	}

	/**
	 * 获取消息推送的开关值
	 */
	private void getMsgRemind() {
		// Without a default car no request is sent and the flags stay null.
		if (curCarInfo == null) {
			return;
		}
		showProgressHUD("", "getMsgRemind");
		String params = PackagePostData.getMsgRemind(curCarInfo.objId);
		netPost("getMsgRemind", params, GetMsgRemindBean.class);
	}

	/**
	 * 修改消息推送的开关值
	 */
	private void switchMsgRemind() {
		if (curCarInfo == null) {
			return;
		}
		// 开关没改变，不调接口
		if (switchUnchanged()) {
			return;
		}
		JSONArray serviceAttrList = new JSONArray();
		try {
			for (int i = 0; i < typeDatas.size(); i++) {
				DNAMessageType type = typeDatas.get(i);
				// Only entries that differ from the loaded state are sent. Example: saved
				// ["1","0"] and current ["1","1"] post one entry, for the second type, with value
				// "1".
				if (!TextUtils.equals(type.getSwitchflag(), mSwitchStates[i])) {
					JSONObject jobj = new JSONObject();
					jobj.put("serviceId", type.getServiceId());
					jobj.put("attributeName", AttributeName);
					jobj.put("attributeValue", type.getSwitchflag());
					serviceAttrList.put(jobj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressHUD("", "switchMsgRemind");
		String param = PackagePostData.switchMsgRemind(curCarInfo.objId,
				serviceAttrList);
		// A null bean class is passed, so only success or failure matters for this request.
		netPost("switchMsgRemind", param, null);
	}

	/**
	 * 判断开关是否与初始状态相同，未改变时返回true
	 */
	private boolean switchUnchanged() {
		String[] flags = new String[typeDatas.size()];
		for (int i = 0; i < typeDatas.size(); i++) {
			DNAMessageType type = typeDatas.get(i);
			flags[i] = type.getSwitchflag();
		}
		// Arrays.equals compares element by element with null-safe equals, so two all-null arrays
		// count as unchanged.
		return Arrays.equals(mSwitchStates, flags);
	}

	private void initViews() {
		initTopBar();
		lvMessage = (ListView) findViewById(R.id.lv_msg);
		adapter = new MessgeSetAdapter(this, typeDatas);
		lvMessage.setAdapter(adapter);
	}

	private void initTopBar() {
		setTitleBarCenterText(R.string.set);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_titlebar_left) {
			saveAndBack();
		} else if (v.getId() == R.id.layout_titlebar_right) {

		}
	}

	private void saveAndBack() {
		// Both back paths come here; when something changed, the activity stays open until the
		// switch request answers.
		if (switchUnchanged()) {
			finish();
		} else {
			switchMsgRemind();
		}
	}

	@Override
	public void onBackPressed() {
		saveAndBack();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getMsgRemind".equals(msg.threadName)) {
			GetMsgRemindBean bean = (GetMsgRemindBean) msg.responsebean;
			ArrayList<GetMsgRemindBean.ServiceAttr> attrs = bean.detail.serviceAttrList;
			for (int i = 0; i < typeDatas.size(); i++) {
				DNAMessageType type = typeDatas.get(i);
				// A type the server does not mention defaults to "0". Entries with non-numeric
				// serviceIds are skipped, and if several entries match a type, the last one wins.
				type.setSwitchflag("0");
				for (GetMsgRemindBean.ServiceAttr attr : attrs) {
					try {
						int serviceId = Integer.parseInt(attr.serviceId);
						if (type.getServiceId() == serviceId) {
							type.setSwitchflag(attr.attributeValue);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				// 将开关初始值保存，以便后续修改时不会多次调用接口
				mSwitchStates[i] = type.getSwitchflag();
			}
			adapter.notifyDataSetChanged();
		} else if ("switchMsgRemind".equals(msg.threadName)) {
			Toast.makeText(getBaseContext(), R.string.set_sucess,
					Toast.LENGTH_LONG).show();
			// Calls the superclass directly because this class's onBackPressed would re-run
			// saveAndBack, and the flags still differ from mSwitchStates.
			super.onBackPressed();
		}
	}

	// 重置开关为初始状态
	private void resetSwitch() {
		for (int i = 0; i < typeDatas.size(); i++) {
			DNAMessageType type = typeDatas.get(i);
			type.setSwitchflag(mSwitchStates[i]);
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// 修改开关失败重置开关
		if ("switchMsgRemind".equals(msg.threadName)) {
			// Restores the flags to the values last loaded, so the next comparison starts from the
			// server state.
			resetSwitch();
		}
		super.uiError(msg);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// 修改开关失败重置开关
		if ("switchMsgRemind".equals(msg.threadName)) {
			resetSwitch();
		}
		super.uiFailure(msg);
	}

}
