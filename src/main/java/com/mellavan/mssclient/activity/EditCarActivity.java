/*
 * Lets the user edit an already registered car and send the changes to a remote API. onCreate
 * binds the views and click listeners, then fills the form from a serialized car record passed in
 * the launching intent, keeping its brand, product, style, fuel and object ids in fields. Taps
 * open a dialog for the plate's region prefix, a dialog for fuel type, a date picker, and child
 * activities for brand, product and style whose results overwrite those ids in onActivityResult.
 * Save checks the fields, builds a "modVehicle" JSON command with Gson and posts it; a zero result
 * code makes the activity return RESULT_OK and finish.
 */
package com.mellavan.mssclient.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CarInfo;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.CarBrandActivity;
import com.mellavan.mssclient.carlife.activity.CarProductActivity;
import com.mellavan.mssclient.carlife.activity.CarStyleActivity;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.app.ui.widget.OFDatePicker;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改车辆信息的界面
 */
@Deprecated
public class EditCarActivity extends BaseActivity {
	
	/**
	 * Region prefixes offered for the first character of the plate; the index the dialog reports
	 * is looked up directly in this array.
	 */
	private static final String[] loctions = {"京", "津", "冀", "晋", "蒙", "辽","吉",
		"黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂","琼", 
		"陕", "甘", "青", "宁", "新", "渝", "川", "黔", "滇", "藏" };
	/**
	 * Fuel labels by position: setDates and selectOilType map indices 0, 1 and 2 to server codes
	 * "90", "93" and "97", and index 3 to "0".
	 */
	private static final String[] OIL_TYPE = {"90号","93号","97号","柴油"};
	 /** 选品牌的内部请求码 */
	private static final int SELECT_BRAND_REQUEST = 102;
	 /** 选车款的内部请求码 */
	private static final int SELECT_PRODUCT_REQUEST = 103;
	/** 选车型的内部请求码 */
	private static final int SELECT_STYLE_REQUEST = 104;
	
	private EditText carNO;
	private TextView carNOLocation;
	private ImageView selectBrand;// 选择车辆品牌的图标
	private TextView carBrand;  //品牌
	private ImageView selectProduct;// 选择车款的图标
	private TextView carProduct;  //车款
	private ImageView selectStyle;// 选择车型的图标
	private TextView carStyle;   //车型
	private TextView carOilType;//燃油类型
	private TextView selectDate;// 选择车辆上牌的时间
	//上牌时间选择控件
	private OFDatePicker mDatePicker ;
	//存储所选日期的文本
	private String selecteDate;
	/**
	 * Year, month and day parts of the last picked date, split on "-".
	 */
	private String[] selecteDateTime;
	
	private Button save;
	
	//用于存储用户选择的车辆品牌、车款、车型的id
	private String brandId;
	private String productId;
	private String styleId;
	/**
	 * Holds the server fuel code such as "93", not the label shown on screen.
	 */
	private String oilTypeId;//燃油类型
	
