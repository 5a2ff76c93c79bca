/*
 * Shows the details of one car-wash station passed in the launching intent, together with the
 * caller's coordinates. onCreate reads the extras, binds the views, attaches click listeners and
 * fills the views from the station, in that order. Clicks go through onClick: back leaves the
 * screen, and the call icon opens the dialer with the station's number. The navigation row plans a
 * route from the caller's position to the station through MapVC. Status notices are posted through
 * the inherited handler rather than shown directly.
 */
package com.mellavan.mssclient.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.BaseActivity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.viewcontrollers.MapVC;

public class WashCarDetailActivity extends BaseActivity {

	private ImageView top_image=null;//顶部图片
	private ImageView washCarLogo=null;
	private TextView shopName=null;//店铺名称
	private RatingBar barIndictor=null;
	private TextView shopType=null;
	private LinearLayout shopNavigation=null;//店铺导航
	private TextView shopAddress=null;//店铺地址
	private TextView shopDistance=null;//店铺距离
	private TextView shopServiceTime=null;//店铺服务时间
	private TextView shopTelNum=null;//店铺电话
	private ImageView shopCallTelNum=null;//呼叫店铺电话
	private TextView shopServiceItems=null;//店铺提供服务
	/**
	 * Caller's position from the intent; startNavi treats a zero in either value as no fix.
	 */
	private double my_latitude=0,my_longtitude=0;
	private CommonStation station=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_car_detail);
		// init must run before setShopInfo, which reads station, and initView must run before
		// setEvent, which attaches listeners to the views it finds.
		init();
		initView();
		setEvent();
		setShopInfo();
	}
	
	/**
	 * Assumes the intent carries extras; a missing coordinate key reads as 0.0.
	 */
	private void init(){
		my_latitude=getIntent().getExtras().getDouble("my_latitude");
		my_longtitude=getIntent().getExtras().getDouble("my_longtitude");
		station=(CommonStation) getIntent().getExtras().getSerializable("station");
	}
	
	private void initView(){
		setTitlebarLeftImage(R.drawable.ic_back_red);
		setTitleBarCenterText(R.string.car_washing_station_details);
		setTitlebarRightImage(R.drawable.ic_gas_station_share);
		top_image=(ImageView) findViewById(R.id.iv_detail_wash);
		washCarLogo=(ImageView) findViewById(R.id.wash_detail_logo);
		shopName=(TextView) findViewById(R.id.tv_station_name);
		barIndictor=(RatingBar) findViewById(R.id.rating_bar_indictor);
		shopType=(TextView) findViewById(R.id.tv_oil_type);
		shopNavigation=(LinearLayout) findViewById(R.id.layout_navigation);
		shopAddress=(TextView) findViewById(R.id.tv_address);
		shopDistance=(TextView) findViewById(R.id.tv_distance);
		shopServiceTime=(TextView) findViewById(R.id.tv_service_time);
		shopTelNum=(TextView) findViewById(R.id.tv_tel_num);
		shopCallTelNum=(ImageView) findViewById(R.id.iv_call);
		shopServiceItems=(TextView) findViewById(R.id.tv_render_services);
	}
	
	private void setEvent(){
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
		shopCallTelNum.setOnClickListener(this);
		shopNavigation.setOnClickListener(this);
	}
	
	private  void setShopInfo(){
		shopName.setText(station.getShortname());
		shopAddress.setText(station.getAddress());
		shopDistance.setText(station.optKMDistance());
		shopServiceTime.setText("营业时间  "+station.getHours());
		shopTelNum.setText(station.getPhone());
		// The station code's prefix picks the brand label and logo; any other prefix leaves the
		// layout's defaults.
		if (station.getStncode().startsWith("1103")) {
			shopType.setText("彩虹洗车");
			washCarLogo.setImageResource(R.drawable.wash_caihong_logo);
		}else if (station.getStncode().startsWith("1104")) {
			shopType.setText("月福洗车");
			washCarLogo.setImageResource(R.drawable.wash_yuefu_logo);
		}
		// Empty text or the literal text "null" shows no stars. Otherwise the text is parsed, so
		// "4.5" gives 4.5, and non-numeric text makes parseFloat throw.
		if (TextUtils.isEmpty(station.getFraction())||station.getFraction().equals("null")) {
			barIndictor.setRating(0);
		}else {
			barIndictor.setRating(Float.parseFloat(station.getFraction()));
		}
		
		// The picture path is appended to a fixed host; the layout's image stays when the path is
		// empty or "null".
		if (!TextUtils.isEmpty(station.getPicpath())&&!station.getPicpath().equals("null")) {
			ImageLoader.getInstance().displayImage("http://wap.fuelstation.example/pic/"+station.getPicpath(), (ImageView)findViewById(R.id.iv_detail_wash));
		}
		shopServiceItems.setText(station.getServicesItem());
	}
	
	private void startNavi(){
		if (!(my_latitude==0)&&!(my_longtitude==0)) {
			   // Routing is only tried once the navigation SDK reports that it is initialised.
			   if (!BaiduNaviManager.isNaviInited()) {
				 SendMessage(handler, SHOW_INFO, 0, 0, "导航初始化失败");
			   }else
			   {
				   SendMessage(handler, SHOW_INFO, 0, 0, "正在规划路线，请稍后");
				   // positions is "longitude,latitude"
				   String[] positions_array=station.getPositions().split(",");
				   LatLng startPoint=new LatLng(my_latitude, my_longtitude);
				   // With positions "20.25,10.5" the end point is latitude 10.5, longitude 20.25.
				   LatLng endPoint=new LatLng(Double.parseDouble(positions_array[1]),Double.parseDouble(positions_array[0]));
				   MapVC mapVC=new MapVC(this);
				   mapVC.routeplanToNavi(startPoint, endPoint, this);
			   }
		}else {
			 SendMessage(handler, SHOW_INFO, 0, 0, "定位数据为空");
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The right title-bar button registered in setEvent has no case here, so its click reaches
		// only super.onClick.
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;
		case R.id.layout_navigation:
			startNavi();
			break;
		case R.id.iv_call:
			String tel=station.getPhone();
			// ACTION_DIAL only fills in the dialer; an empty number does nothing.
			if (!TextUtils.isEmpty(tel)) {
				Intent intent_call=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel));
				startActivity(intent_call);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Responses are ignored; this screen sends no request of its own.
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		
	}

}
