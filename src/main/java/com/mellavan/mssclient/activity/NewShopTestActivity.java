/*
 * Shows the shop in a com.tencent.smtt.sdk WebView with the same entry-URL and WSCObject bridge
 * flow as NewShopActivity, and adds on-demand location and scroll restoration. onCreate reads
 * SHOP_URL, titles the bar from SHOP_NAME, and loads an entry URL with the account id, user id,
 * os=android and the encoded landing page. The bridge methods applogin, pay and wscLocation move
 * to the UI thread to start login, payment or the Baidu LocationClient. Login and location results
 * come back through onActivityResult and onReceiveLocation, which reload the page or call a
 * function in it. POSITIONS and tempUrl together keep each page's scroll offset across
 * navigations.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.mssclient.wxapi.NewWXPayActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 易捷商城--试用点的功能
 */
public class NewShopTestActivity extends Activity implements BDLocationListener {

	public static final String SHOP_URL = "shop_url";

	/**
	 * Optional title for the bar; when it is missing or empty, the fixed shop title is used.
	 */
	public static final String SHOP_NAME = "shop_name";

	/**
	 * Nulled in onDestroy; the back handlers check it before walking the history.
	 */
	private WebView webview = null;

	private ProgressBar progressBar;

	private String url;

	public static final String WX_PAY_FAIL_ACTION = "com.mellavan.wxpay.fail.action";

	public static final String WX_PAY_SUCCESS_ACTION = "com.mellavan.wxpay.success.action";

	public static final String WX_PAY_CANCEL_ACTION = "com.mellavan.wxpay.cancel.action";

	public static final int LOGIN_REQUEST = 100;

	/**
	 * Written by applogin on a JavaScript thread and read in onActivityResult as the page to
	 * reopen after login.
	 */
	private String redirectUrl;

	/**
	 * Created on the first wscLocation call and torn down in onDestroy; it stays null until the
	 * page asks for a location.
	 */
	private LocationClient locationClient;

	/**
	 * Vertical scroll offset in pixels, keyed by page URL; filled in onPageStarted for the page
	 * being left and read in onPageFinished.
	 */
	private HashMap<String, Integer> POSITIONS = new HashMap<>();

	/**
	 * URL of the last finished page, which is the page being left when the next load starts; null
	 * until the first page finishes.
	 */
	private String tempUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		setContentView(R.layout.activity_new_shop_test);
		getDatas();
		initActionbar();
		initWebView();
		// getDatas and initWebView must run before combinUrl, which reads url and loads into
		// webview.
		combinUrl();