	/**
	 * Created on the first submit and reused for later ones.
	 */
	private ProgressDialog sloadDialog;
	/**
	 * Server id of the car being edited, copied from the incoming record and sent back as objId
	 * with the changes.
	 */
	private String objId;
	
	
	/**
	 * Intent extra key under which callers pass the serializable car detail.
	 */
	public static final String EDIT_CAR_INFO="editCarInfo";
	//定义弹出的对话框
	private AlertDialog oilTypeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_car);
		initActionBar();
		initViews();
		initEvents();
		// Must run after initViews, because setDates writes into the views found there.
		getDatas();
	}

	/**
	 * 获得activity传进来的车辆信息
	 */
	private void getDatas() {
		CarInfo.Detail.CarDetialInfo carDetialInfo = (CarInfo.Detail.CarDetialInfo) getIntent().getSerializableExtra(EDIT_CAR_INFO);
		// With no record the form stays as laid out and all ids stay null, so saving is blocked by
		// the checks.
		if(carDetialInfo==null){
			Log.d("修改车辆信息", "获得activity传过来的数据为null");
			return;
		}else{
			setDates(carDetialInfo);
		}
	}

	private void setDates(CarInfo.Detail.CarDetialInfo carDetialInfo) {
		// Splits the plate after its first character, e.g. "京A12345" becomes prefix "京" and rest
		// "A12345"; an empty plate leaves both views as they are.
		String no = carDetialInfo.lpno;
		if(!TextUtils.isEmpty(no)){
			String noFirst = no.substring(0, 1);
			String noLast = no.substring(1);
			Log.d("编辑车辆","noFirst:"+noFirst+"--noLast:"+noLast);
			carNOLocation.setText(noFirst);
			carNO.setText(noLast);
		}
		carBrand.setText(carDetialInfo.brandName);
		carProduct.setText(carDetialInfo.productName);
		carStyle.setText(carDetialInfo.styleName);
		String oilType = carDetialInfo.fuelType;
		String oilTypeName="";
		// A null code is treated as empty so the equals calls below cannot throw; any code not
		// listed gives an empty label.
		if(oilType == null){
			oilType = "";
		}
		if(oilType.equals("0")){
			oilTypeName=OIL_TYPE[3];
		}else if(oilType.equals("90")){
			oilTypeName=OIL_TYPE[0];
		}else if(oilType.equals("93")){
			oilTypeName=OIL_TYPE[1];
		}else if(oilType.equals("97")){
			oilTypeName=OIL_TYPE[2];
		}
		carOilType.setText(oilTypeName);
		// Concatenating with "" turns registTime into text whatever its type.
		selectDate.setText(""+carDetialInfo.registTime);
		
		brandId = carDetialInfo.brandId;
		productId = carDetialInfo.productId;
		styleId = carDetialInfo.styleId;
		// The raw code, possibly "", is kept, so saveForCheck asks for a fuel type until a known
		// one is chosen.
		oilTypeId = oilType;
		objId = carDetialInfo.objId;
	}

	private void initEvents() {
		// Every listener is the activity itself; onClick dispatches on the view id.
		carNOLocation.setOnClickListener(this);
		selectBrand.setOnClickListener(this);
		carBrand.setOnClickListener(this);
		selectProduct.setOnClickListener(this);
		carProduct.setOnClickListener(this);
		selectStyle.setOnClickListener(this);
		carStyle.setOnClickListener(this);
		save.setOnClickListener(this);
		selectDate.setOnClickListener(this);
		carOilType.setOnClickListener(this);
	}

	private void initActionBar() {
		setTitleBarCenterText("编辑车辆");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		carNO = (EditText) findViewById(R.id.add_car_no);
		carNOLocation = (TextView) findViewById(R.id.add_car_location);
		selectBrand = (ImageView) findViewById(R.id.add_car_select_brand);
		carBrand = (TextView) findViewById(R.id.add_car_carbrand);
		selectProduct = (ImageView) findViewById(R.id.add_car_select_product);
		carProduct = (TextView) findViewById(R.id.add_car_product);
		selectStyle = (ImageView) findViewById(R.id.add_car_select_style);
		carStyle = (TextView) findViewById(R.id.add_car_style);
		carOilType = (TextView) findViewById(R.id.add_car_oil_type);
		selectDate = (TextView) findViewById(R.id.add_car_select_date);
		save = (Button) findViewById(R.id.add_car_save);
	}
	/**保存之前校验车辆信息*/
	private void saveForCheck(){
		// The checks run in order and only the first failing one shows a toast; nothing is sent
		// unless all pass. The date check compares against the placeholder text, so a date filled
		// from the record counts as chosen.
		String sCarNO = carNO.getText().toString().trim();
		String sCarNOFirst = carNOLocation.getText().toString();
		if (TextUtils.isEmpty(sCarNO)) {
			ToastUtils.showToast_short(this, "请填写车牌号");
		}else if (TextUtils.isEmpty(brandId) || TextUtils.isEmpty(productId)
				|| TextUtils.isEmpty(styleId)) {
			ToastUtils.showToast_short(this, "请选择车辆品牌");
		}else if(TextUtils.isEmpty(oilTypeId)){
			ToastUtils.showToast_short(this, "请选择燃油类型");
		}
		else if (selectDate.getText().toString().trim().equals("请选择日期")) {
			ToastUtils.showToast_short(this, "请选择上牌日期");
		} else {
			//保存数据到网上
			String userId=MSSIApplication.userInfo.getUserid();
			// The outer map carries the command and user, the nested map the vehicle fields,
			// giving JSON like {"cmd":"modVehicle","userId":...,"params":{...}}.
			Map<String, Object> map = new HashMap<>();
			map.put("cmd", "modVehicle");
			map.put("userId",userId);
			Map<String,String> params = new HashMap<>();
			params.put("objId",objId);
			// Rejoins prefix and rest, reversing the split done in setDates.
			params.put("lpno",sCarNOFirst+""+sCarNO);
			params.put("brandId", brandId);
			params.put("productId", productId);
			params.put("styleId", styleId);
			params.put("fuelType", oilTypeId);
			// Taken from selecteDate, which only the date picker callback sets.
			params.put("registTime", selecteDate);
			map.put("params", params);
			Gson gson = new Gson();
			String json = gson.toJson(map);
			Log.d("添加车辆信息", json);
			//提交数据
			commitCarInfo(json);
		}
		
	}
    /**
     * 进行网络访问提交数据
     */
	public void commitCarInfo(String json) {
		if (sloadDialog == null) {
			sloadDialog = UIHelper.createProgressDialog(this, null, "正在提交数据", false);
		}
		sloadDialog.show();
		// Encoded as UTF-8 so the Chinese prefix in the plate is sent intact.
		StringEntity entity = new StringEntity(json, "utf-8");
		String url = "http://saasapi.example/saasapi/api";
		HttpUtil.downloadPostString(this, url, entity, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
				// Network or HTTP failure: log, tell the user, and close the progress dialog so
				// the screen can be used again.
				Log.d("修改车辆", "修改车辆失败"+(throwable==null?"未获得失败信息":throwable.getMessage()));
				ToastUtils.showToast_short(getApplicationContext(),"修改车辆信息失败,请检查网络");
				if (sloadDialog != null) {
					sloadDialog.dismiss();
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (sloadDialog != null) {
					sloadDialog.dismiss();
				}
				// An empty body closes the dialog but shows no message and keeps the screen open.
				if(!TextUtils.isEmpty(responseString)){
					try {
						JSONObject obj=new JSONObject(responseString);
						int status = obj.getInt("result");
						// Result 0 means success; RESULT_OK lets the caller know the car was
						// changed.
						if(status==0){
							ToastUtils.showToast_short(getApplicationContext(),"修改车辆信息成功");
							setResult(RESULT_OK);
							finish();
						}else{
							// Any other result shows resultNote, or a generic message if it is
							// empty; a missing key or bad JSON ends in the catch below.
							String resultInfo = obj.getString("resultNote");
							ToastUtils.showToast_short(getApplicationContext(),TextUtils.isEmpty(resultInfo)?"修改车辆信息失败":resultInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast_short(getApplicationContext(),"修改车辆信息失败");
					}
				}	
			}
		});
		
	}
    //选择车牌号的前面的位置
	private void selectCarNOLocation() {
		
		new AlertDialog.Builder(this).setItems(loctions, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index of the tapped item in loctions.
				String selectItem = loctions[which];
				carNOLocation.setText(selectItem);
				dialog.dismiss();
			}
		}).setTitle("请选择").create().show();
		

	}
    //选择上牌时间
	private void selectDate() {
		// A new picker is built on each tap.
		mDatePicker = new OFDatePicker(this, 0);
		mDatePicker.showDate(new OFDatePicker.DateCallBack() {
			
			@Override
			public void onDateSet(String date) {
				SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
				// Both dates are parsed with the same day-only format, so today is accepted, while
				// tomorrow is rejected and the earlier choice is kept. A parse error is only
				// logged and the date is then accepted.
				String today = TimeUtil.getNowTime("yyyy-MM-dd");
				try {
					if(formater.parse(date).getTime()>
						formater.parse(today).getTime()){
						Toast.makeText(EditCarActivity.this, "所选日期不能超出当前日期", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				selecteDate = date;
				// Assumes the picker returns three dash-separated parts, yyyy-MM-dd.
				selecteDateTime = date.split("-");
				String year = selecteDateTime[0];
				String month = selecteDateTime[1];
				String day = selecteDateTime[2];
				
				selectDate.setText(date);
			}
		});
			
	}
    //选择品牌
	private void selectBrand() {
		
		// The brand picker's result may also carry product and style, handled in onActivityResult.
		Intent intent = new Intent(this, CarBrandActivity.class);
		startActivityForResult(intent, SELECT_BRAND_REQUEST);
	}

	private void selectProduct() {
		// Enforces the order brand, then product, then style: the product picker needs a brand id
		// to list products.
		if(TextUtils.isEmpty(brandId)){
			ToastUtils.showToast_short(this, "请先选择车辆品牌");
		}else{
			
			Intent intent = new Intent(this, CarProductActivity.class);
			intent.putExtra("brandId", brandId);
			startActivityForResult(intent, SELECT_PRODUCT_REQUEST);
		}
	}

	private void selectStyle() {
		// The style picker needs a product id, and a product needs a brand, so both are checked.
		if(TextUtils.isEmpty(brandId)){
			ToastUtils.showToast_short(this, "请先选择车辆品牌");
		}else if(TextUtils.isEmpty(productId)){
			ToastUtils.showToast_short(this, "请先选择车辆车款");
		}else{
			Intent intent = new Intent(this, CarStyleActivity.class);
			intent.putExtra("productId", productId);
			startActivityForResult(intent, SELECT_STYLE_REQUEST);
		}
	}
    //选择燃油类型
	private void selectOilType() {
		
		// Built once and reused; its listener turns the picked index back into a server code.
		if(oilTypeDialog==null){
			oilTypeDialog = new AlertDialog.Builder(this).setItems(OIL_TYPE, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String selectItem = OIL_TYPE[which];
					carOilType.setText(selectItem);
					// For example, picking "柴油" at index 3 stores code "0".
					if(which==3){
						oilTypeId="0";
					}else if(which==0){
						oilTypeId="90";
					}else if(which==1){
						oilTypeId="93";
					}else if(which==2){
						oilTypeId="97";
					}
					dialog.dismiss();
				}
			}).setTitle("请选择燃油类型").create();
		}
		oilTypeDialog.show();
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, e.g. when the user backs out of a picker, leaves the current
		// choices.
		if(resultCode==RESULT_OK){
			// A brand result replaces all three ids and labels; extras that are absent come back
			// null, which makes saveForCheck ask for a brand again.
			if (requestCode == SELECT_BRAND_REQUEST) {
				if (data != null) {
					brandId = data.getStringExtra("brandId");
					String brandName = data.getStringExtra("brandName");
					carBrand.setText(brandName);
					productId = data.getStringExtra("productId");
					String productName = data.getStringExtra("productName");
					carProduct.setText(productName);
					styleId = data.getStringExtra("styleId");
					String styleName = data.getStringExtra("styleName");
					carStyle.setText(styleName);
				}
			}else if(requestCode == SELECT_PRODUCT_REQUEST){
				// A product result replaces product and style but keeps the brand.
				productId = data.getStringExtra("productId");
				String productName = data.getStringExtra("productName");
				carProduct.setText(productName);
				styleId = data.getStringExtra("styleId");
				String styleName = data.getStringExtra("styleName");
				carStyle.setText(styleName);
			}else if(requestCode==SELECT_STYLE_REQUEST){
				// A style result changes only the style.
				styleId = data.getStringExtra("styleId");
				String styleName = data.getStringExtra("styleName");
				carStyle.setText(styleName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Calls the base class first so its own click handling still runs.
		super.onClick(v);
		switch (v.getId()) {
		// Icon and text share a case, so tapping either opens the same picker.
		case R.id.add_car_carbrand:
		case R.id.add_car_select_brand:
			selectBrand();
			break;
		case R.id.add_car_location:
			selectCarNOLocation();
			break;
		case R.id.add_car_oil_type:
			selectOilType();
			break;
		case R.id.add_car_product:
		case R.id.add_car_select_product:
			selectProduct();
			break;
		case R.id.add_car_save:
			saveForCheck();
			break;
		case R.id.add_car_select_date:
			selectDate();
			break;
		case R.id.add_car_select_style:
		case R.id.add_car_style:
			selectStyle();
			break;
		default:
			break;
		}
	}

	/**
	 * Empty here; the submit response is handled by the handler given in commitCarInfo.
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		
	}
}
