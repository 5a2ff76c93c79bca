/*
 * Shows a payment-result screen whose amount comes from the "orderPrice" entry that other code
 * must write to the private "order" preferences before this activity starts. The entry is removed
 * as soon as it is read, so a later launch without a fresh write only toasts and closes. onCreate
 * must look up the views before reading the price, because getWXOrderPrice writes into the
 * totalPrice view that initview finds. All three buttons end the activity: two first open a web
 * page for coupons or orders when a logged-in user exists, and the third just closes.
 */
package com.mellavan.mssclient.main.wash1.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.NewShopTestActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.utils.DES3;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.network.http.ServiceCodes;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ShareUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 洗车微信快速支付成功页面
 */
public class WashCarWXOrderSuccessActivity extends BaseActivity {
	private TextView totalPrice;// 总金额
	private Button seeECoupons;// 跳转到查看电子券
	private Button seeOrder;// 跳转到我的订单
	private Button continueBuy;// 继续购买，结束本页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.washcar_wx_order_success);
		initview();
		getWXOrderPrice();
	}

	private void initview() {
		setTitleBarCenterText("支付结果");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		totalPrice = (TextView) findViewById(R.id.total_price);
		// Blanked so no layout placeholder shows before getWXOrderPrice fills in the stored
		// amount.
		totalPrice.setText("");
		seeECoupons = (Button) findViewById(R.id.see_e_coupons);
		// Passing this compiles only because BaseActivity acts as the click listener, so taps on
		// all three buttons arrive in onClick below.
		seeECoupons.setOnClickListener(this);
		seeOrder = (Button) findViewById(R.id.see_order);
		seeOrder.setOnClickListener(this);
		continueBuy = (Button) findViewById(R.id.continue_buy);
		continueBuy.setOnClickListener(this);
	}

	// 获取最新交易订单价格消息
	private void getWXOrderPrice() {
		SharedPreferences sp = getSharedPreferences("order", MODE_PRIVATE);
		String orderPrice = sp.getString("orderPrice", null);
		if (!TextUtils.isEmpty(orderPrice)) {
			totalPrice.setText(orderPrice);
			// Removing the key right after display means each stored price is shown once; commit
			// writes synchronously before the method returns.
			sp.edit().remove("orderPrice").commit();
		} else {
			Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT)
					.show();
			// With no stored price the screen closes immediately, and the toast is the only thing
			// the user sees.
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.see_e_coupons:// 查看电子券
			UserInfo user2 = application.getUserInfo();
			if (user2 != null) {
				Intent it = new Intent(WashCarWXOrderSuccessActivity.this,
						AppWebView.class);
				it.putExtra("title", getString(R.string.mine_elec_ticket));
				// The map is turned into JSON, encrypted with DES3 and then URL-encoded, in that
				// order, so the whole payload fits in one query parameter; skipping the URL
				// encoding would let characters such as + or = in the cipher text break the query.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", user2.getUserid());
				map.put("phoneNo", ShareUtil
						.getMobile(WashCarWXOrderSuccessActivity.this));
				map.put("tenalId", ServiceCodes.tenalId);
				map.put("code", "coupons");
				Gson gson = new Gson();
				String json = gson.toJson(map);
				String urlEncode = "";
				try {
					urlEncode = URLEncoder
							.encode(DES3.encode(json), "UTF-8");
				} catch (Exception e) {
					// If encryption or encoding throws, urlEncode stays empty and the page still
					// opens with an empty userInfo value.
					e.printStackTrace();
				}
				String finalUrl = "http://coupons.example/wma/nologon/mobile/findUserPrizeAndVoucher.action?userInfo="
						+ urlEncode;
				it.putExtra("url", finalUrl);
				startActivity(it);
			} else {
				Toast.makeText(WashCarWXOrderSuccessActivity.this,
						"登录超时，请登录后在我的页面查看我的电子券！", Toast.LENGTH_SHORT)
						.show();
			}
			// finish runs whether or not a user was found, so the result screen never stays on the
			// back stack after either button.
			finish();
			break;
		case R.id.see_order:// 查看订单
			UserInfo user = application.getUserInfo();
			if (user != null) {
				Intent newShopOrderIntent = new Intent(
						WashCarWXOrderSuccessActivity.this,
						NewShopTestActivity.class);
				newShopOrderIntent.putExtra("shop_name", "我的订单");
				newShopOrderIntent
						.putExtra(
								"shop_url",
								"http://shop.example/shopun/eshopCart/eshopCartAction!order.action?hidetoolbar=true");
				startActivity(newShopOrderIntent);
			} else {
				Toast.makeText(WashCarWXOrderSuccessActivity.this,
						"登录超时，请登录后在我的页面查看我的订单！", Toast.LENGTH_SHORT)
						.show();
			}
			finish();
			break;
		case R.id.continue_buy:// 继续购买
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Left empty because nothing in this screen sends HTTP requests; it exists only to satisfy
	 * BaseActivity.
	 */
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the shared HTTP client to cancel requests tied to this activity once it is
		// destroyed.
		HttpUtil.getClient().cancelRequests(this, true);
	}
}
