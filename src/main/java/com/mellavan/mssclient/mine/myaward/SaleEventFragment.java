/*
 * A list page of award items. getAdatper creates a SaleEventAdapter over an empty list and
 * registers an item click listener at the same moment. Network results are passed to the
 * activity's base handler.
 */
package com.mellavan.mssclient.mine.myaward;

import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.SaleEventAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.modal.SaleEventItem;

import java.util.ArrayList;

public class SaleEventFragment extends BaseListFragment<SaleEventItem> {
	private SaleEventAdapter mAdapter = null;

	@Override
	public CommonAdapter<SaleEventItem> getAdatper() {
		mAdapter = new SaleEventAdapter(getActivity(), new ArrayList<SaleEventItem>());
		// The listener is set whenever the adapter is built, so a rebuilt adapter always comes
		// with a listener attached.
		addItemClickListener();
		return mAdapter;
	}

	private void addItemClickListener() {
		this.setmItemClickListener(new BaseListFragment.OnFListItemClickListener<SaleEventItem>() {
			@Override
			public void onItemClick(SaleEventItem data, int position) {
				
			}
		});
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		// getActivity() returns null once the fragment is detached, so the result is dropped
		// instead of being passed to a missing activity.
		if (ba == null) {
			return;
		}
		if (ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
				json_result)) {
			switch (api_type) {

			}
		}
	}
}
