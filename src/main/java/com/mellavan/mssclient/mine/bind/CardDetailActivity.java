/*
 * Shows the details of the user's bound fuel card. The card comes either as a serialisable "info"
 * extra in the starting intent, or, without that extra, from a server request whose reply is
 * handled in handleMessage. onCreate runs init first, then initView to find the text views, then
 * setEvent, which fills the views only when the intent supplied the card. Replies pass through
 * httpMessageHandle and then handleMessage.
 */
package com.mellavan.mssclient.mine.bind;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.mine.bind.bean.CrmOilCardInfoForm;
import com.mellavan.mssclient.mine.bind.bean.InputObject;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.MobileDataInfo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailActivity extends BaseActivity{
	
	private TextView mine_card_no;
	private TextView mine_card_person;
	private TextView mine_card_customer_name;
	private TextView mine_card_customer_no;
	private TextView mine_card_customer_type;
	private TextView mine_card_province;
	private TextView mine_card_type;
	private TextView mine_card_open_account_date;
	/**
	 * Set only from the intent extra; the server reply fills the views from a local object and
	 * leaves this field unchanged.
	 */
	private CrmOilCardInfoForm info = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_card_detail);
		Log.e("PPPPPPPPPPPPPPPPPP", "22222222222222222222222222222222222222");
		init();
		initView();
		setEvent();
	}
	
	/**
	 * With the extra present, no request is made; without it, the request starts here, before the
	 * views are looked up.
	 */
	private void init() {
		if(getIntent().hasExtra("info")) {
			info = (CrmOilCardInfoForm) getIntent().getSerializableExtra("info");
		}else {
			serverRequestFindOilCard();
		}
		
	}
	
	private void initView() {
		setTitleBarCenterText("加油卡详情");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		
		mine_card_no = (TextView) findViewById(R.id.mine_card_no);
		mine_card_person = (TextView) findViewById(R.id.mine_card_person);
		mine_card_customer_name = (TextView) findViewById(R.id.mine_card_customer_name);
		mine_card_customer_no = (TextView) findViewById(R.id.mine_card_customer_no);
		mine_card_customer_type = (TextView) findViewById(R.id.mine_card_customer_type);
		mine_card_province = (TextView) findViewById(R.id.mine_card_province);
		mine_card_type = (TextView) findViewById(R.id.mine_card_type);
		mine_card_open_account_date = (TextView) findViewById(R.id.mine_card_open_account_date);
	}
	private void setEvent() {
		
		
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		
		// When there was no extra, the views stay empty until the server reply arrives.
		if(info==null) {
			return;
		}else {
			mine_card_no.setText(check(info.getCardNo()));
			// The person row and the customer name row both show getCompName.
			mine_card_person.setText(check(info.getCompName()));
			mine_card_customer_name.setText(check(info.getCompName()));
			mine_card_customer_no.setText(check(info.getCompNo()));
			mine_card_customer_type.setText(check(info.getCustTypeString()));
			mine_card_province.setText(check(info.getCardProv()));
			mine_card_type.setText(check(info.getCardTypeString()));
			mine_card_open_account_date.setText(check(info.getAccountDateString()));
		}
	}
	/**
	 * Turns null or empty values into "" so the TextViews never receive null.
	 */
	private String check(String str) {
		if(TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}
	private void serverRequestFindOilCard() {
		UserInfo user = application.getUserInfo();
		MobileDataInfo request = new MobileDataInfo();
		
		InputObject io = new InputObject();
		
		io.setTenantId("YOUR_TENANT_ID");
		io.setUserId(user.getUserid());
		
		request.setData(new Gson().toJson(io));
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjoilCardBindService,findMemCardBindInfo");
		
		startBaseGoServerThread(gson.toJson(request), MOB_REQUEST_FIND_OIL_CARD, this, true);
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == MOB_REQUEST_FIND_OIL_CARD) {
			// The progress indicator is dismissed before parsing, so it also closes when the reply
			// is malformed.
			SendMessage(handler, DISMISS_PROGRESS, 0,0,null);
			try {
				String json_result = (String)msg.obj;
				JSONObject jsonObject = new JSONObject(json_result);
				
				
				// "1" shows a failure toast and "0" shows the card; any other code changes nothing
				// on screen.
				if(jsonObject.getString("code").equals("1")) {
					Toast.makeText(CardDetailActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}else if(jsonObject.getString("code").equals("0")){
					
					//解析绑定信息
					Type types = new TypeToken<CrmOilCardInfoForm>(){}.getType();
					// The "success" field holds the card as JSON text, which Gson turns into the
					// form object. A parse failure is caught below, and the views keep their
					// previous text.
					CrmOilCardInfoForm info = gson.fromJson(jsonObject.getString("success"), types);
					if(info != null) {
					
					mine_card_no.setText(info.getCardNo());
					mine_card_person.setText(info.getCompName());
					mine_card_customer_name.setText(info.getCompName());
					mine_card_customer_no.setText(info.getCompNo());
					mine_card_customer_type.setText(info.getCustTypeString());
					mine_card_province.setText(info.getCardProv());
					mine_card_type.setText(info.getCardTypeString());
					mine_card_open_account_date.setText(info.getAccountDateString());
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			
			
		}
		// Every message, including the one just handled, is also passed to the base class.
		return super.handleMessage(msg);
	}
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// Only replies accepted by the base handler are sent on to handleMessage.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.layout_titlebar_left) {
			onBackPressed();
		}
	}
	
	

}