		registBroadcastReceiver();
	}

	/**
	 * 注册广播
	 */
	private void registBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WX_PAY_FAIL_ACTION);
		intentFilter.addAction(WX_PAY_SUCCESS_ACTION);
		intentFilter.addAction(WX_PAY_CANCEL_ACTION);
		registerReceiver(WXPayResultBroadcastReceiver, intentFilter);
	}

	/**
	 * 拼接URL
	 */
	private void combinUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://mall.example/shopun/app/appAccessAction!wechatAccess.action");
		sb.append("?");
		sb.append("accountId=");
		sb.append("YOUR_SHOP_ACCOUNT_ID");
		sb.append("&");
		sb.append("userid=");
		// No coordinates go into this URL; the page asks for them later through wscLocation.
		sb.append(MSSIApplication.isLogin()?MSSIApplication.userInfo.getUserid():"");
		sb.append("&");
		sb.append("os=android");
		sb.append("&");
		sb.append("redirectUrl=");
		// If url is empty or encoding throws, redirectUrl= is sent with no value.
		if (!TextUtils.isEmpty(this.url)) {
			try {
				sb.append(URLEncoder.encode(this.url, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		webview.loadUrl(sb.toString());
	}

	/**
	 * 获取数据,传过来的是易捷商城落地页的的URL
	 */
	private void getDatas() {
		url = getIntent().getStringExtra(SHOP_URL);
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionbar() {
		TextView title = (TextView) findViewById(R.id.tv_titlebar_center);
		String shopName = getIntent().getStringExtra(SHOP_NAME);
		if (!TextUtils.isEmpty(shopName)) {
			title.setText(shopName);
		} else {
			title.setText("易捷商城");
		}
		//返回按钮的点击事件
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview != null && webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}
			}
		});
		//关闭按钮的点击事件
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webview = (WebView) findViewById(R.id.webview);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		WebSettings webset = webview.getSettings();
		webset.setJavaScriptEnabled(true);
		// Turns on the WebView's application cache for the shop pages.
		webset.setAppCacheEnabled(true);
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webset.setLoadWithOverviewMode(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
				super.onPageStarted(webView, s, bitmap);
				// Before the new page replaces the old one, the old page's scroll is saved under
				// tempUrl; leaving a list page at scrollY 840 stores list→840.
				if (tempUrl != null) {
					float scry = webView.getScrollY();
					POSITIONS.put(tempUrl, (int) scry);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// tempUrl becomes the finished page so the next onPageStarted saves under it;
				// returning to a URL seen before scrolls back, so reopening the list restores
				// y=840.
				tempUrl = url;
				if (POSITIONS.containsKey(url)) {
					view.scrollTo(0, POSITIONS.get(url));
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the shop's own pages open here, where the bridge is; other sites open in the browser.
				if (Uri.parse(view.getUrl()).getHost().equals(Uri.parse(url).getHost())) {
					return false;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides; lower values show it again if it was hidden and update its
				// progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// Exposes JavaScriptObject to page scripts as WSCObject; only its @JavascriptInterface
		// methods can be called.
		webview.addJavascriptInterface(new JavaScriptObject(this), "WSCObject");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back walks the page history while it can; otherwise the key goes to Activity's
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Bridge methods run off the UI thread, so each posts its work through runOnUiThread.
	 */
	public class JavaScriptObject {
		Context mContxt;

		JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void applogin(String redirectUrl) {
			Log.d("LoginRedirectUrl", redirectUrl);
			// Saved before login so onActivityResult can reopen this page after a successful
			// login.
			NewShopTestActivity.this.redirectUrl = redirectUrl;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					login();
				}
			});
		}

		@JavascriptInterface
		public void pay(final String partnerId, final String prepayId, final String nonceStr, final String timeStamp, final String packageValue, final String sign) {
			Log.d("pay", partnerId + " " + prepayId + " " + nonceStr + " " + timeStamp + " " + packageValue + " " + sign);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page sends partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
					// they are reordered here to match callWXPay's parameters.
					callWXPay(sign, timeStamp, nonceStr, packageValue, partnerId, prepayId);
				}
			});
		}

		/**
		 * 定位
		 */
		@JavascriptInterface
		public void wscLocation() {
			Log.d("location", "定位");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startLocation();
				}
			});
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// A user who is already logged in gets no login screen, so no result comes back and the
		// page is not reloaded.
		if (!MSSIApplication.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN_REQUEST);
		}
	}

	/**
	 * 微信支付
	 */
	private void callWXPay(String sign, String timeStamp, String nonceStr, String mPackage, String partnerId, String prepayId) {
		// Passes the six fields as string extras and starts without a result code, so any outcome
		// reaches this activity only through its receiver.
		Intent intent = new Intent(this, NewWXPayActivity.class);
		intent.putExtra("sign", sign);
		intent.putExtra("timeStamp", timeStamp);
		intent.putExtra("nonceStr", nonceStr);
		intent.putExtra("packageValue", mPackage);
		intent.putExtra("partnerId", partnerId);
		intent.putExtra("prepayId", prepayId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("登录返回", "登录返回");
		// A successful login reloads the entry URL with the bridge's redirectUrl. RESULT_OK with
		// no user logged in, or any cancelled result, reloads the original entry page through
		// combinUrl.
		if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST) {
			if (MSSIApplication.isLogin()) {
				Log.d("登录返回", "已登录");
				StringBuilder sb = new StringBuilder();
				sb.append("http://mall.example/shopun/app/appAccessAction!wechatAccess.action");
				sb.append("?");
				sb.append("accountId=");
				sb.append("YOUR_SHOP_ACCOUNT_ID");
				sb.append("&");
				sb.append("userid=");
				sb.append(MSSIApplication.userInfo.getUserid());
				sb.append("&");
				sb.append("os=android");
				sb.append("&");
				sb.append("redirectUrl=");
				if (!TextUtils.isEmpty(this.redirectUrl)) {
					try {
						sb.append(URLEncoder.encode(this.redirectUrl, "utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				String finalUrl = sb.toString();
				Log.d("LoginUrl", finalUrl);
				webview.loadUrl(finalUrl);
			} else {
				Log.d("登录返回", "未登录1");
				combinUrl();
			}
		} else if (resultCode == RESULT_CANCELED) {
			Log.d("登录返回", "未登录2");
			combinUrl();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver WXPayResultBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WX_PAY_FAIL_ACTION)) {
				// 失败
			} else if (action.equals(WX_PAY_SUCCESS_ACTION)) {
				// 成功支付
			} else if (action.equals(WX_PAY_CANCEL_ACTION)) {
				// 取消支付
				Log.e("NewPay", "收到支付结果广播");
				// Calls cancelpay() in the currently loaded page, so that page must define the
				// function.
				webview.loadUrl("javascript: cancelpay()");
				Log.e("NewPay", "执行取消请求js方法");
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (webview != null)
			webview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webview != null) {
			webview.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the saved scroll offsets along with the WebView.
		POSITIONS.clear();
		super.onDestroy();
		if (webview != null) {
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		// Unregisters the listener before stopping, and only if a location was ever requested.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
			locationClient = null;
		}
		// Pairs with registBroadcastReceiver in onCreate.
		unregisterReceiver(WXPayResultBroadcastReceiver);
	}

	private void startLocation() {
		// The first call sets high-accuracy mode with the bd09ll coordinate type and no address,
		// registers this activity and starts the client. Later calls only ask the running client
		// for another fix.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(false);
			option.setIgnoreKillProcess(false);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(this);
			locationClient.start();
		} else {
			locationClient.requestLocation();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// GPS, network, offline and cached results count as a fix and call setLocation with
		// latitude first, for example setLocation(30.5,114.3). Any other type calls errorLocation
		// with a failure message.
		if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation || bdLocation.getLocType() == BDLocation.TypeCacheLocation) {
			double latitude = bdLocation.getLatitude();
			double longitude = bdLocation.getLongitude();
			webview.loadUrl("javascript: setLocation(" + String.valueOf(latitude) + "," + String.valueOf(longitude) + ")");
			Log.d("location", "定位成功");
		} else {
			webview.loadUrl("javascript: errorLocation('定位失败，请重试')");
			Log.d("location", "定位失败");
		}
	}
}
