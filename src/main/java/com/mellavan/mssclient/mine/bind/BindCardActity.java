/*
 * Runs the screen for binding a fuel card to the logged-in user: the user enters the card number,
 * ID number, SMS code and ID type, then presses OK. The flow is two chained server calls:
 * valueValid shows a progress dialog and calls checkCode. When that reply arrives and its code is
 * "0", handleMessage sends the bind request built by serverRequestBindOilCard. Replies come back
 * through httpMessageHandle, which forwards them to handleMessage. A successful bind opens
 * CardDetailActivity and closes this screen. The SMS button's countdown is started by
 * getCodeByMobile.
 */
package com.mellavan.mssclient.mine.bind;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.bind.bean.InputObject;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.utils.CustomCountTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardActity extends BaseActivity {
	private static final String TAG = "BindCardActity";
	private Button btGetCode;
	private EditText etCardNum = null;
	private EditText etIdNum = null;
	private EditText etCode = null;
	private TextView etCertType = null;
	/**
	 * Labels shown in the ID-type dialog; a label's index decides the numeric cernum value that is
	 * sent to the server.
	 */
	private String[] certtype = { "身份证", "军官证", "护照" };
	private String cardNumStr;
	private String idNumStr;
	private String certType;
	private String code;
	private CustomCountTimer countTimer;
	/**
	 * Numeric ID type sent in the bind request; it stays 0 until the user picks an entry in
	 * selectCerType.
	 */
	private int cernum;
	/**
	 * Created in valueValid and dismissed in handleMessage once a reply is processed.
	 */
	private ProgressDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindcard_main);
		Log.e("PPPPPPPPPPPPPPPPPP", "11111111111111111111111111111111111111111111111");
		initViews();
		
	}
	private void initViews() {
		initTopBar();
		etCardNum = (EditText)findViewById(R.id.bind_card);
		etIdNum = (EditText)findViewById(R.id.id_num);
		etCode = (EditText)findViewById(R.id.id_code);
		etCertType = (TextView)findViewById(R.id.id_certType);
		btGetCode = (Button)findViewById(R.id.bt_getcode);
		// The activity is the click listener for the code button, the ID-type field, the OK button
		// and the back area, and onClick dispatches on the view id.
		btGetCode.setOnClickListener(this);
		
		etCertType.setOnClickListener(this);
		
		// Changes the code button's colours during the countdown, which getCodeByMobile starts.
		countTimer = new CustomCountTimer(btGetCode, R.color.color_gray,
				R.color.white);
		countTimer.setBtnNormalResId(R.color.color_gray_light);
		countTimer.setBtnOnTickResId(R.color.color_orange);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	
	private void initTopBar(){
		setTitleBarCenterText(R.string.bindcard_title);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			valueValid();
			break;
			case R.id.id_certType:
			selectCerType();
			break;
		case R.id.bt_getcode:
			getCodeByMobile();
			break;
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		default:
			break;	
		}
	}
	/**
	 * Opens a list dialog of the ID-type labels; the choice sets both the visible text and cernum.
	 */
	private void selectCerType(){
		new AlertDialog.Builder(BindCardActity.this)
		.setItems(certtype, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The list index is not sent as is: index 0 gives 1, index 1 gives 2, and index 2
				// gives 4, so choosing the third label sends "4".
				switch (which) {
				case 0:
					cernum = 1;
					break;
				case 1:
					cernum = 2;
					break;
				case 2:
					cernum = 4;
					break;
				}
				certType = certtype[which];
				etCertType.setText(certType);
				dialog.dismiss();
			}
		}).show();
	}
	/**
	 * Checks the fields in the order card number, ID number, code, then ID type; the first empty
	 * one shows a toast and stops, so no request is sent.
	 */
	private void valueValid(){
		cardNumStr = etCardNum.getText().toString().trim();
		if(TextUtils.isEmpty(cardNumStr)){
			toast("请输入卡号");
			return;
		}
		idNumStr = etIdNum.getText().toString().trim();
		if(TextUtils.isEmpty(idNumStr)){
			toast("请输入证件号");
			return;
		}
		code = etCode.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			toast("请输入验证码");
			return;
		}
		certType = etCertType.getText().toString().trim();
		if(TextUtils.isEmpty(certType)){
			toast("请选择证件类型");
			return;
		}
		
		waitDialog=UIHelper.createProgressDialog(this,null,"正在绑定加油卡",false);
		waitDialog.show();
		Log.d(TAG, "显示对话框");
		// The code is checked against the mobile number of the logged-in user, not against
		// anything typed on this screen.
		checkCode(etCode.getText().toString().trim(),
				application.getUserInfo().getMobile().toString());
	}
	
	/**
	 * 获取验证码
	 */
     public void getCodeByMobile() {
    String mobile = application.getUserInfo().getMobile().toString();
	  if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(this,"请输入电话号码" , Toast.LENGTH_SHORT).show();
		} else {
			
			// The countdown starts before the request is sent, so the button changes state even if
			// the request later fails.
			countTimer.start();
			MobileDataInfo request = new MobileDataInfo();
			request.setData(mobile);
			request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobileVerify");
			// 启动线程
			startBaseGoServerThread(new Gson().toJson(request), API_TYPE_GET_REGISTERED_CODE_BY_MOBILE, this, false);
			
		}

  }
     /**
 	 * 验证验证码
 	 */
 	private void checkCode(String code, String phoneNum) {
 		// An empty code only shows a toast, and no request is started.
 		if (TextUtils.isEmpty(code)) {
 			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_LONG)
 					.show();
 		} else {
 			MobileDataInfo request = new MobileDataInfo();
 			Map<String, String> dataInfo = new HashMap<String, String>();
 			dataInfo.put("phoneNo", phoneNum);
 			dataInfo.put("phoneCode", code);
 			Gson gson = new Gson();
 			// The phone number and code are first turned into JSON, and that JSON text is stored
 			// as the data of the outer request, which is serialised again.
 			request.setData(gson.toJson(dataInfo));
 			request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjAppLoginService,mobilecodeVerify");
 			// 启动线程
 			startBaseGoServerThread(gson.toJson(request), API_TYPE_VERIFY_MOBILE_CODE, this, false);
 		}
 	}
 	
 	
 	/**
 	 * Sent only after the code check returns "0". It reads the text fields again, here without
 	 * trimming, and sends cernum as a decimal string.
 	 */
 	private void serverRequestBindOilCard() {
		UserInfo user = application.getUserInfo();
		MobileDataInfo request = new MobileDataInfo();
		InputObject io = new InputObject();
		io.setCardNo(etCardNum.getText().toString());
		io.setCertNo(etIdNum.getText().toString());
		io.setTenantId("YOUR_TENANT_ID");
		io.setUserId(user.getUserid());
		io.setCertType(cernum+"");
		request.setData(new Gson().toJson(io));
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.BjoilCardBindService,saveMemCardBind");
		startBaseGoServerThread(gson.toJson(request), MOB_REQUEST_BIND_OIL_CARD, this, false);
	}
 	
 	
	private void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// The base handler decides whether the reply is passed on; only replies it accepts reach
		// handleMessage through the handler.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}

	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Replies flagged as having no result skip all parsing and only dismiss the dialog below.
		if (bundle.getBoolean("flag_ResultNotNUll")) {
			if (msg.what == MOB_REQUEST_BIND_OIL_CARD) {
				try {
					String json_result = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(json_result);
					// A positive code means failure, and the "error" text is shown. For any other
					// code the "success" text is compared with the exact string the server returns
					// on success.
					int code = Integer.parseInt(jsonObject.getString("code"));
					if (code > 0) {
						String error = jsonObject.getString("error");
						toast(error);
					} else if (jsonObject.getString("success").equals(
							"cardbind sussess")) {
						toast("绑定成功");
						// No "info" extra is added, so CardDetailActivity loads the bound card
						// from the server itself.
						Intent intent = new Intent(BindCardActity.this, CardDetailActivity.class);
						startActivity(intent);
						finish();
					}else {
						String success = jsonObject.getString("success");
						toast(success);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == API_TYPE_VERIFY_MOBILE_CODE) {
			 	String json_result = (String) msg.obj;
			 	try {
			 		  JSONObject jsonObject = new JSONObject(json_result);
			 		  String code = jsonObject.getString("code");
			 		  
                    // Only "0" continues to the bind request; any other code dismisses the dialog
                    // and asks the user to get a new code.
                    if ("0".equals(code)) {
                    	serverRequestBindOilCard();
                    	
                    }else {
                    	if(waitDialog!=null&&waitDialog.isShowing()){
							waitDialog.dismiss();
						}		
                    	Toast.makeText(BindCardActity.this, "手机验证码已过期，请重新获取手机验证码", Toast.LENGTH_SHORT).show();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		// Runs for every message that reaches this method, whatever its type.
		if(waitDialog!=null){
			waitDialog.dismiss();
			Log.d(TAG, "隐藏对话框");
		}else {
			Log.d(TAG, "未发现回话框");
		}
		return false;
	}
	
}
