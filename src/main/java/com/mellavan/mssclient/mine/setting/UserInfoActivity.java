/*
 * Shows and edits the profile of the member whose id is held in MSSIApplication.userInfo. onCreate
 * builds the views in an editable state, parses the bundled province and city XML into
 * provinceList, and asks the server for the member detail. The reply comes back through
 * httpMessageHandle and handleMessage, which fill the views and keep the parsed record in
 * currEditUser. Picker dialogs and the region popup write their chosen keys and codes into
 * currEditUser, while the free-text fields are read only at save time. serverRequestSaveUserInfo
 * validates and sends the update; a successful reply copies the saved fields into the
 * application's cached user, persists it as JSON and closes the screen.
 */
package com.mellavan.mssclient.mine.setting;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.ProvinceModel;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.service.XmlParserHandler;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;
import com.mellavan.mssclient.mine.shippingaddress.view.propwidow.SkShoppingPopupWindow;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.modal.UserInfoCollector;
import com.mellavan.mssclient.widget.UserInfoSelector;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnAddressSelectListener so that the region popup reports the chosen province and city
 * back through onSelected.
 */
public class UserInfoActivity  extends BaseActivity implements SkShoppingPopupWindow.OnAddressSelectListener{
	
	private AddressUtil addressUtil;
	private UserInfoCollector.InfoType mSelectType;
	private SkShoppingPopupWindow skShoppingPopupWindow;
	/**
	 * 所有省
	 */
	private List<ProvinceModel> provinceList = null;
	/**
	 * pageSate starts at STATE_VIEW, but initViews ends with showEditState, so the screen opens
	 * editable anyway. The flag only changes in onClick and after a successful save.
	 */
	private final  int STATE_VIEW = 0;
	private final int STATE_EDIT = 1;
	private int pageSate = STATE_VIEW;
	private TextView tv_number = null;
	private TextView tv_id_card = null;

