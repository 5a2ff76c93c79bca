/*
 * A list page of recharge records: getAdatper supplies a RechargeRecordAdapter over an empty list,
 * which ExpenseRecordActivity later fills through setDatas. Network results are only passed to the
 * activity's base handler.
 */
package com.mellavan.mssclient.mine.expenserecord;

import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.RechargeRecordAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.RechargeForm;

import java.util.ArrayList;

public class RechargeRecordFragment extends BaseListFragment<RechargeForm> {
	private RechargeRecordAdapter mAdapter = null;

	

	@Override
	public CommonAdapter<RechargeForm> getAdatper() {
		// Each call creates a new adapter and replaces mAdapter.
		mAdapter = new RechargeRecordAdapter(getActivity(), new ArrayList<RechargeForm>());
		return mAdapter;
	}
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		// getActivity() returns null once the fragment is detached, so the result is dropped
		// instead of failing on the cast's target.
		if (ba == null) {
			return;
		}
		if (ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
			
		}
	}
}
