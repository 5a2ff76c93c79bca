/*
 * Cart list fragment whose ShoppingCartAdapter reports check and quantity changes; each is
 * forwarded to the host ShoppingCartActivity, which updates the cart manager and totals. The host
 * fills it through addDatas and calls notifyDataSetChanged after select-all.
 */
package com.mellavan.mssclient.exchange.fragment;

import android.app.Activity;

import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.adapter.ShoppingCartAdapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.exchange.ShoppingCartActivity;
import com.mellavan.mssclient.modal.GiftCartItem;
import com.mellavan.app.utils.DebugUtil;

import java.util.ArrayList;

public class ShoppingCartFragment extends BaseListFragment<GiftCartItem> 
								implements ShoppingCartAdapter.OnGiftItemChangedListener {

	private ShoppingCartAdapter mAdapter = null;
	private ShoppingCartActivity mActivity = null;

	@Override
	public CommonAdapter<GiftCartItem> getAdatper() {
		// Starts with an empty list and keeps the reference so notifyDataSetChanged and onResume
		// can redraw it; the fragment registers itself as the adapter's listener.
		mAdapter = new ShoppingCartAdapter(getActivity(), new ArrayList<GiftCartItem>());
		mAdapter.setmListener(this);
		return mAdapter;
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity)getActivity();
		// The api type is examined only when the base handler accepts the response; type 11 is
		// logged.
		if(ba!=null&&ba.httpMessageBaseHandler(api_type,flag_ResultNotNUll,json_result)){
			switch(api_type){
		        case 11:
		        	DebugUtil.error("hzzzzs"+json_result);
		            break;
		        default:
		            break;
			}
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}



	@Override
	public void onResume() {
		super.onResume();
		if(mAdapter!=null){
			// Redraws rows from the current items on each resume; skipped while the adapter does
			// not exist yet.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires a ShoppingCartActivity host; the cast throws otherwise, and both callbacks
		// below use this reference.
		mActivity = (ShoppingCartActivity)activity;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckChange(boolean checked,GiftCartItem giftCartItem) {
		mActivity.updateCartItemCheckState(checked, giftCartItem);
	}

	@Override
	public void onGiftCountChange(MobGiftBean giftItem, boolean isAdd, boolean isSelected) {
		mActivity.updataCartItemCount(giftItem,isAdd,isSelected);
		
	}
}
