/*
 * Shows award records on two pager pages, each a SaleEventFragment paired with a tab button.
 * onCreate runs initLogic before initView because initViewPager hands the already-filled lists to
 * the fragments. Both lists are built locally with 20 identical SaleEventItem rows each. getData
 * builds a findRecord request keyed by a card number, wraps it in MobileDataInfo and posts it
 * through HttpUtil with a JSON response handler. The back button in the title bar closes the
 * screen via onBackPressed.
 */
package com.mellavan.mssclient.mine.myaward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.modal.SaleEventItem;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.widget.IViewPager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAwardActivity extends BaseActivity
		{
	private Button btn1;
	private Button btn2;
	private SaleEventFragment sFragment1 = null;
	private SaleEventFragment sFragment2 = null;
	private IViewPager mViewPager = null;
	
	/**
	 * These lists are filled by initLogic and handed to the fragments in initViewPager.
	 */
	private ArrayList<SaleEventItem> list1 = new ArrayList<SaleEventItem>();
	private ArrayList<SaleEventItem> list2 = new ArrayList<SaleEventItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaward_main);
		initLogic();
		initView();
		setEvent();
	}

	private void getData(){
		String serviceCode = "com.ptpec.crm.service.tomobile.ToMobileFromCmiMemInfoService,findRecord";
		
		Gson gson = new Gson();
		MobileDataInfo mdi = new MobileDataInfo();
		
		Data data = new Data();
		data.setVipCardNo("2187043");
		// Data is encoded twice: it is first turned into a JSON string placed in
		// MobileDataInfo.data, and then the whole wrapper is serialized. The body therefore looks
		// like {"serviceCode":"...","data":"{\"vipCardNo\":\"2187043\"}"}.
		mdi.setData(new Gson().toJson(data));
		mdi.setServiceCode(serviceCode);
		
		HttpUtil.post(this,gson.toJson(mdi), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// getString throws JSONException when the reply has no "success" key; the
					// catch below only prints it.
					response.getString("success");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
	
	}
	
	private void serverRequestExpenseRecord() {

	}

	private void initLogic() {
		// Clearing first keeps each list at exactly 20 rows if this runs again.
		list1.clear();
		list2.clear();
		for (int i = 0; i < 20; i++) {
			list1.add(new SaleEventItem("实时抽奖", "2015年9月1日", "三星Note3", "4999元"));
		}
		for (int i = 0; i < 20; i++) {
			list2.add(new SaleEventItem("实时抽奖", "2015年9月1日", "三星Note3", "4999元"));
		}
		
	}

	// 初始化title
	private void initView() {
		// title
		this.setTitleBarCenterText(R.string.my_award_title);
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
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		sFragment1 = new SaleEventFragment();
		sFragment2 = new SaleEventFragment();
		// The data is set before the fragments are bound to the pager.
		sFragment1.setDatas(list1);
		sFragment2.setDatas(list2);
		
		mViewPager = new IViewPager((ViewPager) findViewById(R.id.main_viewpager), getSupportFragmentManager());
		mViewPager.bindFragmentAndView(new Fragment[] {sFragment1, sFragment2}, new View[] {btn1, btn2});
		mViewPager.setSmoothScroll(true);
	}

	private void setEvent() {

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
		if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
		}
	}

	/**
	 * Gson uses these field names as JSON keys, so the wrapper serializes as serviceCode and data.
	 */
	class MobileDataInfo{
		private String serviceCode;
		private String data;
		
		public String getServiceCode() {
			return serviceCode;
		}

		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}


	class Data {

		private String vipCardNo;

		public String getVipCardNo() {
			return vipCardNo;
		}

		public void setVipCardNo(String vipCardNo) {
			this.vipCardNo = vipCardNo;
		}
	}
}
