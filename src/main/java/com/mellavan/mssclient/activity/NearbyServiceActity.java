/*
 * Builds both station lists from locally stored stations before the fragments are added, shows one
 * list, and switches between them through the RadioGroup. show keeps current in step with the
 * visible fragment and marks that fragment visible, and updateTitleText reads current to pick the
 * title. The location is 0,0 when the extras are missing.
 */
package com.mellavan.mssclient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.CarWashingFragment;
import com.mellavan.mssclient.activity.fragment.GasStationFragment;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.bean.GasStaion;
import com.mellavan.mssclient.bean.LaundryStaion;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.StationSortByDistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 附近：加油站和洗车店两页列表（本地保存的站点，按离我的距离排序），extra page_status 选择先显示哪一页
 */
@Deprecated
public class NearbyServiceActity extends BaseActivity {

	public double my_latitude;
	public double my_longtitude;

	private GasStationFragment gasStationFragment;
	private CarWashingFragment carWashingFragment;
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_service);
		my_latitude = getIntent().getDoubleExtra("my_latitude", 0);
		my_longtitude = getIntent().getDoubleExtra("my_longtitude", 0);
		// Any page_status other than the gas-station constant, including unknown values, opens the
		// car-wash page.
		boolean showGas = getIntent().getIntExtra("page_status", MSSIConstant.PAGE_STATUS_GAS_STATION) == MSSIConstant.PAGE_STATUS_GAS_STATION;

		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

		gasStationFragment = new GasStationFragment();
		carWashingFragment = new CarWashingFragment();
		// 列表数据在 fragment 加入之前给出，fragment 建好列表时一并交给 adapter
		gasStationFragment.setDatas(nearBy(GasStaion.class));
		carWashingFragment.setDatas(nearBy(LaundryStaion.class));
		getSupportFragmentManager().beginTransaction()
				.add(R.id.nearby_content, gasStationFragment)
				.add(R.id.nearby_content, carWashingFragment)
				.hide(showGas ? carWashingFragment : gasStationFragment)
				.commit();
		// Runs the add right away, so both fragments are attached before show and
		// setUserVisibleHint are called below.
		getSupportFragmentManager().executePendingTransactions();

		RadioGroup tabs = (RadioGroup) findViewById(R.id.nearby_tabs);
		// Checked before the listener is set, so this check does not call show; the explicit show
		// call below does that.
		tabs.check(showGas ? R.id.tab_gas_station : R.id.tab_car_washing);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				show(checkedId == R.id.tab_gas_station ? gasStationFragment : carWashingFragment);
			}
		});
		show(showGas ? gasStationFragment : carWashingFragment);
	}

	/**
	 * 本地保存的站点，按离我的距离由近到远
	 */
	private List<CommonStation> nearBy(Class<? extends CommonStation> type) {
		// The result of getAll is cast to a station list and copied. Sorting below reorders only
		// this copy, while setDistance changes the station objects themselves.
		List<CommonStation> stations = new ArrayList<CommonStation>((List<CommonStation>) new BaseDaoImpl(this, type).getAll());
		for (CommonStation station : stations) {
			// positions must hold two comma-separated numbers, in the same longitude, latitude
			// order as the first two arguments; Math.round turns the distance into a whole number.
			String[] positions = station.getPositions().split(",");
			station.setDistance(Math.round(MapTools.Distance(my_longtitude, my_latitude,
					Double.parseDouble(positions[0]), Double.parseDouble(positions[1]))));
		}
		Collections.sort(stations, new StationSortByDistance());
		return stations;
	}

	private void show(Fragment fragment) {
		// On the first call current is null, so no transaction runs, because the hide in onCreate
		// already left only this fragment visible. A call with the fragment that is already
		// current also skips the transaction.
		if (current != null && current != fragment) {
			current.setUserVisibleHint(false);
			getSupportFragmentManager().beginTransaction().hide(current).show(fragment).commit();
		}
		current = fragment;
		// 页面可见时由 fragment 回调 updateTitleText
		fragment.setUserVisibleHint(true);
	}

	public void updateTitleText() {
		// Any current other than the car-wash fragment, null included, gets the gas-station title.
		setTitleBarCenterText(current == carWashingFragment ? "附近洗车店" : "附近加油站");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.layout_titlebar_left) {
			onBackPressed();
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
	}
}
