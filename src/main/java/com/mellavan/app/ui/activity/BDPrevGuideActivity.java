/*
 * Adds route guidance on top of the map screen. onCreate starts the navigation SDK once per
 * process. routeplanToNavi builds a two-point route from the last located position to a given
 * point, then opens NavigationActivity when the SDK is ready to guide, or shows a toast when
 * planning fails.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.app.manager.BDMapController;
import com.mellavan.carclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带地图、能从我的位置导航到目的地的界面
 */
public class BDPrevGuideActivity extends BDMapActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener callbacks are empty, so the outcome of init is not checked here.
		if (!BaiduNaviManager.isNaviInited()) {
			BaiduNaviManager.getInstance().init(this, getFilesDir().getAbsolutePath(), "carclient",
					new BaiduNaviManager.NaviInitListener() {
						@Override
						public void onAuthResult(int status, String msg) {
						}

						@Override
						public void initStart() {
						}

						@Override
						public void initSuccess() {
						}

						@Override
						public void initFailed() {
						}
					}, null);
		}
	}

	/**
	 * 规划从我的位置（fromAddr）到目的地（经度 lng、纬度 lat，名称 toName）的路线并开始导航
	 */
	public void routeplanToNavi(double lng, double lat, String fromAddr, String toName) {
		// Without a located position nothing is planned and the user gets no message.
		if (BDMapController.locationInfo == null) {
			return;
		}
		// Both points are passed as GCJ02 coordinates, so lng and lat must be in that system too.
		BNRoutePlanNode sNode = new BNRoutePlanNode(BDMapController.locationInfo.getLongitude(),
				BDMapController.locationInfo.getLatitude(), fromAddr, null, BNRoutePlanNode.CoordinateType.GCJ02);
		BNRoutePlanNode eNode = new BNRoutePlanNode(lng, lat, toName, null, BNRoutePlanNode.CoordinateType.GCJ02);
		List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
		list.add(sNode);
		list.add(eNode);
		BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new BaiduNaviManager.RoutePlanListener() {
			@Override
			public void onJumpToNavigator() {
				startActivity(new Intent(BDPrevGuideActivity.this, NavigationActivity.class));
			}

			@Override
			public void onRoutePlanFailed() {
				Toast.makeText(BDPrevGuideActivity.this, R.string.cm_route_plan_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
