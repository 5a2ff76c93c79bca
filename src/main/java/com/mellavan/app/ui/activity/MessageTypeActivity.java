/*
 * Shows the default car's message reminder switches, one per message type, and keeps them in step
 * with the server. onCreate binds a MessageTypeAdapter to the list and requests the current
 * settings. uiSuccess writes the returned flags into the DNAMessageType enum constants and copies
 * them into mSwitchStates. If a "switchMsgRemind" request errors or fails, the flags are restored
 * from that copy. A successful switch or a MSG_RECIVIER broadcast only turns off the adapter's
 * switch mode and redraws the list. Picking another car through actionCarItem repeats the fetch
 * for that car.
 */
package com.mellavan.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.GetMsgRemindBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.message.DNAMessageType;
import com.mellavan.app.ui.message.MessageTypeAdapter;
import com.mellavan.app.ui.widget.IActionBarCarItem;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.ArrayList;

public class MessageTypeActivity extends BaseActivtiy implements IActionBarCarItem {
	private ListView mListView;
	private MessageTypeAdapter mAdapter;
	/**
	 * Enum constants are single shared instances, so flags set on these values are seen by any
	 * code that reads DNAMessageType.
	 */
	private DNAMessageType[] typeDatas = DNAMessageType.values();
	/**
	 * Matches typeDatas by index and holds the flag each type had after the last successful fetch;
	 * resetSwitch uses it to undo a failed change.
	 */
	private String[] mSwitchStates = new String[typeDatas.length];
	public CarInfo curCarInfo;
	public static String AttributeName = "IS_SEND_MSG";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagetypelist);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		setTitles(R.string.messagealert);
		curCarInfo=MyApplication.getDefaultCar();
		mListView=(ListView) findViewById(R.id.listView1);
		mAdapter=new MessageTypeAdapter(this);
		mListView.setAdapter(mAdapter);
		mMsgReciver=new MyMsgReciver();
		// Runs only after mAdapter exists, because the response handler refreshes it.
		getMsgRemind();
	}

	MyMsgReciver mMsgReciver;

	protected void onResume() {
		super.onResume();
		registerReceiver(mMsgReciver, new IntentFilter(MyApplication.MSG_RECIVIER));
	}

	protected void onDestroy() {
		if(mMsgReciver!=null){
			unregisterReceiver(mMsgReciver);
		}
		super.onDestroy();
	}

	/**
	 * Any MSG_RECIVIER broadcast received while registered turns off the adapter's switch mode and
	 * redraws the list.
	 */
	private class MyMsgReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mAdapter!=null){
				mAdapter.setmIsSwitch(false);
				mAdapter.notifyDataSetChanged();
			}
		}


	};
	private void getMsgRemind() {
		// With no current car, nothing is requested and the switches keep their present flags.
		if(curCarInfo!=null){
			showProgressHUD("", "getMsgRemind");
			String params = PackagePostData.getMsgRemind(curCarInfo.objId);
			netPost("getMsgRemind", params, GetMsgRemindBean.class);
		}
	}

	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getMsgRemind".equals(msg.threadName)) {
			GetMsgRemindBean bean = (GetMsgRemindBean) msg.responsebean;
			ArrayList<GetMsgRemindBean.ServiceAttr> attrs = bean.detail.serviceAttrList;
			if("0".equals(bean.detail.existsContract)){
				Toast.makeText(this, R.string.not_addservice_msg, Toast.LENGTH_SHORT).show();
			}
			// Each type starts at "0" and takes the attributeValue of any attr whose serviceId,
			// read as an integer, equals its own; with several matches the last one wins. For
			// example, attrs [{serviceId "3", attributeValue "1"}] leave the type with serviceId 3
			// at "1" and every other type at "0". An attr whose serviceId is not an integer is
			// logged and skipped.
			for (int i = 0; i < typeDatas.length; i++) {
				DNAMessageType type = typeDatas[i];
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
				mSwitchStates[i] = type.getSwitchflag();
			}
			mAdapter.setmIsSwitch(true);
			mAdapter.notifyDataSetChanged();
		} else if ("switchMsgRemind".equals(msg.threadName)) {
			Toast.makeText(this.getBaseContext(), R.string.set_sucess, Toast.LENGTH_LONG).show();
			mAdapter.setmIsSwitch(false);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void uiError(OFNetMessage msg) {
		// The flags are rolled back before the base class handles the error.
		if ("switchMsgRemind".equals(msg.threadName)) {
			resetSwitch();
		}
		super.uiError(msg);
	}

	public void uiFailure(OFNetMessage msg) {
		if ("switchMsgRemind".equals(msg.threadName)) {
			resetSwitch();
		}
		super.uiFailure(msg);
	}

	private void resetSwitch() {
		for (int i = 0; i < typeDatas.length; i++) {
			DNAMessageType type = typeDatas[i];
			type.setSwitchflag(mSwitchStates[i]);
		}
		mAdapter.setmIsSwitch(false);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void actionCarItem(CarInfo car) {
		curCarInfo=car;
		getMsgRemind();
	}
	@Override
	public void onPause() {		
		super.onPause();
	}
}
