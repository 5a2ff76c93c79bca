/*
 * Shows one gift's picture, title, points, code and HTML description, plus a quantity counter
 * taken from the shared GiftCartManager cart. The host must be an ExchangeActivity: add and
 * subtract taps change the local count and pass the change to the host's updateCartItemCount.
 * updateDeatails sets the shown gift and reads its count from the cart, and onResume reads it
 * again; both need initViews to have run first since they write to its views.
 */
package com.mellavan.mssclient.exchange.fragment;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.fragment.BaseFragment;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.exchange.ExchangeActivity;
import com.mellavan.mssclient.modal.GiftCartItem;
import com.mellavan.mssclient.utils.GiftCartManager;

import java.util.List;

public class GiftDetailsFragment extends BaseFragment {

	private ImageView ivGiftPic = null;
	private TextView tvGiftTitle = null;
	private TextView tvGiftName = null;
	private TextView tvPrevPoint = null;
	private TextView tvCurrPoint = null;
	private TextView tvGiftCode = null;
	private TextView tvGiftDetails = null;
	private TextView tvGiftCount = null;
	/**
	 * Local mirror of the shown gift's quantity in the cart; reset to 0 and refilled from the cart
	 * list whenever the gift is set or the fragment resumes.
	 */
	private int giftCount = 0;
	private MobGiftBean giftItem = null;
	private ExchangeActivity mActivity = null;
	private TextView tvPrevPointLine;
	private GiftCartManager mCartManager;
	private List<GiftCartItem> giftList;

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity)getActivity();
		if(ba==null||ba.httpMessageBaseHandler(api_type,flag_ResultNotNUll,json_result)){}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_goods_details;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity;
		// the add and subtract handlers depend on this reference.
		mActivity = (ExchangeActivity)activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read the count from the cart on each resume so edits made on the cart screen show
		// here. Before updateDeatails has shown a gift (giftItem null) the count stays 0.
		giftCount = 0;
		// Built as a string with "" + because TextView.setText(int) would treat the number as a
		// string resource id.
		tvGiftCount.setText("" + giftCount);
		mCartManager = GiftCartManager.getInstance();
		List<GiftCartItem> giftList = mCartManager.getShoppingCartList();
		for (int i = 0; i < giftList.size(); i++) {
			MobGiftBean giftItemBean = giftList.get(i).getGiftItem();
			// Matches by gift id; if several cart entries share the id, the last one's buy number
			// wins.
			if (giftItem != null && giftItemBean.getGiftId().equals(giftItem.getGiftId())) {
				tvGiftCount.setText("" + giftItemBean.getBuyNumber());
				giftCount = giftItemBean.getBuyNumber();
			}
		}

	}

	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);

		ivGiftPic = (ImageView) contentView.findViewById(R.id.iv_gift_pic);
		tvGiftTitle = (TextView) contentView.findViewById(R.id.tv_goods_title);
		tvGiftName = (TextView) contentView.findViewById(R.id.tv_goods_name);
		tvPrevPoint = (TextView) contentView.findViewById(R.id.tv_prev_point);
		tvCurrPoint = (TextView) contentView.findViewById(R.id.tv_curr_point);
		tvGiftCode = (TextView) contentView.findViewById(R.id.tv_goods_code);
		tvGiftDetails = (TextView) contentView.findViewById(R.id.tv_details);
		tvGiftCount = (TextView) contentView.findViewById(R.id.tv_gift_count);
		tvPrevPointLine = (TextView) contentView.findViewById(R.id.tv_prev_point_line);
		contentView.findViewById(R.id.iv_add).setOnClickListener(this);
		contentView.findViewById(R.id.iv_subtract).setOnClickListener(this);
	}

	public void updateDeatails(MobGiftBean item) {
		giftItem = item;
		giftCount = 0;
		tvGiftCount.setText("" + giftCount);
		mCartManager = GiftCartManager.getInstance();
		List<GiftCartItem> giftList = mCartManager.getShoppingCartList();
		for (int i = 0; i < giftList.size(); i++) {
			MobGiftBean giftItemBean = giftList.get(i).getGiftItem();
			// item must be non-null here and below; a gift not found in the cart keeps the count
			// at 0.
			if (giftItemBean.getGiftId().equals(item.getGiftId())) {
				tvGiftCount.setText("" + giftItemBean.getBuyNumber());
				giftCount = giftItemBean.getBuyNumber();
			}
		}
		ImageLoader.getInstance().displayImage(item.getHasTitleImg(), ivGiftPic);
		tvGiftTitle.setText(item.getShortTitle());
		tvGiftName.setText(getResources().getString(R.string.gift_name, item.getShortTitle()));
		// Equal old and new point values hide the previous price and its line, e.g. 500 and 500
		// show only the equal-point text, while 600 and 500 show both prices.
		if(item.getOldIntegral().equals(item.getNowIntegral())){
			tvPrevPoint.setVisibility(View.GONE);
			tvPrevPointLine.setVisibility(View.GONE);
			tvCurrPoint.setText(getResources().getString(R.string.gift_equal_point, item.getNowIntegral()));
		}else{
			tvPrevPoint.setVisibility(View.VISIBLE);
			tvPrevPointLine.setVisibility(View.VISIBLE);
			tvPrevPoint.setText(getResources().getString(R.string.gift_prev_point, item.getOldIntegral()));
			tvCurrPoint.setText(getResources().getString(R.string.gift_curr_point, item.getNowIntegral()));
		}
		tvGiftCode.setText(getResources().getString(R.string.gift_code, item.getGiftCode()));
		// The description is HTML, rendered to styled text rather than shown raw.
		tvGiftDetails.setText(Html.fromHtml(item.getTxt()));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.iv_add:
				addGiftCount();
				break;
			case R.id.iv_subtract:
				subtractGiftCount();
				break;
			default:
				break;
		}
	}

	private void subtractGiftCount() {
		// Guards at zero so the counter never goes negative; the host is told only when a unit was
		// actually removed.
		if(giftCount>0){
			giftCount--;
			tvGiftCount.setText(""+giftCount);
			mActivity.updateCartItemCount(giftItem,false);
		}
	}

	private void addGiftCount() {
		// No upper bound; each tap adds one locally and reports one addition to the host.
		giftCount++;
		tvGiftCount.setText(""+giftCount);
		mActivity.updateCartItemCount(giftItem, true);
	}

}
