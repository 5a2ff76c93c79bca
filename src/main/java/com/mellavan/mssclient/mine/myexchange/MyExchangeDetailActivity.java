/*
 * Shows the details of one point-exchange order that the launching screen passes in the Intent
 * under "item". onCreate sets the layout and then calls init, initView and setEvent in that order.
 * init reads the item, initView looks up the title bar and detail views, and setEvent copies each
 * item field into its view. setEvent uses both the item and the views, so it must run after the
 * other two. Pressing the title bar's left area returns through onClick to the previous screen.
 */
package com.mellavan.mssclient.mine.myexchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.modal.MyPointExchangeListItem;

public class MyExchangeDetailActivity extends BaseActivity {
	private MyPointExchangeListItem item=null;
	private ImageView giftImg = null;
	private TextView integral, giftname, id, time, num, vipname, phone,
			zipCode, status, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_myexchange_detail);

		init();
		initView();
		setEvent();
	}

	private void init(){
		// Precondition: the caller must put a MyPointExchangeListItem under "item", because
		// setEvent reads its getters without a null check.
		item=(MyPointExchangeListItem)getIntent().getSerializableExtra("item");
	}
	private void initView() {
		setTitleBarCenterText("兑换单详情");
		setTitlebarLeftImage(R.drawable.ic_back_red);

		integral = (TextView) findViewById(R.id.integral);
		giftImg = (ImageView) findViewById(R.id.img);
		giftname = (TextView) findViewById(R.id.giftName);
		id = (TextView) findViewById(R.id.order_id);
		time = (TextView) findViewById(R.id.order_time);
		num = (TextView) findViewById(R.id.order_count);
		vipname = (TextView) findViewById(R.id.order_name);
		phone = (TextView) findViewById(R.id.order_phone);
		zipCode = (TextView) findViewById(R.id.order_youbian);
		status = (TextView) findViewById(R.id.order_status);
		address = (TextView) findViewById(R.id.order_addr);
	}

	private void setEvent() {
		// The activity is the click listener, so taps on the back area reach onClick below.
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		
		// The score is shown with a "分" suffix appended to the number.
		integral.setText(item.getGiftScore() + "分");
		// ImageLoader loads asynchronously, and the singleton must already be initialised with a
		// configuration before displayImage is called.
		ImageLoader.getInstance().displayImage(item.getGiftImg(), giftImg);
		giftname.setText(item.getGiftName());
		id.setText(item.getBillNo());
		time.setText(item.getCreateTimeStr());
		num.setText(item.getGiftCount());
		vipname.setText(item.getVipName());
		phone.setText(item.getMobile());
		zipCode.setText(item.getPostCode());
		status.setText(item.getBillStatus());
		address.setText(item.getMailaddr());
	}

	/**
	 * Left empty because this screen sends no requests; all of its data comes from the Intent.
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {

	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the title bar's left area closes this
		// screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			onBackPressed();
			break;

		default:
			break;
		}

	}
}
