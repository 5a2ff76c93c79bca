/*
 * Shows the logged-in member's consumption history on two swipeable pages: refueling records first
 * and recharge records second, each a list fragment paired with a tab button. onCreate closes the
 * screen with a toast when nobody is logged in. Otherwise it builds the pager, then posts a
 * findRecord request carrying the user id and shows a progress dialog. A response reaches
 * httpMessageHandle and is forwarded to the handler only when the base handler accepts it.
 * handleMessage then dismisses the dialog, parses the "success" payload into a RecordForm and
 * hands each non-empty list to its fragment.
 */
package com.mellavan.mssclient.mine.expenserecord;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.RechargeForm;
import com.mellavan.mssclient.mine.records.bean.RecordForm;
import com.mellavan.mssclient.bean.RefuelingForm;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.widget.IViewPager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消费记录.
 */
public class ExpenseRecordActivity extends BaseActivity {
	private Button btnFuelRecord;
	private Button btnRechargeRecord;
	private RechargeRecordFragment mRechargeRecordFragment = null;
	private RefuelingFragment mRefuelingFragment = null;
	private IViewPager mViewPager = null;
	private ProgressDialog ajaxDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_expense_record);

		// The return matters because finish() only schedules closing: without it, initView and the
		// request built from MSSIApplication.userInfo would still run.
		if (MSSIApplication.isLogin() == false) {
			Toast.makeText(this, "你没有登录", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		initView();
		setEvent();
	}

	/**
	 * The body is a JSON object whose "data" value is the Gson-serialized Data as a string rather
	 * than a nested object. The MOB_REQUEST_MEM_EXPENSE_HISTORY tag is the value handleMessage
	 * switches on to recognise the reply.
	 */
	private void serverRequestExpenseRecord() {
		try {
			Data data = new Data();
			data.setuserid(MSSIApplication.userInfo.getUserid());
			JSONObject juser = new JSONObject();
			
			juser.put("data", new Gson().toJson(data));
			juser.put("serviceCode",
					"com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,findRecord");
			this.startBaseGoServerThread(juser.toString(), MOB_REQUEST_MEM_EXPENSE_HISTORY, this, false);
			// The dialog is not cancelable and stays up until handleMessage dismisses it.
			ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载",
					false);
			ajaxDialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 初始化title
	private void initView() {
		// title
		this.setTitleBarCenterText(R.string.mine_expense_record_title);
		this.setTitlebarLeftImage(R.drawable.ic_back_red);
		/**
		 * 子类在调用此方法后，必须在onClick事件中 调用 super.onClick(v); 方法
		 */
		this.findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		initViewPager();
	}

	/**
	 * 初始化 viewpager.
	 */
	private void initViewPager() {
		btnFuelRecord = (Button) findViewById(R.id.btnFuelRecord);
		btnRechargeRecord = (Button) findViewById(R.id.btnRechargeRecord);
		mRechargeRecordFragment = new RechargeRecordFragment();
		mRefuelingFragment = new RefuelingFragment();
		mViewPager = new IViewPager((ViewPager) findViewById(R.id.main_viewpager), getSupportFragmentManager());
		// The two arrays are matched by index, so page 0 is the refueling list tied to
		// btnFuelRecord and page 1 is the recharge list tied to btnRechargeRecord.
		mViewPager.bindFragmentAndView(new Fragment[]{mRefuelingFragment, mRechargeRecordFragment}, new View[] {btnFuelRecord, btnRechargeRecord});
		mViewPager.setSmoothScroll(true);
	}

	private void setEvent() {
		// This runs after initViewPager, so both fragments already exist when the reply is applied
		// to them.
		serverRequestExpenseRecord();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// 首先调用基类的处理方法
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog is dismissed for every message, including ones whose result flag is false, so
		// the spinner does not stay on screen after a failed load.
		if (ajaxDialog != null) {
			ajaxDialog.dismiss();
		}
		if (msg.getData().getBoolean("flag_ResultNotNUll")) {
			switch (msg.what) {
				case MOB_REQUEST_MEM_EXPENSE_HISTORY:
					String json_result = (String) msg.obj;
					Log.e("error", "record="+json_result);
					try {
						JSONObject jobj = new JSONObject(json_result);
						
						// Only code 0 is treated as success; any other code leaves both lists as
						// they were. A malformed body or a missing "code" or "success" key throws
						// and lands in the catch below.
						if (jobj.getInt("code") == 0) {
							String strSuccess = jobj.getString("success");
							RecordForm recordForm = new Gson().fromJson(strSuccess, RecordForm.class);
							if (recordForm != null) {
								updataRecordList(recordForm);
							}
							
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					break;
	
				default:
					break;
			}
		}
		return super.handleMessage(msg);
	}

	public void updataRecordList(String str) {
	}

	/**
	 * A list is pushed to its fragment only when it is non-null and non-empty, so an empty list
	 * keeps whatever that fragment showed before. For example, 3 recharge rows and no refueling
	 * rows fill the recharge page and show no toast; the "no data" toast appears only when both
	 * lists are empty.
	 */
	private void updataRecordList(RecordForm recordForm) {
		boolean isRechargeEmpty = true;
		boolean isRefuelingEmpty = true;
		Log.e("error", "record="+recordForm.getBeginTime());
		List<RechargeForm> rechargeForms = recordForm.getRechargeForm();
		if (rechargeForms != null && !rechargeForms.isEmpty()) {
			isRechargeEmpty = false;
			mRechargeRecordFragment.setDatas(rechargeForms);
		}
		
		List<RefuelingForm> refuelingForms = recordForm.getRefuelingForm();
		if (refuelingForms != null && !refuelingForms.isEmpty()) {
			isRefuelingEmpty = false;
			mRefuelingFragment.setDatas(refuelingForms);
		}

		if (isRechargeEmpty && isRefuelingEmpty) {
			Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Gson serializes this by field, so the field name userid becomes the JSON key, giving
	 * {"userid":...}.
	 */
	class Data {

		private String userid;

		public String getuserid() {
			return userid;
		}

		public void setuserid(String userid) {
			this.userid = userid;
		}
	}
}