	private TextView tv_mem_name = null;
	private TextView tv_district = null;
	private EditText tv_address = null;
	private EditText tv_post_card = null;
	private EditText tv_company_name = null;
	private TextView tv_car_num = null;
	private TextView tv_education = null;
	private TextView tv_child = null;
	private TextView tv_income = null;
	private TextView tv_work = null;
	private TextView tv_marital_status = null;
	private TextView tv_gender = null;
	private Button save_btn = null;
	/**
	 * These names are what tv_district shows. The province name is also what the save looks up in
	 * provinceList to produce provid.
	 */
	private String mCurrentProviceName = "";
	private String mCurrentCityName = "";
	/**
	 * Codes are held as strings, either from the server record or from AddressUtil. cityCode is
	 * sent unchanged as cityid on save.
	 */
	private String provinceCode = "";
	//城市编码
	private String cityCode = "";
	
	
	/**
	 * Stays null until the member detail arrives, and saving and picker clicks are refused until
	 * then. It collects every edited value, so the cache update after a successful save can copy
	 * from it.
	 */
	private UserInfo currEditUser = null;
	private UserInfoCollector infoCollector = null;
	private UserInfoSelector mSelector = null;
	/**
	 * A new dialog is created for each request, and handleMessage dismisses the current one for
	 * any message.
	 */
	private ProgressDialog ajaxDialog = null;
	
	

	
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		addressUtil = new AddressUtil(this);
		infoCollector = new UserInfoCollector();
		skShoppingPopupWindow = new SkShoppingPopupWindow();
		// The popup needs both its context and this listener set before onClick shows it.
		skShoppingPopupWindow.setContext(this);
		skShoppingPopupWindow.setmAddressSelectListener(this);
		// Views must be bound before the request starts, because the reply writes straight into
		// them. provinceList must also be filled before any save, since the save looks provinces
		// up in it.
		initViews();
		initProvinceDatas();
		serverRequestUserInfo();
	
	}
	

	/**
	 * 解析省市区的XML数据
	 */

	protected void initProvinceDatas()
	{
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			// The stream is closed only after a successful parse, because the close sits inside
			// the try block.
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			provinceList = handler.getDataList();
		} catch (Throwable e) {
			// Any failure, including parser setup errors, is only printed, and provinceList then
			// keeps its null value.
			e.printStackTrace();
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// Hands the raw result to the base class's handler. It comes back into handleMessage with
		// api_type as msg.what and the JSON string as msg.obj.
		SendMessage(handler, api_type, flag_ResultNotNUll, json_result);
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Dismissed first so that the spinner closes whatever the result, including a JSON parse
		// failure.
		if(ajaxDialog!= null) {
			ajaxDialog.dismiss();
		}
		
		switch (msg.what) {
		case MOB_REQUEST_MEM_INFO:
			
			try {
				String json_result = (String) msg.obj;
                Log.d("UserInfoActivity", "用户信息："+json_result);
                JSONObject jsonObject = new JSONObject(json_result);
				// Only code "1" counts as failure here; any other code is treated as success. A
				// missing "code" or "success" key throws JSONException, which is only printed.
				if(jsonObject.getString("code").equals("1")){
					Toast.makeText(this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
				}else{
					// gson is not declared in this class and comes from the base class. The
					// "success" value is itself a JSON string that is mapped to UserInfo.
					UserInfo userInfo = gson.fromJson(jsonObject.getString("success"), UserInfo.class);
					currEditUser = userInfo;
					updataUserInfo(userInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		    break;
		case MOB_MEMBER_EDIT_CODE:
			
			try {
				String json_result = (String) msg.obj;
				JSONObject jsonObject = new JSONObject(json_result);
				// For the edit reply only "0" means saved, so the success test is the opposite of
				// the one in the fetch branch.
				if(jsonObject.getString("code").equals("0")){
					pageSate = STATE_VIEW;
					updataCacheUserInfo();
					Toast.makeText(this, "保存用户信息成功", Toast.LENGTH_SHORT).show();
					// Closes the screen after the cache is updated, so callers see the new values.
					finish();
				}else{
					Toast.makeText(this, "保存用户信息失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    break;
		default:
			break;
		}
		// Returning false tells the handler this message was not consumed here.
		return false;
	}
	
	/**
	 * Copies the 14 editable and identity fields from currEditUser into the application-wide
	 * UserInfo, then stores the whole object as JSON under "userInfo". Fields not listed, such as
	 * name and mobile, keep their cached values.
	 */
	private void updataCacheUserInfo(){
		UserInfo user = ((MSSIApplication)this.getApplication()).getUserInfo();
		user.setProvid(currEditUser.getProvid());
		user.setCityid(currEditUser.getCityid());
		user.setAddress(currEditUser.getAddress());
		user.setPostcode(currEditUser.getPostcode());
		user.setUnitname(currEditUser.getUnitname());
		user.setMonincome(currEditUser.getMonincome());
		user.setSex(currEditUser.getSex());
		user.setOccupation(currEditUser.getOccupation());
		user.setMemdetid(currEditUser.getMemdetid());
		user.setUserid(currEditUser.getUserid());
		user.setCarnum(currEditUser.getCarnum());
		user.setEducation(currEditUser.getEducation());
		user.setChildren(currEditUser.getChildren());
		user.setMatrimony(currEditUser.getMatrimony());
		SharedPreferencesUtils.put(this, "userInfo", gson.toJson(user));
	}
	
	private void updataUserInfo(UserInfo userInfo){
		tv_mem_name.setText(userInfo.getName());
		// The mobile number comes from the static MSSIApplication.userInfo, not from the reply.
		// Masked with 3 kept at each end, "13812345678" becomes "138*****678".
		tv_number.setText(""+hideNumber(3,3,MSSIApplication.userInfo.getMobile()));
		tv_id_card.setText(""+hideNumber(4,3,userInfo.getCertnum()));
		provinceCode = userInfo.getProvid();
		cityCode = userInfo.getCityid();
		String provinceName = "";
		String cityName = "";
		try {
			// An empty or non-numeric code throws NumberFormatException, which is logged; the name
			// then stays "" and tv_district shows only the parts that did resolve.
			provinceName = addressUtil.getProvinceName(Integer.parseInt(provinceCode));
		} catch (Exception e) {
			Log.d("省份编码转换成名称出错",e.getMessage());
		}
		mCurrentProviceName = provinceName;
		try {
			cityName = addressUtil.getCityName(Integer.parseInt(provinceCode),Integer.parseInt(cityCode));
		} catch (Exception e) {
			Log.d("城市编码转换成名称出错",e.getMessage());
		}
		mCurrentCityName = cityName;
		tv_district.setText(mCurrentProviceName+" "+mCurrentCityName);
		tv_address.setText(TextUtils.isEmpty(userInfo.getAddress())?"":userInfo.getAddress());
		tv_post_card.setText(TextUtils.isEmpty(userInfo.getPostcode())?"":userInfo.getPostcode());
		tv_company_name.setText(TextUtils.isEmpty(userInfo.getUnitname())?"":userInfo.getUnitname());
		// Each picker field stores a key on the record, and infoCollector.getValue turns it into
		// the text shown. The "" + prefix makes a null result display as "null" rather than throw.
		tv_car_num.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_CAR_NUM, userInfo.getCarnum()));
		tv_education.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_EDUCATION, userInfo.getEducation()));
		tv_child.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_CHILD, userInfo.getChildren()));
		tv_income.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_INCOME, userInfo.getMonincome()));
		tv_work.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_WORK, userInfo.getOccupation()));
		tv_marital_status.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_MATRIMONY, userInfo.getMatrimony()));
		tv_gender.setText(""+infoCollector.getValue(UserInfoCollector.InfoType.TYPE_SEX, userInfo.getSex()));
	}
	/**
	 * 脱敏处理
	 * @param numberStr
	 * @param start
	 * @param end
     * @return
     */
	private String hideNumber(int start, int end, String numberStr){
		String temp = "";
		if (TextUtils.isEmpty(numberStr)) {
			temp = "";
		} else {
			// Strings no longer than start + end are returned unmasked. Only digits in the middle
			// are replaced, so the ID number "11010119900307123X" with start 4 and end 3 keeps
			// "1101", masks eleven digits and keeps "23X".
			if (numberStr.length() > (start+end)) {
				temp = numberStr.substring(0, start) + numberStr.substring(start,numberStr.length()-end).replaceAll("\\d","*")+  numberStr.substring(numberStr.length()-end,numberStr.length());
			} else {
				temp = numberStr;
			}
		}
		return temp;
	}
	
	private void initViews(){
		initTopBar();
		
		save_btn = (Button) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(this);
		
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		
		tv_mem_name = (TextView) findViewById(R.id.tv_mem_name);
		tv_district = (TextView) findViewById(R.id.tv_district);
		tv_district.setOnClickListener(this);
		tv_address = (EditText) findViewById(R.id.tv_address);
		tv_post_card = (EditText) findViewById(R.id.tv_post_card);
		tv_company_name = (EditText) findViewById(R.id.tv_company_name);
		tv_car_num = (TextView) findViewById(R.id.tv_car_num);
		tv_car_num.setOnClickListener(this);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_education.setOnClickListener(this);
		tv_child = (TextView) findViewById(R.id.tv_child);
		tv_child.setOnClickListener(this);
		tv_income = (TextView) findViewById(R.id.tv_income);
		tv_income.setOnClickListener(this);
		tv_work = (TextView) findViewById(R.id.tv_work);
		tv_work.setOnClickListener(this);
		tv_marital_status = (TextView) findViewById(R.id.tv_marital_status);
		tv_marital_status.setOnClickListener(this);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_gender.setOnClickListener(this);
		// Called last so that every field it touches is already bound; this also replaces the
		// "edit" title text that initTopBar set with "save".
		showEditState();
	}

	private void initTopBar(){
		setTitleBarCenterText(R.string.user_info);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		setTitleBarRightText(R.string.edit);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
	}
	
	/**
	 * Wraps the record so that Gson serialises the payload as {"memDetail": {...}}.
	 */
	class MobileDataInfoImpl {
		public UserInfo memDetail;

	}

	/**
	 * 请求服务器
	 */
	private void serverRequestUserInfo(){
		MobileDataInfo request = new MobileDataInfo();
		InputObject inputObject = new InputObject();
		// The request only carries the user id; Gson turns it into the data string inside the
		// outer MobileDataInfo envelope.
		inputObject.setUserid(MSSIApplication.userInfo.getUserid());
		request.setData(new Gson().toJson(inputObject));
		request.setServiceCode("com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,findMemDetail");
		// MOB_REQUEST_MEM_INFO is the tag that later routes the reply to the fetch branch of
		// handleMessage.
		startBaseGoServerThread(new Gson().toJson(request), MOB_REQUEST_MEM_INFO,UserInfoActivity.this,false);
		ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
		ajaxDialog.show();
	}
	/**
	 * 请求服务器
	 */
	private void serverRequestSaveUserInfo(){
		// Without a loaded record there are no picker keys to send, so the save stops here.
		if(currEditUser == null){
			Toast.makeText(this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Every visible field must be non-empty, including the picker labels, before the postcode
		// is checked.
		if(TextUtils.isEmpty(tv_district.getText().toString()) ||
		   TextUtils.isEmpty(tv_address.getText().toString())  ||
		   TextUtils.isEmpty(tv_post_card.getText().toString()) ||
		   TextUtils.isEmpty(tv_company_name.getText().toString())  ||
		   TextUtils.isEmpty(tv_car_num.getText().toString())  ||
		   TextUtils.isEmpty(tv_education.getText().toString()) ||
		   TextUtils.isEmpty(tv_child.getText().toString()) ||
		   TextUtils.isEmpty(tv_income.getText().toString()) ||
		   TextUtils.isEmpty(tv_work.getText().toString())||
		   TextUtils.isEmpty(tv_marital_status.getText().toString())   ||
		   TextUtils.isEmpty(tv_gender.getText().toString()) ){
			   Toast.makeText(getApplicationContext(),"请将所有信息填写完整在保存", Toast.LENGTH_SHORT).show();
		}else{
			String  zipCode = tv_post_card.getText().toString();
			// The postcode must be six digits with a non-zero first digit; see isZipNO.
			if(!TextUtils.isEmpty(zipCode) && !isZipNO(zipCode)){
				Toast.makeText(this,"邮编不合法",Toast.LENGTH_SHORT).show();
			}else{
				MobileDataInfo request = new MobileDataInfo();
				UserInfo user = new UserInfo();
				user.setOccupation(currEditUser.getOccupation());
				user.setPostcode(zipCode);
				// The three free-text values are written into currEditUser as well as the request,
				// so that updataCacheUserInfo copies them after a successful reply.
				currEditUser.setPostcode(zipCode);
				user.setUnitname(tv_company_name.getText().toString());
				currEditUser.setUnitname(tv_company_name.getText().toString());
				user.setAddress(tv_address.getText().toString());
				currEditUser.setAddress(tv_address.getText().toString());
				user.setMonincome(currEditUser.getMonincome());
				user.setSex(currEditUser.getSex());
				user.setMemdetid(currEditUser.getMemdetid());
				user.setUserid(currEditUser.getUserid());
				//城市ID
				user.setCityid(cityCode);
				
				user.setChildren(currEditUser.getChildren());
				
				user.setCarnum(currEditUser.getCarnum());
				
				user.setEducation(currEditUser.getEducation());
				user.setMatrimony(currEditUser.getMatrimony());
				
				//服务省份ID
				user.setProvid(queyProviceId(mCurrentProviceName));

				MobileDataInfoImpl impl = new MobileDataInfoImpl();
				impl.memDetail = user;
				try {
					request.setData(new Gson().toJson(impl));
					request.setServiceCode("com.ptpec.mobile.service.bjhttp.ToMobileFromCmiMemInfoService,updateMemDetail");
					// MOB_MEMBER_EDIT_CODE routes the reply to the edit branch of handleMessage,
					// which reports the result and closes the screen on success.
					startBaseGoServerThread(new Gson().toJson(request), MOB_MEMBER_EDIT_CODE,UserInfoActivity.this,false);
					ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
					ajaxDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		}
	}
	//根据省份返回ID
	private String queyProviceId(String provinceName){
		String codeId = "";
	    // Linear search that returns the code of the first province whose name matches exactly, or
	    // "" when none does.
	    for(int i=0;i<provinceList.size();i++){
	    	if(provinceList.get(i).getName().equals(provinceName)){
	    		codeId = provinceList.get(i).getProvinceCode();
	    		break;
	    	}
	    }
	    return codeId;
	}
	//根据城市名称返回城市ID
	private String queyCityId(String cityName){
		String cityId = "";
	    for(int i=0;i<provinceList.size();i++){
	    	// break leaves only the inner loop, so the scan carries on through later provinces,
	    	// and a later city with the same name replaces the earlier result. Returns "" if
	    	// nothing matches.
	    	for(int j=0;j<provinceList.get(i).getCityList().size();j++){
	    		if(provinceList.get(i).getCityList().get(j).getName().equals(cityName)){
	    			cityId = provinceList.get(i).getCityList().get(j).getCityCode();
	    			break;
	    		}
	    	}
	    }
	    return cityId;
	}
	
	/**
	 * 邮编验证
	 * @param zipString
	 */
	public static boolean isZipNO(String zipString) {
		// Six digits whose first is 1 to 9: "100000" matches, while "012345" and "10000" do not.
		// The pattern is compiled again on every call.
		String str = "^[1-9][0-9]{5}$";
		// 编译正则表达式
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(zipString);
		// 字符串是否与正则表达式相匹配
		return matcher.matches();
	}


	@Override
	public void onClick(View v) {
		// The base class sees the click first, before the view-specific handling below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.save_btn:
			serverRequestSaveUserInfo();
			break;
		case R.id.layout_titlebar_left:
			super.onBackPressed();
			break;
		case R.id.layout_titlebar_right:
			// Both branches save. In view state the flag moves to STATE_EDIT after the save call
			// has returned.
			if(pageSate == STATE_VIEW){
				serverRequestSaveUserInfo();
				pageSate = STATE_EDIT;
			}else{
				serverRequestSaveUserInfo();
			}
			break;
		case R.id.tv_gender:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_SEX,infoCollector.sex);
			break;
		case R.id.tv_marital_status:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_MATRIMONY,infoCollector.matrimony);
			break;
		case R.id.tv_work:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_WORK,infoCollector.occupation);
			break;
		case R.id.tv_income:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_INCOME,infoCollector.monIncome);
			break;
		case R.id.tv_child:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_CHILD,infoCollector.children);
			break;
		case R.id.tv_education:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_EDUCATION,infoCollector.education);
			break;
		case R.id.tv_car_num:
			showSelectDialog(UserInfoCollector.InfoType.TYPE_CAR_NUM,infoCollector.carNumber);
			break;
		case R.id.tv_district:
			// Passes the current names to the popup and shows it at the bottom of R.id.main. The
			// choice returns through onSelected.
			skShoppingPopupWindow.getNoticeDeleteAndReadPop(this,mCurrentProviceName,mCurrentCityName).showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Reads mSelectType, which showSelectDialog sets before opening the dialog. The key is stored
	 * on the record to be sent, and the value is only displayed.
	 */
	private UserInfoSelector.OnDialogItemClickListener listener_info_click = new UserInfoSelector.OnDialogItemClickListener() {
		@Override
		public void onClick(int position, UserInfoCollector.ModInfo info) {
			// Choices made before the member detail has loaded are dropped, because there is no
			// record to hold the key.
			if(currEditUser == null){
				return;
			}
			switch (mSelectType) {
			case TYPE_CAR_NUM:
				currEditUser.setCarnum(info.key);
				tv_car_num.setText(info.value);
				break;

			case TYPE_EDUCATION:
				currEditUser.setEducation(info.key);
				tv_education.setText(info.value);
				break;
			case TYPE_CHILD:
				currEditUser.setChildren(info.key);
				tv_child.setText(info.value);
				break;
			case TYPE_INCOME:
				currEditUser.setMonincome(info.key);
				tv_income.setText(info.value);
				break;
			case TYPE_WORK:
				currEditUser.setOccupation(info.key);
				tv_work.setText(info.value);
				break;

			case TYPE_MATRIMONY:
				currEditUser.setMatrimony(info.key);
				tv_marital_status.setText(info.value);
				break;
			case TYPE_SEX:
				currEditUser.setSex(info.key);
				tv_gender.setText(info.value);
				break;

			default:
				break;
			}
		}
	};
	
	
	private void showSelectDialog(UserInfoCollector.InfoType selectType, ArrayList<UserInfoCollector.ModInfo> data){
		// Must be set before the dialog appears, since the shared click listener decides which
		// field to update from it.
		mSelectType = selectType;
		// A new selector is built for every click, bound to that field's option list.
		mSelector = new UserInfoSelector(this);
		mSelector.setDialogListener(listener_info_click);
		mSelector.setData(data);
		mSelector.show();
	}
	

	
	/**
	 * 设置当前省市编码
	 * @param mCurrentProviceName
	 * @param mCurrentCityName
	 */
	public void setCurentCityAndCode(String mCurrentProviceName,String mCurrentCityName){
		// codes[0] becomes the province code and codes[1] the city code. A null result leaves the
		// names, codes and label unchanged.
		String[] codes  = addressUtil.getProvinceAndCityCodes(mCurrentProviceName,mCurrentCityName);
		if(codes!= null){
			// The parameters shadow the fields, so this. is needed to update the stored names.
			this.mCurrentProviceName = mCurrentProviceName;
			this.mCurrentCityName = mCurrentCityName;
			provinceCode = codes[0];
			cityCode = codes[1];
			tv_district.setText(mCurrentProviceName+" "+mCurrentCityName);
			// When no record is loaded yet, only the fields and label change. A later
			// member-detail reply then overwrites them from the server.
			if(currEditUser != null){
				currEditUser.setProvid(provinceCode);
				currEditUser.setCityid(cityCode);
			}
		}
	}
	
	/**
	 * Read-only layout: hides the save button, darkens the fixed fields, and stops the pickers and
	 * text boxes from taking input.
	 */
	private void showViewState(){
		setTitleBarRightText(R.string.edit);
		save_btn.setVisibility(View.GONE);
		tv_number.setTextColor(Color.parseColor("#333333"));
		tv_id_card.setTextColor(Color.parseColor("#333333"));
		tv_mem_name.setTextColor(Color.parseColor("#333333"));
		tv_district.setClickable(false);
		tv_address.setEnabled(false);
		tv_post_card.setEnabled(false);
		tv_company_name.setEnabled(false);
		tv_car_num.setClickable(false);
		tv_education.setClickable(false);
		tv_child.setClickable(false);
		tv_income.setClickable(false);
		tv_work.setClickable(false);
		tv_marital_status.setClickable(false);
		tv_gender.setClickable(false);
	}
	
	/**
	 * Reverse of showViewState. The fixed name, mobile and ID fields turn grey while the editable
	 * ones accept input.
	 */
	private void showEditState(){
		save_btn.setVisibility(View.VISIBLE);
		setTitleBarRightText(R.string.save);
		tv_number.setTextColor(Color.parseColor("#999999"));
		tv_id_card.setTextColor(Color.parseColor("#999999"));
		tv_mem_name.setTextColor(Color.parseColor("#999999"));
		tv_district.setClickable(true);
		tv_address.setEnabled(true);
		tv_post_card.setEnabled(true);
		tv_company_name.setEnabled(true);
		tv_car_num.setClickable(true);
		tv_education.setClickable(true);
		tv_child.setClickable(true);
		tv_income.setClickable(true);
		tv_work.setClickable(true);
		tv_marital_status.setClickable(true);
		tv_gender.setClickable(true);
	}
	
	@Override
	public void onSelected(String mCurrentProviceName,String mCurrentCityName){
		// Popup callback. It only changes state when AddressUtil returns codes for the chosen
		// pair.
		setCurentCityAndCode(mCurrentProviceName,mCurrentCityName);
	}
}
