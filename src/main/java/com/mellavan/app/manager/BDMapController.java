package com.mellavan.app.manager;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.mellavan.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制：定位并显示我的位置、移动地图、标记、路线、路况、缩放和截图
 */
public class BDMapController {
	/** 最近一次定位的结果，没有定位成功时为null */
	public static BDLocation locationInfo;

	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	/** 第一次定位后是否把地图移到我的位置 */
	private boolean initPositionToCurrent = true;
	/** 定位后要移到我的位置（toCurrent 时还没有定位结果） */
	private boolean moveToCurrent = false;
	private boolean firstLocation = true;
	private List<BitmapDescriptor> mDescriptors = new ArrayList<BitmapDescriptor>();

	private BDLocationListener mLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || (location.getLocType() != BDLocation.TypeNetWorkLocation
					&& location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeCacheLocation)) {
				return;
			}
			locationInfo = location;
			mBaiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build());
			if ((firstLocation && initPositionToCurrent) || moveToCurrent) {
				moveToCurrent = false;
				toTartgetPosition(new LatLng(location.getLatitude(), location.getLongitude()));
			}
			firstLocation = false;
		}
	};

	public BDMapController(Context context, MapView mapView) {
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(MyApplication.MAPZOOM));
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(60 * 1000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	public void setInitPositionToCurrent(boolean toCurrent) {
		initPositionToCurrent = toCurrent;
	}

	/** 交给控制器管理的图标，地图销毁时一起回收 */
	public void manageMarker(BitmapDescriptor descriptor) {
		mDescriptors.add(descriptor);
	}

	/** 我的位置用的图标 */
	public void setLocationMarker(int drawableId) {
		BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(drawableId);
		manageMarker(marker);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, marker));
	}

	public void toTartgetPosition(LatLng target) {
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(target));
	}

	/** 移到我的位置；还没有定位结果时先定位，定位后再移 */
	public void toCurrent() {
		if (locationInfo != null) {
			toTartgetPosition(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()));
		} else {
			moveToCurrent = true;
			mLocationClient.requestLocation();
		}
	}

	public Marker addMarker(LatLng position, BitmapDescriptor icon) {
		return (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(icon));
	}

	public void removeMarker(Marker marker) {
		if (marker != null) {
			marker.remove();
		}
	}

	/** 按点连成路线，线上用给定的纹理 */
	public void customRoute(ArrayList<LatLng> points, int textureId) {
		if (points == null || points.size() < 2) {
			return;
		}
		BitmapDescriptor texture = BitmapDescriptorFactory.fromResource(textureId);
		manageMarker(texture);
		mBaiduMap.addOverlay(new PolylineOptions().width(10).points(points).customTexture(texture));
	}

	/** 路况图层开关 */
	public void tootgleTraficTurn() {
		mBaiduMap.setTrafficEnabled(!mBaiduMap.isTrafficEnabled());
	}

	public void zoomInMap() {
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
	}

	public void zoomOutMap() {
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
	}

	/** 不再定位，也不显示我的位置 */
	public void disableLocation() {
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	public void snapshot(BaiduMap.SnapshotReadyCallback callback) {
		mBaiduMap.snapshot(callback);
	}

	public void onDestroy() {
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		for (BitmapDescriptor descriptor : mDescriptors) {
			descriptor.recycle();
		}
		mDescriptors.clear();
	}
}
