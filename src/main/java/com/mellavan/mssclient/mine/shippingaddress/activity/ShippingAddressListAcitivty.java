/*
 * Shows the logged-in user's shipping addresses in a list, lets them edit, delete or add one, and
 * when opened with isFromGiftOrder returns the tapped address to the caller. onCreate builds the
 * list, whose setup fires the first load, and registers a broadcast receiver that reloads the list
 * when another screen sends the refresh action. Requests go out through startBaseGoServerThread,
 * replies come back to httpMessageHandle, and handleMessage then picks the list or delete branch
 * by the API type. shippingAddressBeanList backs the adapter, and currentDeleteBean links the
 * chosen row to the delete reply.
 */
package com.mellavan.mssclient.mine.shippingaddress.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.ShippingAddressBean;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressListAcitivty extends BaseActivity{
	private CommonAdapter<ShippingAddressBean> adapter;
	private List<ShippingAddressBean> shippingAddressBeanList;
	private ListView address_list;
	private ProgressDialog ajaxDialog;
	private AlertDialog alertDailog;
	/**
	 * Set when a row's delete button is tapped and read both by the shared dialog's confirm button
	 * and by the delete reply, which removes this exact object from the list.
	 */
	private ShippingAddressBean currentDeleteBean;
	/*地址编号转名字*/
	private AddressUtil addressUtil;
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the refresh action reloads the whole list from the server.
			if("com.skysoft.bjxm.shipping.reflush.aciton".equals(intent.getAction())){
				serverRequestAddressList();
			}
		}
		
	};
	private boolean isFromGiftOrder = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When true, tapping a row picks that address and closes the screen; otherwise tapping a
		// row does nothing.
		isFromGiftOrder = getIntent().getBooleanExtra("isFromGiftOrder", false);
		setContentView(R.layout.activity_shipping_address_list);
		initViews();
		registAddressReceiver();
	}
	private void registAddressReceiver() {
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(refreshReceiver,new IntentFilter("com.skysoft.bjxm.shipping.reflush.aciton"));

	}
	private void initViews() {
		addressUtil = new AddressUtil(this);
		setTitleBarCenterText(R.string.shipping_address);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		setTitlebarRightImage(R.drawable.ic_add_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
		initList();
	}
	private void initList() {
		shippingAddressBeanList = new ArrayList<ShippingAddressBean>();

		address_list =(ListView) findViewById(R.id.address_list);
		address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isFromGiftOrder){
					Intent intent = new Intent();
					// The picked bean goes back as a Serializable extra under "address" with
					// RESULT_OK.
					intent.putExtra("address", (Serializable)shippingAddressBeanList.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		adapter = new CommonAdapter<ShippingAddressBean>(application,shippingAddressBeanList,R.layout.item_shippingaddress_list) {
			@Override
			public void convert(ViewHolder helper, final ShippingAddressBean item) {
				helper.setText(R.id.shipping_name_tv,item.getShippingName());
				helper.setText(R.id.shipping_number_tv,item.getShippingNumber());
				// The three parts are joined with no separator.
				helper.setText(R.id.shipping_address_tv,item.getShippingProvince() + item.getShippingCity() + item.getShippingAddress());
				// "1" is what the parser below stores when the server's defaultAddr is "是"; any
				// other value hides the default badge.
				if(item.isDefaut().equals("1")){
					helper.getView(R.id.defaut_ly).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.defaut_ly).setVisibility(View.GONE);
				}

				helper.getView(R.id.edit_ly).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShippingAddressListAcitivty.this,ShoppingAddressFormActivity.class);
						// Edit passes the bean and operType "edit"; the title bar add button opens
						// the same form with no extras.
						intent.putExtra("ShippingAddressBean", item);
						intent.putExtra("operType", "edit");
						startActivity(intent);
					}
				});
				
				helper.getView(R.id.delete_ly).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						currentDeleteBean = item;
						// The dialog is built once and reused, so its confirm button reads
						// currentDeleteBean at click time rather than capturing this row's item.
						if(alertDailog == null){
							alertDailog = new AlertDialog.Builder(ShippingAddressListAcitivty.this)
							.setTitle("提示")
							.setMessage("确定删除吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                     @Override
			                     public void onClick(DialogInterface dialog, int which) {
			                    	 //服务请求删除地址
			                    	 deleteAddress(currentDeleteBean.getBillAddrId());
			                     }
			                 })
			                 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                     @Override
			                     public void onClick(DialogInterface dialog, int which) {
			                    	 // Clearing the field on cancel means a later delete reply
			                    	 // cannot remove this row.
			                    	 currentDeleteBean = null;
			                    	 alertDailog.dismiss();
			                     }
			                 }).show();
						} else {
							alertDailog.show();
						}
					}
				});
				
			}
		};
		address_list.setAdapter(adapter);
		// First load; later loads come only from the refresh broadcast.
		serverRequestAddressList();
	}
	/**
	 * 服务请求地址列表
	 */
	private void serverRequestAddressList() {
		MobileDataInfo request = new MobileDataInfo();
		JSONObject obj = new JSONObject();
		// With no logged-in user no request is sent and the screen closes.
		if(application.getUserInfo() == null){
			Toast.makeText(getApplicationContext(), "请先登录！", Toast.LENGTH_LONG).show();
			finish(); 
		} else {
			try {
				obj.put("mobile",application.getUserInfo().getMobile());
				obj.put("memberId", application.getUserInfo().getUserid());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request.setData(obj.toString());
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.ToMobileFromBjoilInfoService,findBillAddrs");
			// This progress dialog is dismissed at the start of handleMessage, whatever the reply.
			ajaxDialog = UIHelper.createProgressDialog(this, null,"正在获取收货地址列表", false);
			ajaxDialog.show();
			startBaseGoServerThread(gson.toJson(request),API_TYPE_GIF_SHIPPING_LIST,this,false);
		}
	}
	/**服务请求删除地址
	 * @param billAddrId
	 */
	private void deleteAddress(String billAddrId) {
		MobileDataInfo request = new MobileDataInfo();
		JSONObject obj = new JSONObject();
		try {
			obj.put("billAddrId",billAddrId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setData(obj.toString());
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.ToMobileFromBjoilInfoService,deleteBillAddrs");
		// Delete shows no progress dialog; handleMessage's dismiss then acts on whatever
		// ajaxDialog still refers to.
		startBaseGoServerThread(gson.toJson(request),API_TYPE_GIF_DELETE_SHIPPING_ADDRESS,this,false);
	}
	/**
	 * httpMessageHandle:该方法的重写起到线程切换的作用
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// Only replies the base handler accepts are forwarded; SendMessage posts them to the
		// handler so handleMessage runs on the main thread.
		if(super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)){
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}
	/**
	 * 在主线线程中处理消息队列
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			if (ajaxDialog != null)
				ajaxDialog.dismiss();
			String json_result = (String) msg.obj;
			JSONObject resultObj = new JSONObject(json_result);
			// A code of 0 means success; any other code clears the pending delete target and shows
			// a failure toast.
			if (resultObj.getInt("code")	== 0) {
				if(msg.what == API_TYPE_GIF_SHIPPING_LIST){
					String reslut = resultObj.optString("success");
					// 如果data为空，清空列表
					if(TextUtils.isEmpty(reslut)){
						shippingAddressBeanList.clear();
						adapter.notifyDataSetChanged();
						return super.handleMessage(msg);
					}
					JSONArray jna = new JSONArray(reslut);
					// An empty array clears the rows already shown and returns here.
					if(jna.length() == 0){
						shippingAddressBeanList.clear();
						adapter.notifyDataSetChanged();
						return true;
					}
					// The old rows are dropped before refilling, so each load replaces the list
					// rather than appending.
					if(shippingAddressBeanList.size() !=0) {
						shippingAddressBeanList.clear();
					}
					for (int i = 0; i < jna.length(); i++) {
						JSONObject jsono = jna.getJSONObject(i);
						// getString throws if "province" is missing; the catch below then shows
						// the failure toast, leaving whatever rows were already added.
						String province = jsono.getString("province");
						ShippingAddressBean shippingAddressBean = new ShippingAddressBean();
						if(jsono.has("city") && !TextUtils.isEmpty(province)) {
							// Both ids are parsed as integers, for example province "11" and city
							// "1" become getCityName(11, 1); a non-numeric id throws
							// NumberFormatException into the same catch.
							shippingAddressBean.setShippingCity(addressUtil.getCityName(Integer.parseInt(jsono.getString("province")),Integer.parseInt(jsono.getString("city"))));
						}
						if(jsono.has("memberId")) {
							shippingAddressBean.setMemberId(jsono.getString("memberId"));
						}
						if(jsono.has("billAddrId")) {
							shippingAddressBean.setBillAddrId(jsono.getString("billAddrId"));
						}
						if(jsono.has("province") && !TextUtils.isEmpty(province)) {
							shippingAddressBean.setShippingProvince(addressUtil.getProvinceName(Integer.parseInt(jsono.getString("province"))));
						}
						if(jsono.has("mobile")) {
							shippingAddressBean.setShippingNumber(jsono.getString("mobile"));
						}
						if(jsono.has("addr")) {
							shippingAddressBean.setShippingDetailAddress(jsono.getString("addr"));
						}
						if(jsono.has("consignee")) {
							shippingAddressBean.setShippingName(jsono.getString("consignee"));
						}
						if(jsono.has("defaultAddr")) {
							// Only the exact value "是" marks the default address; a missing key
							// leaves the flag unset.
							if("是".equals(jsono.getString("defaultAddr"))){
								shippingAddressBean.setDefaut("1");
							} else {
								shippingAddressBean.setDefaut("0");
							}
						}
						if(shippingAddressBean != null){
							shippingAddressBeanList.add(shippingAddressBean);
						}
					}
					adapter.setData(shippingAddressBeanList);
				}else if(msg.what == API_TYPE_GIF_DELETE_SHIPPING_ADDRESS){
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					// Matching is by object identity, so only the bean captured at tap time is
					// removed; breaking right after remove avoids continuing an iterator over a
					// modified list.
					for (ShippingAddressBean shippingAddressBean : shippingAddressBeanList) {
						if(shippingAddressBean == currentDeleteBean){
							shippingAddressBeanList.remove(shippingAddressBean);
							break;
						}
					}
					adapter.setData(shippingAddressBeanList);
				}
			} else{
				currentDeleteBean = null;
				Toast.makeText(this, "访问不成功", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Redraws the list from its current contents, so rows added before a parse error still
			// show.
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "访问不成功", Toast.LENGTH_SHORT).show();
		}
		// Every path except the empty-array branch ends by handing the message to the base class.
		return super.handleMessage(msg);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			// The left title bar button behaves like the system back button.
			onBackPressed();
			break;
		case R.id.layout_titlebar_right:
			Intent intent = new Intent(ShippingAddressListAcitivty.this,ShoppingAddressFormActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the receiver is not kept after the screen is
		// gone.
		unregisterReceiver(refreshReceiver);
	}


}
