/*
 * Shows a map centred on a position passed in the launching intent and marks nearby car-service
 * points found by a POI nearby search. onCreate runs initView (map view, search instance, dialog
 * placement, touch listener), setEvent (title bar), initDate (reads the intent extras, centres the
 * map, hides the zoom buttons) and then poiSearch. poiSearch must run last because it reads the
 * latitude and longitude fields that initDate fills. Tapping a marker reverse-geocodes its
 * position, toasts the address, recentres the map on it and shows the address dialog, and any
 * touch on the map hides that dialog again.
 */
package com.mellavan.mssclient.carlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.UtilTools;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* 车务、紧急救援--附近应急地点
*/
public class EmergencyLocationActivity extends BaseActivity{

	/**
	 * Its lifecycle is forwarded from onResume, onPause and onDestroy, and its BaiduMap is fetched
	 * in initView and again in initDate.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaidumap;
	/**
	 * Created in initView, given its listener and request in poiSearch, and destroyed in
	 * onDestroy.
	 */
	private PoiSearch mPoiSearch = null;
	/**
	 * Overwritten by each POI in the result loop, so after a search it holds the last POI's
	 * address.
	 */
	private String address;
	/**
	 * Overwritten per POI like address, ending on the last POI's position.
	 */
	private LatLng latLng;
	/**
	 * Holds the last reverse-geocoded address, which is both toasted and written into the dialog.
	 */
	private String add_click = "11";

	private SimpleMapVC mapVC;
	/**
	 * Read from the intent extras in initDate; used for the map centre and the nearby search.
	 */
	private double latitude;
	private double longitude;
	private String nowAddress;
	/**
	 * Floating address box shown on marker taps; its top margin is set in initView.
	 */
	private View layout_map_dialog;
	/**
	 * Stays null until poiSearch builds the marker listener, which is why onDestroy checks it.
	 */
	private GeoCoder mGeoCoder;

	//自定义标注物
	private BitmapDescriptor bitmap = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_map);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK has to be initialised before setContentView inflates the layout holding the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_emergency_location);
		initView();
		setEvent();
		// Must come before poiSearch, which builds its search centre from the fields set here.
		initDate();
		poiSearch();

	}

	//初始化经纬度、加载当前位置
	private void initDate() {
		//获取当前经纬度
		Intent intent = this.getIntent();
		// The intent must carry extras; a missing coordinate key reads as 0.0 and a missing
		// address as null.
		Bundle bundle = intent.getExtras();
		latitude = bundle.getDouble("latitude");
		longitude = bundle.getDouble("longitude");
		nowAddress = bundle.getString("locationAddress");
		//初始化地图数据

		mBaidumap = mMapView.getMap();
		//加载定位在当前的位置中心点
		LatLng cenpt = new LatLng(latitude, longitude);

		// Centres on the passed position at zoom level 15 before any markers arrive.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
				.zoom(15).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaidumap.setMapStatus(mMapStatusUpdate);



		//去掉百度地图自带的放大缩小按钮
		int childCount = mMapView.getChildCount();

		// Scans the MapView's direct children and hides every ZoomControls it finds.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}

	}

	private void setEvent() {
		setTitleBarCenterText("附近应急地点");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.mapView_eme);
		//创建兴趣点检索实例
		mPoiSearch = PoiSearch.newInstance();
		layout_map_dialog = findViewById(R.id.layout_map_dialog);
		/**
		 * 设置layout_map_dialog对话框的位置，动态计算所在中间位置
		 */
		RelativeLayout.LayoutParams pms = (RelativeLayout.LayoutParams) findViewById(R.id.layout_map_dialog).getLayoutParams();
		// Places the dialog 90dp above the middle of the area below a 50dp top band. Example with
		// density 2 and height 1280px: 100 + (1280 - 100) / 2 - 180 = 510px.
		pms.topMargin = (int) (UtilTools.getScreenDensity(this)*50+(UtilTools.getScreenHeight(this)-UtilTools.getScreenDensity(this)*50)/2-UtilTools.getScreenDensity(this)*90);
		findViewById(R.id.layout_map_dialog).setLayoutParams(pms);

		mBaidumap = mMapView.getMap();
		// Any touch on the map hides the dialog, so it stays visible only until the map is next
		// touched.
		mBaidumap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				layout_map_dialog.setVisibility(View.INVISIBLE);
			}
		});
	}

	/*
	 * 附近检索，目标是在指定地图上检索目标
	 */
	private void poiSearch(){
		//创建POI检索监听者
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			//获取POI检索结果
			public void onGetPoiResult(PoiResult result) {
				// A result without a POI list (nothing found) shows a toast.
				if (result != null && result.getAllPoi() != null) {
					ArrayList<LatLng> latlngs = new ArrayList<LatLng>();
					List<PoiInfo> poiInfos = result.getAllPoi();
					if(poiInfos != null){
						Iterator<PoiInfo> iterator = poiInfos.iterator();
						// 循环添加Marker覆盖物
						while (iterator.hasNext()) {
							PoiInfo poiInfo = iterator.next();
							address = poiInfo.address;
							latLng = poiInfo.location;
							// Each POI gets one marker, and all markers share the single icon
							// bitmap that onDestroy recycles.
							OverlayOptions option = new MarkerOptions()
									.position(latLng)
									.icon(bitmap);
							// 在地图上添加Marker，并显示
							mBaidumap.addOverlay(option);
						}
					}
				} else {
					ToastUtils.showToast_short(getApplicationContext(), "没有搜到位置");
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {

			}
		};

		// 设置POI检索监听者
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// 发起POI周边检索请求
		mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword("汽车服务")
				.location(new LatLng(latitude, longitude))
				.radius((int) MSSIConstant.map_default_raidus).pageNum(0)
				.pageCapacity(20));

		// Reverse geocoding runs asynchronously, and the map, toast and dialog are updated only in
		// the result callback.
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// Created once when this listener object is built, and stored in mGeoCoder as well so
			// onDestroy can release it; the option object is reused on every click.
			GeoCoder geoCoder = mGeoCoder = GeoCoder.newInstance();
			ReverseGeoCodeOption op = new ReverseGeoCodeOption();

			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng nowlaLatLng = marker.getPosition();
				// The shared option is reset to the tapped marker's position before each request.
				op.location(nowlaLatLng);
				geoCoder.reverseGeoCode(op);
				//得到该坐标点的详细地址
				geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

					}
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
						add_click = reverseGeoCodeResult.getAddress();
						ToastUtils.showToast_short(getApplicationContext(), add_click);
						//将点击的当前位置移动到中心点
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(nowlaLatLng);
						// Recentres on the tapped marker without changing the zoom.
						mMapView.getMap().setMapStatus(u);
						//显示当前地点对话框
						layout_map_dialog.setVisibility(View.VISIBLE);
						TextView tv_dialog_address = (TextView) layout_map_dialog.findViewById(R.id.map_address_emery);
						tv_dialog_address.setText(add_click);
					}
				});
				// Returning true consumes the tap.
				return true;
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
								  String json_result) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_titlebar_left:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the shared marker icon, then the map view, the POI search and the geocoder, if
		// one was made, before the superclass teardown.
		bitmap.recycle();

		mMapView.onDestroy();
		//退出时销毁POI检索
		mPoiSearch.destroy();
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
