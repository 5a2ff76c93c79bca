/*
 * Shows the user's current address above a map and a list of drivers fetched from a server.
 * onCreate builds the views and listeners, then creates a SimpleMapVC over the map and asks for
 * one location fix. It then gets an access token and posts for the driver list, which Gson parses
 * into a DiverInfo that FindDriverAdapter displays. Tapping a row opens
 * DesginatedDriverDetialActivity with that entry's ddName and ddUrl. The refresh icon spins while
 * a new fix is requested, and after each fix the location callback stops both the spin and the
 * location client.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.adapter.FindDriverAdapter;
import com.mellavan.mssclient.carlife.bean.DiverInfo;
import com.mellavan.mssclient.carlife.bean.EntitiesEntity;
import com.mellavan.mssclient.carlife.net.TokenCallBack;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;

import cz.msebera.android.httpclient.Header;

/**
 * 找代驾的首页
 */
public class FindDesginatedDiverActivity extends BaseActivity {

	private static final String TAG = "FindDesginatedDiverActivity";
	//百度地图
	private MapView mMapView;
	/**
	 * Created in initDate; the location callback and onDestroy depend on it existing.
	 */
	private SimpleMapVC mapVC;
	//定位
	private LocationClient locationClient;
	private TextView tv_now_position;
	private ImageView iv_map_fresh;//定位按钮
	private ListView lv_driver;
	/**
	 * Starts as an empty instance and is replaced by the parsed response; the row click handler
	 * indexes its entities.
	 */
	private DiverInfo diverInfo;
	/**
	 * Built on the first response and reused afterwards through setDates.
	 */
	private FindDriverAdapter mAdapter;
	private ProgressDialog mLoadDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_desginated_diver);

		// Runs before initDate because the map controller needs mMapView and the location callback
		// writes to views found here.
		initView();
		initDate();
		setEvent();
		//获取代驾列表
		getNetDatas();

	}

	private void getNetDatas() {
		// Reset to an empty instance, so an empty response body passes this instance to setAdapter
		// unchanged.
		diverInfo = new DiverInfo();
		//显示加载框
		mLoadDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
		mLoadDialog.show();
		// The list request is made only inside the token callback, because the token goes into the
		// query string.
		HttpUtil.getTooken(this, new TokenCallBack() {
			@Override
			public void onSuccess(String token) {
				String url = "https://api.carlife.example/carlife/api/drivers/all?accessToken=" + token;
				HttpUtil.downloadPostString(url,null,new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						// On failure only the dialog closes and the list keeps whatever it showed
						// before.
						if (mLoadDialog != null) {
							mLoadDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String result) {
						if (mLoadDialog != null) {
							mLoadDialog.dismiss();
						}
						// An empty body skips parsing but still reaches setAdapter.
						if(!TextUtils.isEmpty(result)){
							//Json数据解析
							Log.d("找代驾：",result);
							Gson gson = new Gson();
							diverInfo = gson.fromJson(result,DiverInfo.class);
						}
						//设置适配器
						setAdapter();
					}
				});
			}
		});
	}

	/**
	 * Creates the adapter on the first call and pushes new data into the same adapter on later
	 * calls; a null diverInfo leaves the list untouched.
	 */
	private void setAdapter() {
		if(diverInfo != null){
			if(mAdapter == null){
				mAdapter = new FindDriverAdapter(this,diverInfo);
				lv_driver.setAdapter(mAdapter);
			}else{
				mAdapter.setDates(diverInfo);
			}
		}
	}

	private void initDate() {
		//发起定位
		mapVC = new SimpleMapVC(this,mMapView);
		// Prepares the controller that the location callback later refreshes with
		// setNeed_refreshMyLocation and startRequestLocation.
		mapVC.initRequestLocation();
		//主动定位一次
		startLocation();
	}

	private void setEvent() {
		setTitleBarCenterText("找代驾");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.mapView_drivier);
		tv_now_position = (TextView) findViewById(R.id.tv_now_position);
		iv_map_fresh = (ImageView) findViewById(R.id.iv_map_fresh);
		// setLocationListener, called a few lines below, replaces this listener, because a view
		// holds only one click listener.
		iv_map_fresh.setOnClickListener(this);
		lv_driver = (ListView) findViewById(R.id.lv_driver);
		//设置定位主动监听事件
		setLocationListener();
		//设置列表Item点击事件
		lv_driver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes diverInfo.entities directly, so the adapter's rows must
				// follow the order of that list.
				EntitiesEntity entity = diverInfo.entities.get(position);
				String dName = entity.ddName;
				String dUrl = entity.ddUrl;
				//跳转到代驾详情界面
				Intent intent = new Intent(FindDesginatedDiverActivity.this,DesginatedDriverDetialActivity.class);
				// The detail screen receives the name and URL under these exact key spellings.
				intent.putExtra("drvier_name",dName);
				intent.putExtra("driver_url",dUrl);
				startActivity(intent);
			}
		});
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
	 * Called once from initDate and again on each refresh tap. The first call asks for high
	 * accuracy, bd09ll coordinates and a street address.
	 */
	private void startLocation() {
		// The client is built and registered once. Later calls restart it, or reuse it through requestLocation.
		if (locationClient == null) {
			//创建定位客户端
			locationClient = new LocationClient(this);
			//配置定位参数
			LocationClientOption option = new LocationClientOption();
			//高精度定位模式
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			//设置返回的定位结果坐标系
			option.setCoorType("bd09ll");
			// Without this setting getAddrStr in the callback would have no address to show.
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
					// The first fix comes from initDate with no animation running, hence the null
					// check.
					if (animation != null) {
						animation.cancel();
					}
					// Only location type 161 or a GPS fix counts as success and refreshes the map
					// controller's own location. Any other type shows a failure toast.
					if (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeGpsLocation) {
						// An empty or null address clears the text rather than showing stale text.
						String address = location.getAddrStr();
						tv_now_position.setText(TextUtils.isEmpty(address) ? "" : address);
						mapVC.setNeed_refreshMyLocation(true);
						// The map controller refreshes its own location only after a successful
						// fix.
						mapVC.startRequestLocation();
					} else {
						//定位失败
						ToastUtils.showToast_short(getApplicationContext(),"定位失败");
					}
					//关闭本次定位，点击刷新按钮重新定位
					if (locationClient.isStarted()) {
						// Stopping after each fix means the next refresh goes through the restart
						// branch below.
						locationClient.stop();
					}
				}
			});
			//开启定位
			locationClient.start();
		} else {
			//再次请求定位
			if (!locationClient.isStarted()) {
				// A stopped client is started again, which delivers a fresh fix to the listener
				// registered above.
				locationClient.start();
			} else {
				// If the client is still running, it is only asked for one more fix.
				locationClient.requestLocation();
			}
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
		// Stops the controller's location work and destroys the map before the superclass
		// teardown.
		mapVC.stopRequestLocation();
		mMapView.onDestroy();
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs these lifecycle calls forwarded to pause and resume its rendering.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
