/*
 * Collects a new user's registration form and drives a three-step server exchange. A phone number
 * is sent to ask for a verification code (request 22). On submit, submitMobileCode checks the form
 * and sends the entered code for checking (request 30). A "0" reply to that calls
 * submitRegistered, which sends the whole form (request 23). A "0" reply to request 23 broadcasts
 * the phone and password for automatic login and closes the screen. Replies reach handleMessage
 * keyed by these request numbers, and the area choice and sex listener hold state that
 * submitRegistered reads later.
 */
package com.mellavan.mssclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.navisdk.util.common.StringUtils;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;
import com.mellavan.mssclient.mine.shippingaddress.view.propwidow.SkShoppingPopupWindow;
import com.mellavan.mssclient.modal.MobileDataInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends BaseActivity {
	private EditText input_phone_number_edit;
	private EditText please_input_user_name_edit;
	private EditText please_input_user_true_name_edit;
	private Button please_input_user_sex_btn;
	private EditText please_input_idn_edit;
	private Button please_input_user_area_btn;
	private EditText please_input_password_edit;
	private EditText please_input_rep_password_edit;
	private EditText please_input_user_code_edit;
	private EditText please_input_sh_code_edit;
	private Button submit;
	private Button get_code_btn;
	/**
	 * Names of the last province and city pair that setCurentCityAndCode accepted. They are passed
	 * back to the popup so it opens at that pair, and they stay empty until a pair is accepted.
	 */
	private String mCurrentProviceName = "";
	private String mCurrentCityName = "";
	//省代码
	private String provinceCode = "";
	//市代码
	private String cityCode = "";
	private SkShoppingPopupWindow skShoppingPopupWindow;
	private AddressUtil addressUtil;
	/**
	 * sexNames and sexCodes are parallel arrays. The dialog shows the name at an index, and
	 * registration sends the code at that same index.
	 */
	private String[] sexNames = { "男", "女","保密" };
	private String[] sexCodes = { "0", "1","2" };
	/**
	 * Stays null until the sex dialog is opened for the first time.
	 */
	private RadioOnClick radioOnClick;
	 private ListView areaRadioListView;
	
	/**
	 * The popup and the AddressUtil are created before initViews, so they are ready once the
	 * views' click handlers are set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		skShoppingPopupWindow = new SkShoppingPopupWindow();
		addressUtil = new AddressUtil(this);
		initViews();
	}

	private void initViews() {
		initTopBar();
	}

	/**
	 * Looks up every form view and registers the activity as the click listener for both title bar
	 * sides and for the sex, area, code and submit buttons. onClick then dispatches on the view
	 * id.
	 */
	private void initTopBar() {
		setTitleBarCenterText(R.string.register);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
		input_phone_number_edit = (EditText) findViewById(R.id.input_phone_number_edit);
		please_input_user_name_edit = (EditText) findViewById(R.id.please_input_user_name_edit);
		please_input_user_true_name_edit = (EditText) findViewById(R.id.please_input_user_true_name_edit);
		please_input_user_sex_btn = (Button) findViewById(R.id.please_input_user_sex_btn);
		please_input_idn_edit = (EditText) findViewById(R.id.please_input_idn_edit);
		please_input_user_sex_btn.setOnClickListener(this);
		please_input_user_area_btn = (Button) findViewById(R.id.please_input_user_area_btn);
		please_input_password_edit = (EditText) findViewById(R.id.please_input_password_edit);
		please_input_rep_password_edit = (EditText) findViewById(R.id.please_input_rep_password_edit);
		please_input_user_code_edit = (EditText) findViewById(R.id.please_input_user_code_edit);
		please_input_sh_code_edit = (EditText) findViewById(R.id.please_input_sh_code_edit);
		submit = (Button) findViewById(R.id.submit);
		get_code_btn = (Button) findViewById(R.id.get_code_btn);
		
		
		get_code_btn.setOnClickListener(this);
		submit.setOnClickListener(this);
		please_input_user_area_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// The base class sees every click before this switch does.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		case R.id.get_code_btn:
			// Only emptiness is checked here. The number's format is not checked before it is
			// sent.
			if (!StringUtils.isEmpty(input_phone_number_edit.getText()
					.toString())) {
				// Disabled until the reply to request 22 arrives. Only a non-"0" reply to 22 or 30,
				// or an unreadable reply to 22, enables it again.
				get_code_btn.setEnabled(false);
				getCodeByMobile(input_phone_number_edit.getText().toString());
			} else {
				Toast.makeText(this, "电话不能为空!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_titlebar_right:
			// The right title bar button skips the phone precheck that submit does, so an empty
			// phone here shows the phone field's hint from submitMobileCode.
			submitMobileCode(please_input_user_code_edit.getText().toString());
			break;
		case R.id.please_input_user_sex_btn:// 性别跟换
			closeKeyBords();
			// The listener is made once starting at index 0 and kept, so the dialog preselects
			// the earlier choice.
			if (radioOnClick == null) {
				radioOnClick = new RadioOnClick(0);
			}
			 // A new dialog is built on each click, but it shares the same listener, so the
			 // checked row follows the last choice.
			 AlertDialog ad = new AlertDialog.Builder(this)
			 .setTitle("选择性别").setSingleChoiceItems(sexNames,
			 radioOnClick.getIndex(), radioOnClick)
			 .create();
			 areaRadioListView = ad.getListView();
			 ad.show();
		   break;
		case R.id.please_input_user_area_btn: // 选择城市

			closeKeyBords();
			// The popup is anchored at the bottom centre of the main view and seeded with the
			// current names. setCurentCityAndCode is the method in this class that stores a chosen
			// pair.
			skShoppingPopupWindow.getNoticeDeleteAndReadPop(this,
					mCurrentProviceName, mCurrentCityName).showAtLocation(
					(View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.submit:
			// With an empty phone, this case does nothing and shows no toast.
			if (!StringUtils
					.isEmpty(input_phone_number_edit.getText().toString())) {
				submitMobileCode(please_input_user_code_edit.getText()
						.toString());
			}
			break;
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		// A reply is forwarded only when the base handler returns true. It is passed on with its
		// request number, result flag and body to SendMessage with this class's handler.
		if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies without a result are dropped here. An empty body is also ignored. A body that is
		// not JSON or has no "code" shows no toast; for request 22 it enables the code button again.
		if (msg.getData().getBoolean("flag_ResultNotNUll")) {
			String json_result = (String) msg.obj;
			// Reply to the code request sent by getCodeByMobile.
			if (msg.what == 22) {
				if (!StringUtils.isEmpty(json_result)) {
					try {
						JSONObject jsonO = new JSONObject(json_result);
						if ("0".equals(jsonO.getString("code"))) {
							Toast.makeText(this, "验证码获取成功!", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(this, "验证码获取错误!", Toast.LENGTH_SHORT)
									.show();
							get_code_btn.setEnabled(true);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						get_code_btn.setEnabled(true);
					}
				}
			} else if (msg.what == 23) {
				// Reply to the registration sent by submitRegistered.
				if (!StringUtils.isEmpty(json_result)) {
					try {
						JSONObject jsonO = new JSONObject(json_result);
						if ("0".equals(jsonO.getString("code"))) {
							Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
							// setPackage limits the broadcast to receivers in this app. It carries
							// the phone as "userName" and the password as "pwd".
							Intent intent = new Intent("com.skysoft.auto.login.aciton");
							intent.setPackage(getPackageName());
							intent.putExtra("userName",
									input_phone_number_edit.getText()
											.toString());
							intent.putExtra("pwd",
									please_input_password_edit.getText()
											.toString());
							sendBroadcast(intent);
							finish();
						} else {
							// On a non-"0" code, the server's "error" text is shown. If "error" is
							// absent, a JSONException is thrown and caught, and no toast appears.
							Toast.makeText(getApplicationContext(), jsonO.getString("error"), Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what==30){
				// Reply to the code check. Only a "0" code goes on to submitRegistered, so the
				// form is sent only after the server accepts the code.
				if (!StringUtils.isEmpty(json_result)) {
					try {
						JSONObject jsonO = new JSONObject(json_result);
						if ("0".equals(jsonO.getString("code"))) {
							submitRegistered();
						} else {
							// Enabling the button again lets the user ask for a fresh code.
							get_code_btn.setEnabled(true);
							Toast.makeText(this, "手机验证码已过期，请重新获取手机验证码", Toast.LENGTH_SHORT)
							.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Returns false on every path.
		return false;
	}

	public void setCurentCityAndCode(String mCurrentProviceName,
			String mCurrentCityName) {
		// Index 0 of the result is taken as the province code and index 1 as the city code. On a
		// null result, the earlier names, codes and button text are all kept.
		String[] provinceAndCity = addressUtil.getProvinceAndCityCodes(
				mCurrentProviceName, mCurrentCityName);
		if (provinceAndCity != null) {
			this.mCurrentProviceName = mCurrentProviceName;
			this.mCurrentCityName = mCurrentCityName;
			this.provinceCode = provinceAndCity[0];
			this.cityCode = provinceAndCity[1];
			// The two names are joined with no separator. This text is what submitMobileCode tests
			// for an empty area.
			please_input_user_area_btn.setText(mCurrentProviceName
					+ mCurrentCityName);
		}
	}
    /**
     * 根据手机号获取验证码
     * @param mobile
     */
	public void getCodeByMobile(String mobile) {
		// Wraps the phone in a MobileDataInfo, serialises it with gson and sends it as request 22.
		// The reply is handled in handleMessage under what == 22.
		MobileDataInfo request = new MobileDataInfo();
		request.setData(mobile);
		request.setServiceCode("com.ptpec.crm.service.tomobile.ToMobileRegisterService,mobileVerify");
		startBaseGoServerThread(gson.toJson(request), 22, this, false);
	}

	/**
	 * 判断验证码是否正确 MobileCode 验证码
	 * 
	 * @param MobileCode
	 */
	public void submitMobileCode(String MobileCode) {
		// Fields are checked in a fixed order: phone, user name, true name, ID number, area, code,
		// repeated password, then equality. The first failure shows a toast, using the field's
		// hint for the empty checks, and nothing is sent.
		if (StringUtils.isEmpty(input_phone_number_edit.getText().toString())) {
			Toast.makeText(this, input_phone_number_edit.getHint().toString(), Toast.LENGTH_SHORT)
					.show();
		} else if (StringUtils.isEmpty(please_input_user_name_edit.getText()
				.toString())) {
			Toast.makeText(this, please_input_user_name_edit.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(please_input_user_true_name_edit
				.getText().toString())) {
			Toast.makeText(this,
					please_input_user_true_name_edit.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(please_input_idn_edit.getText()
				.toString())) {
			Toast.makeText(this, please_input_idn_edit.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(please_input_user_area_btn.getText()
				.toString())) {
			Toast.makeText(this, please_input_user_area_btn.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(please_input_user_code_edit.getText()
				.toString())) {
			Toast.makeText(this, please_input_user_code_edit.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		}else if (StringUtils.isEmpty(please_input_rep_password_edit.getText()
				.toString())) {
			Toast.makeText(this, please_input_rep_password_edit.getHint().toString(),
					Toast.LENGTH_SHORT).show();
		}else if (!please_input_password_edit.getText()
				.toString()
				.equals(please_input_rep_password_edit.getText()
						.toString())) {
			Toast.makeText(this,
					"两次输入的密码不一致!",
					Toast.LENGTH_SHORT).show();
		} else {
			// Request 30 is sent only from this branch, after every check has passed.
			MobileDataInfo request = new MobileDataInfo();
			request.setData(MobileCode);
			request.setServiceCode("com.ptpec.crm.service.tomobile.ToMobileRegisterService,mobilecodeVerify");
			startBaseGoServerThread(gson.toJson(request),30 , this, false);
		}
	}

	/**
	 * 完成注册
	 */
	public void submitRegistered() {
		// Builds a JSON object from the form text and the stored area codes, puts it as a string
		// in the request's data and sends it as request 23.
		MobileDataInfo request = new MobileDataInfo();
	    JSONObject jsonparam = new JSONObject();
	    try {
			jsonparam.put("certNo", please_input_idn_edit.getText().toString());
			jsonparam.put("mobile",  input_phone_number_edit.getText().toString());
			jsonparam.put("newPwd",  please_input_password_edit.getText().toString());
			jsonparam.put("username", please_input_user_name_edit.getText().toString());
			jsonparam.put("name", please_input_user_true_name_edit.getText().toString());
			// The province and city codes are empty strings unless setCurentCityAndCode accepted a
			// pair.
			jsonparam.put("province", provinceCode);
			jsonparam.put("city", cityCode);
			// 未选择性别时使用默认选项
			jsonparam.put("sex", sexCodes[radioOnClick != null ? radioOnClick.getIndex() : 0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    request.setData(jsonparam.toString());
		request.setServiceCode("com.ptpec.crm.service.tomobile.newversion.BjoilRegisterService,saveNewRegInfo");
		startBaseGoServerThread(gson.toJson(request), 23, this, false);
	}

	public void closeKeyBords() {
		// Hides the soft keyboard using the window tokens of the phone, user name, true name and
		// both password fields.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input_phone_number_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(please_input_user_name_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(
				please_input_user_true_name_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(
				please_input_password_edit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(
				please_input_rep_password_edit.getWindowToken(), 0);
	}

	/**
	 * 单选框控制器
	 * 
	 */
	class RadioOnClick implements DialogInterface.OnClickListener {
		/**
		 * Position of the selected sex. It starts at the value given to the constructor, which
		 * onClick sets to 0.
		 */
		private int index;

		public RadioOnClick(int index) {
			this.index = index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public int getIndex() {
			return index;
		}

		public void onClick(DialogInterface dialog, int whichButton) {
			// whichButton is the position of the tapped row. For example, 1 sets the second name
			// on the button and later sends sexCodes[1], "1".
			setIndex(whichButton);
			please_input_user_sex_btn.setText(sexNames[index]);
		
			dialog.dismiss();
		
		}
	}
}
