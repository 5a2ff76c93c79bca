/*
 * Deprecated list of nearby car-wash stations hosted by NearbyServiceActity, whose my_latitude and
 * my_longtitude fields supply the user's position. Tapping a row opens WashCarDetailActivity with
 * that position and the station. A button inside a row calls clickPass through the adapter, which
 * checks the location and Baidu navigation and then asks mapVC to plan a route. mapVC is created
 * in onActivityCreated, so clickPass relies on that having run first. onResume and onPause report
 * page analytics.
 */
package com.mellavan.mssclient.activity.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.mellavan.mssclient.activity.NearbyServiceActity;
import com.mellavan.mssclient.main.wash.WashCarDetailActivity;
import com.mellavan.mssclient.adapter.CarWashingAdapter;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.GasStationAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.viewcontrollers.SimpleMapVC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Several methods cast getActivity() to NearbyServiceActity, so the fragment only works when
 * attached to that host.
 */
@Deprecated
public class CarWashingFragment extends BaseListFragment<CommonStation> implements GasStationAdapter.StationAdapterClickPass {
	private SimpleMapVC mapVC;
	/**
	 * This adapter field is separate from the private one in BaseListFragment; getAdatper fills it
	 * and returns the same object to the base class.
	 */
	private CarWashingAdapter mAdapter = null;
    private boolean flag_carWashFragment_Visible = false ;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		flag_carWashFragment_Visible = isVisibleToUser ;
		  // When the fragment becomes visible, it asks the host to refresh its title; the cast
		  // needs an attached NearbyServiceActity.
		  if(isVisibleToUser){
              (( NearbyServiceActity)getActivity()).updateTitleText();
        }

	}
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLogic();
	}

	private void initLogic() {
		// clickPass uses this controller for route planning.
		mapVC = new SimpleMapVC(getActivity());
	}

	@Override
	public CommonAdapter<CommonStation> getAdatper() {
		DebugUtil.error("111111111");
		// The adapter starts with an empty list; BaseListFragment then passes its own mDatas
		// through setData.
		mAdapter = new CarWashingAdapter(getActivity(), new ArrayList<CommonStation>(),mListView);
		//设置Adatper中的listener,用以接收按钮点击事件
		mAdapter.setClickPassListener(this);
		// BaseListFragment forwards row taps here; the station goes into a Bundle as a
		// Serializable along with the user's coordinates.
		setmItemClickListener(new OnFListItemClickListener<CommonStation>() {
			@Override
			public void onItemClick(CommonStation data, int position) {
				Intent intent = new Intent(getActivity(),
						WashCarDetailActivity.class);
				intent.putExtra("page_status", MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP);
				intent.putExtra("my_latitude", (( NearbyServiceActity)getActivity()).my_latitude);
				intent.putExtra("my_longtitude", (( NearbyServiceActity)getActivity()).my_longtitude);
				Bundle bundle = new Bundle();  
			     bundle.putSerializable("station", data);  
			     intent.putExtras(bundle);  
				getActivity().startActivity(intent);
			}
		});
		return mAdapter;
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		// Only the host's base handling runs; this fragment does nothing more with any reply.
		if (ba != null) {
			if (!ba.httpMessageBaseHandler(api_type,
					flag_ResultNotNUll, json_result)) {
				return;
			}
		}

		
	}

	@Override
	public void clickPass(CommonStation station) {
		BaseActivity cur_activity = (BaseActivity) getActivity();

		double my_latitude = ( (NearbyServiceActity)getActivity()).my_latitude;
		double my_longtitude = ( (NearbyServiceActity)getActivity()).my_longtitude;
		// A latitude or longitude of exactly 0 counts as no location fix, so the user only sees a
		// notice and no route is planned.
		if (my_latitude  == 0 
				|| my_longtitude == 0) {
			cur_activity.SendMessage(cur_activity.handler,
					BaseActivity.SHOW_INFO, 0, 0, "定位数据为空");

		} else {
			// Route planning is attempted only after the Baidu navigation SDK reports it is
			// initialised.
			if (!BaiduNaviManager.isNaviInited()) {
				cur_activity.SendMessage(cur_activity.handler,
						BaseActivity.SHOW_INFO, 0, 0, "导航初始化失败");
			} else {
				cur_activity.SendMessage(cur_activity.handler,
						BaseActivity.SHOW_INFO, 0, 0, "正在规划路线，请稍后");
				
				// positions is "longitude,latitude", so index 1 becomes the LatLng latitude and
				// index 0 the longitude; "116.4,39.9" gives LatLng(39.9, 116.4).
				String[] positions_array = station.getPositions().split(",");//经度，纬度
				LatLng startPoint = new LatLng(my_latitude,
						my_longtitude);
				LatLng endPoint = new LatLng(Double
						.parseDouble(positions_array[1]), Double
						.parseDouble(positions_array[0]));

				mapVC.routeplanToNavi(startPoint, endPoint,getActivity());
			}

		}	
	}

	public boolean isFlag_carWashFragment_Visible() {
		return flag_carWashFragment_Visible;
	}

	public void setFlag_carWashFragment_Visible(boolean flag_carWashFragment_Visible) {
		this.flag_carWashFragment_Visible = flag_carWashFragment_Visible;
	}
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause mark the start and end of the page's time for
		// analytics.
		MobclickAgent.onPageStart("附近洗车店列表");
		MobclickAgent.onResume(getActivity());
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("附近洗车店列表");
		MobclickAgent.onPause(getActivity());
	}




}
