/*
 * Wraps a Baidu MapView for one screen. The two-argument constructor zooms to level 14, turns on
 * the traffic layer and hides the built-in zoom buttons, and public methods then toggle traffic,
 * switch between normal and satellite maps, and zoom. Location tracking runs through a
 * LocationClient created on first use. Its listener writes each fix into the map's location layer
 * and recenters the camera only while isNeed_refreshMyLocation is true. For navigation, two points
 * are converted and handed to BaiduNaviManager, and DemoRoutePlanListener opens
 * BaiDuNaviGuideActivity when the plan is ready; a start or init method must run before
 * stopRequestLocation.
 */
package com.mellavan.mssclient.viewcontrollers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.UtilTools;

import java.util.ArrayList;
import java.util.List;

public class SimpleMapVC {
	private Activity mActivity;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Shared by both location listeners. While true, the next fix recenters the camera and clears
	 * the flag, so later fixes only move the location marker. Setting it true again through the
	 * setter makes the following fix recenter once more.
	 */
	private boolean isNeed_refreshMyLocation = true;
	private Activity cur_activity;
	/**
	 * Holds the text of the last navigation key check, written by onAuthResult inside initNavi.
	 */
	private String authinfo = "";

	/**
	 * Sets only cur_activity, the activity DemoRoutePlanListener starts the guide screen from; the
	 * map and location fields stay unset with this constructor.
	 */
	public SimpleMapVC(Activity _activity) {
		cur_activity = _activity;
	}

	/**
	 * mActivity and cur_activity point to the same activity here. mActivity is the context passed
	 * to LocationClient and to navigation init.
	 */
	public SimpleMapVC(Activity curActivity, MapView _mMapView) {
		mActivity = curActivity;
		mMapView = _mMapView;
		cur_activity = mActivity;
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		mBaiduMap.setTrafficEnabled(true);// 开启路况图层
		hideZoomControlBar();
		addListener();
	}

	public void removeListener() {
		mBaiduMap.setOnMapStatusChangeListener(null);
	}

