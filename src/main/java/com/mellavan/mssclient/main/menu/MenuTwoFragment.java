/*
 * Menu page whose buttons open point, shop, traffic, wifi and web pages, some of them only for a
 * logged-in user. initViews makes this fragment the click listener for eight views, and onClick
 * dispatches on the view id. Oil recharge is the one asynchronous path. serverRequestOilRecharge
 * sends a request through the host BaseActivity tagged MOB_REQUEST_OIL_RECHARGE and shows a
 * progress dialog. httpMessageHandle later closes that dialog and opens the returned link in
 * AppWebView.
 */
package com.mellavan.mssclient.main.menu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.ShopActivity;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.RealTrafficActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.EasyConnectWifiActivity;
import com.mellavan.mssclient.main.point.MyPointActity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.newwork.ExchangeScoreActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuTwoFragment extends BaseFragment {

	/**
	 * Created by serverRequestOilRecharge and dismissed in httpMessageHandle once a recharge reply
	 * passes the base handler; null until the first recharge request is built.
	 */
	private ProgressDialog ajaxDialog;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_menu_2;
	}

	/**
	 * Each view registered here is matched by a case of the same id in onClick below.
	 */
	@Override
	protected void initViews(View contentView) {
		contentView.findViewById(R.id.btn_go_mypoint_activity).setOnClickListener(this);
		contentView.findViewById(R.id.btn_oil_recharge).setOnClickListener(this);
		contentView.findViewById(R.id.jifen_duihuan).setOnClickListener(this);
		contentView.findViewById(R.id.qiandao).setOnClickListener(this);
		contentView.findViewById(R.id.shangcheng).setOnClickListener(this);
		contentView.findViewById(R.id.real_traffic).setOnClickListener(this);
		contentView.findViewById(R.id.oil_wholesale).setOnClickListener(this);
		contentView.findViewById(R.id.yi_wifi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Login is tested in two ways: point query, oil wholesale and shop check this UserInfo
		// from the host MainActivity, while oil recharge goes through isLogin; the other four
		// buttons open without any check. The cast requires the fragment to be hosted by
		// MainActivity.
		UserInfo info = ((MainActivity) mainActivity).application.getUserInfo();
		switch (v.getId()) {
			case R.id.btn_go_mypoint_activity:
				if (info != null) {
					MobclickAgent.onEvent(getActivity(), "bjsy_point_query");
					startActivity(new Intent(getActivity(), MyPointActity.class));
				} else {
					Toast.makeText(mainActivity, "请登录后操作", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.oil_wholesale:
				if (info != null) {
					turnToOilSale();
				} else {
					Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_oil_recharge:
				if (isLogin()) {
					MobclickAgent.onEvent(getActivity(), "bjsy_gas_card_pay");
					serverRequestOilRecharge();
				}
				break;
			case R.id.jifen_duihuan:
				startActivity(new Intent(getActivity(), ExchangeScoreActivity.class));
				break;
			case R.id.qiandao:
				// AppWebView is opened with a "url" and a "title" extra here, and the oil
				// wholesale and recharge paths use the same two extras.
				Intent intent = new Intent(getActivity(), AppWebView.class);
				String url = "http://sign.example/gd5/userRight/usersign?appuserid=11955091&channel=2&oucode=100002&appusername=张三&isemployee=0";
				intent.putExtra("url", url);
				intent.putExtra("title", "签到");
				startActivity(intent);
				break;
			case R.id.real_traffic:
				startActivity(new Intent(getActivity(), RealTrafficActivity.class));
				break;
			case R.id.shangcheng:
				if (info != null) {
					startActivity(new Intent(getActivity(), ShopActivity.class));
				} else {
					Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.yi_wifi:
				startActivity(new Intent(getActivity(), EasyConnectWifiActivity.class));
				break;
			default:
				break;
		}
	}
	/**
	 * Builds the wholesale page link by appending the mobile number from the static
	 * MSSIApplication.userInfo as the phone parameter; onClick calls it only after its own
	 * UserInfo check passes.
	 */
	private void turnToOilSale(){
		Intent intent = new Intent(getActivity(),AppWebView.class);
		intent.putExtra("url", "http://oil.example/htmlApp/htmlSource.action?pass=oil&phone="+MSSIApplication.userInfo.getMobile());


		intent.putExtra("title", getString(R.string.oil_sale));
		startActivity(intent);

	}
	/**
	 * Shows a toast and returns false when MSSIApplication reports no login, so the caller only
	 * tests the result and skips the action.
	 */
	private boolean isLogin() {
		if (!MSSIApplication.isLogin()) {
			Toast.makeText(getActivity(), "你没有登录", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	/**
	 * Puts the mobile number and account id into a JSON string held in MobileDataInfo's data
	 * field, serialises the whole request with Gson, and starts it on the host activity tagged
	 * MOB_REQUEST_OIL_RECHARGE so the reply returns to this fragment's httpMessageHandle.
	 */
	private void serverRequestOilRecharge() {
		JSONObject json;
		try {
			MobileDataInfo request = new MobileDataInfo();
			json = new JSONObject();
			json.put("mobilePhone", MSSIApplication.userInfo.getMobile());
			json.put("accountId", "YOUR_ACCOUNT_ID");
			request.setData(json.toString());
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.OnlineBusinessHallService,ntranOnlineBusinessHall");
			((BaseActivity) getActivity()).startBaseGoServerThread(new Gson().toJson(request), MOB_REQUEST_OIL_RECHARGE, this, false);

			// Reached only if building the JSON did not throw, so a failed build shows no dialog.
			ajaxDialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", false);
			ajaxDialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns early when the fragment has no activity or the base handler rejects the reply. Only
	 * a code of "0" opens the "success" value as a page; any other code just closes the dialog.
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		if (ba == null)
			return;
		if (!ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result))
			return;
		switch (api_type) {
			case MOB_REQUEST_OIL_RECHARGE:
				ajaxDialog.dismiss();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(json_result);
					// A missing "code" or "success" key throws JSONException, which is only
					// logged, after the dialog has already been dismissed.
					if(jsonObject.getString("code").equals("0")){
						Log.e("eee","url="+jsonObject.getString("success"));
						Intent intent = new Intent(getActivity(), AppWebView.class);
						intent.putExtra("url", jsonObject.getString("success"));
						intent.putExtra("title", getString(R.string.oil_recharge));
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
