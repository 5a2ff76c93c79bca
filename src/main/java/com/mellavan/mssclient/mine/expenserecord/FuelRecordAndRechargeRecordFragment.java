/*
 * Shows one list of fuel or recharge records, picked by the page status given to the constructor.
 * When the base list asks for its adapter, the fragment creates an empty one, sends a findRecord
 * request for the logged-in user through the host BaseActivity, and registers an item click
 * listener. The server reply comes back to httpMessageHandle, which first passes it to the
 * activity's base handler.
 */
package com.mellavan.mssclient.mine.expenserecord;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.FuelRecordAndRechargeRecordAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.modal.FuelRecordAndRechargeRcordItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油记录列表 和 充值记录页面.
 */
@SuppressLint("ValidFragment")
public class FuelRecordAndRechargeRecordFragment extends BaseListFragment<FuelRecordAndRechargeRcordItem>
		{
	public static final int PAGE_STATUS_GAS_LIST = 78;
	public static final int PAGE_STATUS_RECHARGE_LIST = 79;
	private FuelRecordAndRechargeRecordAdapter mAdapter = null;

	/**
	 * The constructor always replaces the -1 default with its argument, and nothing here checks
	 * that argument against the two constants above.
	 */
	public int PAGE_STATUS_EXPENSE_RECORD = -1;

	public FuelRecordAndRechargeRecordFragment(int _page_status) {
		PAGE_STATUS_EXPENSE_RECORD = _page_status;
	}

	@Override
	public CommonAdapter<FuelRecordAndRechargeRcordItem> getAdatper() {
		// Each call builds a fresh, empty adapter, then also starts the findRecord request (code
		// 20) and registers the item listener.
		mAdapter = new FuelRecordAndRechargeRecordAdapter(getActivity(), new ArrayList<FuelRecordAndRechargeRcordItem>());
		// MSSIApplication.userInfo must already be set when this runs, because this fragment makes
		// no login check of its own.
		serverRequestExpenseRecord(MSSIApplication.userInfo.getUserid());
		addItemClickListener();
		return mAdapter;
	}

	private void serverRequestExpenseRecord(String userid){
		try {
			InputObject obj = new InputObject();
			obj.setUserid(userid);
			JSONObject juser = new JSONObject();
			// The InputObject is turned into a JSON string and stored as the string value of data,
			// the same nesting ExpenseRecordActivity uses for its request body.
			juser.put("data", new Gson().toJson(obj));
			juser.put("serviceCode", "com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,findRecord");
			((BaseActivity) getActivity()).startBaseGoServerThread(juser.toString(), MOB_REQUEST_MEM_EXPENSE_HISTORY, this, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void addItemClickListener() {
		this.setmItemClickListener(new BaseListFragment.OnFListItemClickListener<FuelRecordAndRechargeRcordItem>() {
			@Override
			public void onItemClick(FuelRecordAndRechargeRcordItem data, int position) {
				
			}
		});
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();

		// A response can arrive after the fragment is detached, when getActivity() returns null.
		if (ba == null) {
			return;
		}

		if (ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			switch (api_type) {

			}
		}
	}
}
