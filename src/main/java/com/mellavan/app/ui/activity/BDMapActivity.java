/*
 * Binds a Baidu MapView and its BDMapController to the activity lifecycle. Resume and pause are
 * passed on to the map view. Destroy releases the controller and then the map view, and each step
 * is skipped until initMapController has run.
 */
package com.mellavan.app.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.mellavan.app.manager.BDMapController;
import com.mellavan.app.ui.base.BaseActivtiy;

/**
 * 带地图的界面：地图随界面的生命周期恢复、暂停和销毁
 */
public class BDMapActivity extends BaseActivtiy {
	protected BDMapController mapController;
	private MapView mMapView;

	/** 在 setContentView 之后、用到 mapController 之前调用 */
	protected void initMapController(MapView mapView) {
		mMapView = mapView;
		mapController = new BDMapController(this, mapView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The controller is released first, while the map view handed to it is not yet destroyed.
		if (mapController != null) {
			mapController.onDestroy();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
