/*
 * Shows the user's current address, with no map, above a list of insurance companies loaded from
 * the server. onCreate wires the views and the refresh icon, asks for one location fix, then gets
 * a token and posts for the company list. The response must be a JSON array; each element becomes
 * an InsuranceCompanyInfo shown through BaoxianAdapter. The refresh icon spins while a new fix is
 * requested, and the location callback cancels the spin, updates the address text and stops the
 * client.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.adapter.BaoxianAdapter;
import com.mellavan.mssclient.carlife.bean.InsuranceCompanyInfo;
import com.mellavan.mssclient.carlife.net.TokenCallBack;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 营救报险
 */
public class InsuranceActivity extends BaseActivity{

	private TextView tv_now_position;
	private ImageView iv_map_fresh;
	private LocationClient locationClient;
	private ListView lv_baoxian;
	/**
	 * Replaced by a new empty list at the start of each load and filled in the response callback.
	 */
	private List<InsuranceCompanyInfo> mDatas;
	private BaoxianAdapter baoxianAdapter;
	/**
	 * Shown before the token request and dismissed on both success and failure.
	 */
	private ProgressDialog mLoadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance);
		// Must run first because setEvent and the location callback use the views found there.
		initView();
		setEvent();
		initDate();
		getNetDatas();
	}

	private void initDate() {
		startLocation();
	}

	private void setEvent() {
		setTitleBarCenterText("报保险");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		// Replaces the click listener that initView set on the refresh icon.
		setLocationListener();
	}

	private void initView() {//无百度地图
		tv_now_position = (TextView) findViewById(R.id.tv_now_position);
		iv_map_fresh = (ImageView) findViewById(R.id.iv_map_fresh);
		iv_map_fresh.setOnClickListener(this);
		lv_baoxian = (ListView) findViewById(R.id.lv_baoxian);
	}

	private void getNetDatas() {
		// A new list per load, so repeated loads never stack duplicate entries.
		mDatas = new ArrayList<>();
		//显示加载框
		mLoadDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
		mLoadDialog.show();
		HttpUtil.getTooken(this, new TokenCallBack() {
			@Override
			public void onSuccess(String token) {
				String baseUrl = "https://api.carlife.example/carlife/api/companys/call/1?accessToken=";
				// The token is simply appended to the query string of the base URL.
				String url = baseUrl + token;
				Log.d("报保险","url="+baseUrl);
				HttpUtil.downloadPostString(url,null,new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						Log.d("报保险","result"+result);
						if(!TextUtils.isEmpty(result)){
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							// The body must be a top-level JSON array. Anything else is
							// skipped and the dialog is still dismissed.
							JsonElement root = parser.parse(result);
							if (root.isJsonArray()) {
								JsonArray array = root.getAsJsonArray();
								for (JsonElement obj : array) {
									// Each element is converted on its own, in array order; for
									// example, an array of three objects yields three entries in
									// that order.
									InsuranceCompanyInfo info = gson.fromJson(obj,InsuranceCompanyInfo.class);
									mDatas.add(info);
								}
								// The adapter is set only when the body parsed as an array.
								setAdapter();
							}
						}
						if (mLoadDialog != null) {
							mLoadDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// Logs a fixed fallback text when no throwable is supplied.
						Log.d("报保险",throwable == null ? "未获取失败信息" : throwable.getMessage());
						if (mLoadDialog != null) {
							mLoadDialog.dismiss();
						}
					}
				});
			}
		});
	}

	/**
	 * An empty list leaves the ListView without an adapter, and each call builds a new adapter
	 * over the same list.
	 */
	private void setAdapter() {
		if(!mDatas.isEmpty()){
			baoxianAdapter = new BaoxianAdapter(this,mDatas);
			lv_baoxian.setAdapter(baoxianAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.layout_titlebar_left://返回按钮
				onBackPressed();
				break;
		}
	}

	private void setLocationListener() {
		iv_map_fresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastUtils.showToast_short(getApplicationContext(),"正在定位");
				/**
				 * RotateAnimation
				 * 第一个参数 fromDegrees 参数动画执行开始时的角度
				 * 第二个参数 toDegrees 动画执行结束时的目标角度
				 * 最后四个参数是这个动画中旋转操作的旋转中心,常用的值为Animation.RELATIVE_TO_SELF(相对于自身)
				 * 和 Animation.RELATIVE_TO_PARENT(相对于父控件)
				 * 第一个 pivotXType - X轴的伸缩模式
				 * 第二个 pivotXValue - X坐标伸缩值
				 * 第三个 pivotYType - Y轴的伸缩模式
				 * 第四个 pivotYValue - Y坐标伸缩值
				 */
				RotateAnimation rAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// One full turn every 500 ms at a steady speed, repeated until the location
				// callback cancels it.
				rAnimation.setDuration(500);//动画时间
				rAnimation.setInterpolator(new LinearInterpolator());//动画时间流逝方式(线性)
				rAnimation.setRepeatCount(Animation.INFINITE);//设置动画重复次数
				iv_map_fresh.startAnimation(rAnimation);
				startLocation();
			}
		});
	}

	/**
	 * Called from initDate and from each refresh tap. The first call sets high accuracy, bd09ll
	 * coordinates and a street-address request.
	 */
	private void startLocation() {
		// The client is created once. Further refreshes restart or query the same client.
		if (locationClient == null) {
			//创建定位客户端
			locationClient = new LocationClient(this);
			//配置定位参数
			LocationClientOption option = new LocationClientOption();
			//高精度定位模式
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			//设置返回的定位结果坐标系
			option.setCoorType("bd09ll");
			// Without this setting the callback's getAddrStr would have no address to show.
			option.setIsNeedAddress(true);
			option.setIgnoreKillProcess(false);
			//设置定位参数
			locationClient.setLocOption(option);
			//注册定位监听
			locationClient.registerLocationListener(new BDLocationListener()
			{
				@Override
				public void onReceiveLocation(BDLocation location) {
					//停止动画
					Animation animation = iv_map_fresh.getAnimation();
					// The startup fix arrives with no animation running, hence the null check.
					if (animation != null) {
						animation.cancel();
					}
					// Only location type 161 or a GPS fix updates the address text. Any other type
					// shows a toast and leaves the old text.
					if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
						String address = location.getAddrStr();
						// An empty or null address clears the text.
						tv_now_position.setText(TextUtils.isEmpty(address) ? "" : address);
					} else {
						//定位失败
						ToastUtils.showToast_short(getApplicationContext(),"定位失敗");
					}
					//关闭本次定位，点击刷新按钮重新定位
					if (locationClient.isStarted()) {
						// Stopping here sends the next refresh tap through the restart branch
						// below.
						locationClient.stop();
					}
				}
			});
			//开启定位
			locationClient.start();
		} else if (!locationClient.isStarted()) {
			// A stopped client is restarted, and a still-running one is asked for one more fix.
			locationClient.start();
		} else {
			//再次请求定位
			locationClient.requestLocation();
		}

	}

	/**
	 * 异步消息处理器
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

	@Override
	protected void onDestroy() {
		// The client exists only if startLocation ran, hence the null check before stopping it.
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
	}
}
