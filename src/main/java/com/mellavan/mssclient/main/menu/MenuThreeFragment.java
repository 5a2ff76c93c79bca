/*
 * Third panel of the fuel home menu: initViews registers the fragment as click listener for four
 * views, and onClick opens the matching screen. Only che_ping_gu checks MSSIApplication.isLogin,
 * opening CarTrailActivity when logged in and showing a short toast otherwise; the other three
 * open directly. httpMessageHandle is empty because no request is sent from this panel.
 */
package com.mellavan.mssclient.main.menu;

import android.content.Intent;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.CarInsuranceActivity;
import com.mellavan.mssclient.carlife.activity.CarTrailActivity;
import com.mellavan.mssclient.newwork.IllegalCheckActivity;
import com.mellavan.mssclient.newwork.RoadSaveActivity;
import com.mellavan.mssclient.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 加油首页的View3
 * 
 */
public class MenuThreeFragment extends BaseFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main_menu_3;
	}
	
	@Override
	protected void initViews(View contentView) {
		// Each view registered here needs a matching case in onClick, or its taps fall to the
		// default and do nothing.
		contentView.findViewById(R.id.che_ping_gu).setOnClickListener(this);
		contentView.findViewById(R.id.che_xian_shi_suan).setOnClickListener(this);
		contentView.findViewById(R.id.wei_zhang_cha_jiao).setOnClickListener(this);
		contentView.findViewById(R.id.roadsave).setOnClickListener(this);
	}
	
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.che_ping_gu:
			if(MSSIApplication.isLogin()) {
				// The analytics event is recorded only for logged-in taps, right before the screen
				// opens.
				MobclickAgent.onEvent(getActivity(), "bjsy_car_evaluation");
				Intent intent = new Intent(getActivity(),CarTrailActivity.class);
				startActivity(intent);
			}else {
				ToastUtils.showToast_short(getActivity(), "请登录后操作");
			}
			break;
		case R.id.che_xian_shi_suan:
			startActivity(new Intent(getActivity(), CarInsuranceActivity.class));
			break;
		case R.id.wei_zhang_cha_jiao:
			startActivity(new Intent(getActivity(), IllegalCheckActivity.class));
			break;
		case R.id.roadsave:
			startActivity(new Intent(getActivity(), RoadSaveActivity.class));
			break;
		default:
			break;
		}
	}

}
