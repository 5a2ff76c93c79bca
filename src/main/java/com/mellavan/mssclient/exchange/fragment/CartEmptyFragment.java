/*
 * Empty-cart placeholder that only supplies its layout; every HTTP message passed to it is
 * ignored.
 */
package com.mellavan.mssclient.exchange.fragment;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;

public class CartEmptyFragment extends BaseFragment {

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_shopping_cart_empty;
	}

}
