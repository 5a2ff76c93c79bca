/*
 * Shows nearby gas stations as a list inside a NearbyServiceActity host, whose stored latitude and
 * longitude feed both actions here. Tapping a row opens StationDetailActivity with that station
 * and the host's coordinates. The adapter's clickPass callback plans a navigation route from the
 * host's position to the station through SimpleMapVC. HTTP results go only to the host
 * BaseActivity's shared handler. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.mellavan.mssclient.activity.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.mssclient.activity.NearbyServiceActity;
import com.mellavan.mssclient.main.StationDetailActivity;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.GasStationAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

@Deprecated
public class GasStationFragment extends BaseListFragment<CommonStation> implements GasStationAdapter.StationAdapterClickPass {

	private GasStationAdapter mAdapter = null;
	/**
	 * Created in onActivityCreated; clickPass uses it, so route planning depends on that step
	 * having run.
	 */
	private SimpleMapVC mapVC;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the host refreshes its title; the cast assumes a
		// NearbyServiceActity host.
		if (isVisibleToUser) {
			((NearbyServiceActity) getActivity()).updateTitleText();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLogic();
	}

	private void initLogic() {
		mapVC = new SimpleMapVC(getActivity());
	}

	@Override
	public CommonAdapter<CommonStation> getAdatper() {
		DebugUtil.error("111111111");
		mAdapter = new GasStationAdapter(getActivity(), new ArrayList<CommonStation>(), mListView);
		mAdapter.setClickPassListener(this);
		setmItemClickListener(new OnFListItemClickListener<CommonStation>() {
			@Override
			public void onItemClick(CommonStation data, int position) {
				Intent intent = new Intent(getActivity(), StationDetailActivity.class);
				intent.putExtra("page_status", MSSIConstant.PAGE_STATUS_GAS_STATION);
				intent.putExtra("my_latitude", ((NearbyServiceActity) getActivity()).my_latitude);
				intent.putExtra("my_longtitude", ((NearbyServiceActity) getActivity()).my_longtitude);

				Bundle bundle = new Bundle();
				bundle.putSerializable("station", data);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
		return mAdapter;
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		BaseActivity ba = (BaseActivity) this.getActivity();
		if (ba == null) {
			return;
		}
		// Both outcomes return, so the base handler is the only processing.
		if (ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
			return;
		}
	}

	@Override
	public void clickPass(CommonStation station) {
		BaseActivity cur_activity = (BaseActivity) GasStationFragment.this.getActivity();
		double my_latitude = ((NearbyServiceActity) getActivity()).my_latitude;
		double my_longtitude = ((NearbyServiceActity) getActivity()).my_longtitude;
		// A zero latitude or longitude counts as no location fix, so a message is shown and no
		// route is planned.
		if (my_latitude == 0 || my_longtitude == 0) {
			cur_activity.SendMessage(cur_activity.handler, BaseActivity.SHOW_INFO, 0, 0, "定位数据为空");
			return;
		}
		// Route planning needs the navigation SDK to be initialised first.
		if (!BaiduNaviManager.isNaviInited()) {
			cur_activity.SendMessage(cur_activity.handler, BaseActivity.SHOW_INFO, 0, 0,
					"导航初始化失败");
			return;
		}
		cur_activity.SendMessage(cur_activity.handler, BaseActivity.SHOW_INFO, 0, 0,
				"正在规划路线，请稍后");

		// station positions are given as "longitude,latitude"
		String[] positions_array = station.getPositions().split(",");
		// For positions "116.40,39.90", index 1 gives latitude 39.90 and index 0 longitude 116.40,
		// so endPoint is LatLng(39.90, 116.40).
		LatLng startPoint = new LatLng(my_latitude, my_longtitude);
		LatLng endPoint = new LatLng(Double.parseDouble(positions_array[1]),
				Double.parseDouble(positions_array[0]));
		mapVC.routeplanToNavi(startPoint, endPoint, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as onPause so the analytics start and end calls pair up.
		MobclickAgent.onPageStart("附近加油站列表");
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("附近加油站列表");
		MobclickAgent.onPause(getActivity());
	}

}