	public void addListener() {
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				}
			}
		});

	}

	/**
	 * Flips whatever the current traffic layer state is; the constructor starts it switched on.
	 */
	public void tootgleTraficTurn() {
		mBaiduMap.setTrafficEnabled(!mBaiduMap.isTrafficEnabled());
	}

	/**
	 * Any map type other than normal, satellite included, is switched to normal, so repeated calls
	 * alternate between the two.
	 */
	public void mapTypeTraficTurn() {
		if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		} else {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
	}

	public void zoomInMap() {
		MapStatusUpdate u = MapStatusUpdateFactory.zoomIn();
		mBaiduMap.animateMapStatus(u);
	}

	public void zoomOutMap() {
		MapStatusUpdate u = MapStatusUpdateFactory.zoomOut();
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Checks only direct children of the MapView and hides every ZoomControls it finds. zoomInMap
	 * and zoomOutMap stand in for those buttons with animated steps.
	 */
	public void hideZoomControlBar() {
		int childCount = mMapView.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				zoom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Skips the fix if the map view field is null. Otherwise it publishes the fix's
		 * coordinates and radius as the marker's position and accuracy.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Recenters on the first fix after the flag is set, then clears it so the user can pan
			// away without being pulled back on every later fix.
			if (isNeed_refreshMyLocation) {
				isNeed_refreshMyLocation = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Creates, configures and starts the client only once. While mLocClient exists, calls to
	 * either overload do nothing, so a client first built here keeps myListener even if the LatLng
	 * overload is called later.
	 */
	public void initRequestLocation() {
		if (mLocClient == null) {
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient = new LocationClient(mActivity);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
	}

	/**
	 * Same setup as the no-argument overload, but registers a MyListenner bound to latLng, so the
	 * marker shows that fixed point rather than the device position.
	 */
	public void initRequestLocation(LatLng latLng) {
		if (mLocClient == null) {
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient = new LocationClient(mActivity);
			mLocClient.registerLocationListener(new MyListenner(latLng));
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
		}
	}

	/**
	 * 开始发送定位请求
	 */
	public void startRequestLocation() {
		// Makes sure the client exists, restarts it if stopRequestLocation stopped it, then asks
		// for an immediate fix; the listener registered at creation handles the result.
		initRequestLocation();
		if (!mLocClient.isStarted()) {
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient.start();
		}
		mLocClient.requestLocation();
	}

	/**
	 * 开始发送定位请求
	 * 
	 * @param latLng
	 */
	public void startRequestLocation(LatLng latLng) {
		// Behaves like the no-argument version; latLng only matters if this call is the one that
		// creates the client.
		initRequestLocation(latLng);
		if (!mLocClient.isStarted()) {
			mBaiduMap.setMyLocationEnabled(true);
			mLocClient.start();
		}
		mLocClient.requestLocation();
	}

	/**
	 * 停止发送定位请求
	 */
	public void stopRequestLocation() {
		// Requires a prior start or init call, because mLocClient is created only there. The
		// client object is kept, so a later start call reuses it.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	/**
	 * 中心定位
	 * 
	 * @param latLng
	 */
	public void setCenterPosition(LatLng latLng) {
		// Jumps without animation and always resets zoom to 14, the same level the constructor
		// sets, whatever the user had zoomed to.
		MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(14)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyListenner implements BDLocationListener {
		LatLng latLng = null;

		public MyListenner(LatLng latLng) {
			this.latLng = latLng;
		}

		/**
		 * Uses only the fix's radius. The published position is always the latLng given at
		 * construction, so latLng must not be null.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(latLng.latitude).longitude(latLng.longitude)
					.build();
			mBaiduMap.setMyLocationData(locData);
			if (isNeed_refreshMyLocation) {
				isNeed_refreshMyLocation = false;
				// The first recenter after the flag is set targets the fixed point, not the device
				// position.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Every callback only logs through DebugUtil.error. playTTSText and getTTSState report 0
	 * without playing anything.
	 */
	private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

		@Override
		public void stopTTS() {
			DebugUtil.error("执行stopTTS");
		}

		@Override
		public void resumeTTS() {
			DebugUtil.error("执行resumeTTS");
		}

		@Override
		public void releaseTTSPlayer() {
			DebugUtil.error("执行releaseTTSPlayer");
		}

		@Override
		public int playTTSText(String speech, int bPreempt) {
			DebugUtil.error("执行playTTSText" + speech);
			return 0;
		}

		@Override
		public void phoneHangUp() {
			DebugUtil.error("执行phoneHangUp");
		}

		@Override
		public void phoneCalling() {
			DebugUtil.error("执行phoneCalling");
		}

		@Override
		public void pauseTTS() {
			DebugUtil.error("执行pauseTTS");
		}

		@Override
		public void initTTSPlayer() {
			DebugUtil.error("执行initTTSPlayer");
		}

		@Override
		public int getTTSState() {
			DebugUtil.error("执行getTTSState");
			return 0;
		}
	};

	/**
	 * Initializes the navigation engine with the SD card directory from UtilTools. The auth
	 * callback stores a success or failure message in authinfo, with status 0 counting as success.
	 */
	public void initNavi() {
		BaiduNaviManager.getInstance().init(mActivity, UtilTools.getSdcardDir(),
				"bjoil", new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						if (status == 0) {
							authinfo = "key校验成功!";
						} else {
							authinfo = "key校验失败, " + msg;
						}
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void initSuccess() {
					}

					@Override
					public void initStart() {
					}

					@Override
					public void initFailed() {
					}

				}, null);
	}

	public void routeplanToNavi(LatLng startPoint, LatLng endPoint,
			Activity activity) {
		// Both points pass through MapTools.convertBaiDuToGj first, and the resulting nodes are
		// tagged GCJ02, so callers supply points in the map's own coordinates.
		LatLng startl = MapTools.convertBaiDuToGj(startPoint);
		LatLng end = MapTools.convertBaiDuToGj(endPoint);
		BNRoutePlanNode sNode = new BNRoutePlanNode(startl.longitude,
				startl.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		BNRoutePlanNode eNode = new BNRoutePlanNode(end.longitude,
				end.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			// The list holds the start and then the end. The listener keeps the start node to
			// forward to the guide screen.
			BaiduNaviManager.getInstance().launchNavigator(activity, list, 1,
					true, new DemoRoutePlanListener(sNode));
		}
	}

	/**
	 * Carries the start node from routeplanToNavi to the guide activity. onRoutePlanFailed has an
	 * empty body, so a failed plan opens no screen.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// Stores the node under the key routePlanNode and starts BaiDuNaviGuideActivity from
			// cur_activity, which both constructors set.
			Intent intent = new Intent(cur_activity, BaiDuNaviGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
			intent.putExtras(bundle);
			cur_activity.startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
		}
	}

	public boolean isNeed_refreshMyLocation() {
		return isNeed_refreshMyLocation;
	}

	/**
	 * Set true to make the next location fix recenter the map once.
	 */
	public void setNeed_refreshMyLocation(boolean isNeed_refreshMyLocation) {
		this.isNeed_refreshMyLocation = isNeed_refreshMyLocation;
	}
}
