/*
 * Shows the shop inside a WebView and links its pages to native login and payment. onCreate reads
 * the landing-page URL from the SHOP_URL extra and loads an entry URL that carries the account id,
 * user id, saved location and that landing page as redirectUrl. Page scripts call back through the
 * WSCObject bridge: applogin stores a redirect URL and opens LoginActivity for a result, and pay
 * hands six payment fields to NewWXPayActivity. onActivityResult rebuilds the entry URL after
 * login, and a receiver registered in onCreate and unregistered in onDestroy runs the page's
 * cancelpay() on a cancel broadcast.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.wxapi.NewWXPayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 易捷商城
 * 已弃用
 */
@Deprecated
public class NewShopActivity extends Activity {
	/**
	 * Set in initWebView and nulled in onDestroy; the key listener and lifecycle methods check it
	 * for null.
	 */
	private WebView webview = null;
	private ProgressBar progressBar;
	/**
	 * Written by the bridge's applogin, which runs on a JavaScript thread, and read in
	 * onActivityResult as the page to return to after login.
	 */
	private String redirectUrl;
	/**
	 * Landing page taken from the launching intent; when it is null or empty, the entry URL ends
	 * with an empty redirectUrl=.
	 */
	private String url;
	public static final String SHOP_URL = "shop_url";
	/**
	 * Payment outcome broadcasts; all three are registered, but only the cancel action makes the
	 * receiver act on the page.
	 */
	public static final String WX_PAY_FAIL_ACTION = "com.mellavan.wxpay.fail.action";
	public static final String WX_PAY_SUCCESS_ACTION = "com.mellavan.wxpay.success.action";
	public static final String WX_PAY_CANCEL_ACTION = "com.mellavan.wxpay.cancel.action";
	/**
	 * Request code passed to startActivityForResult in login and matched in onActivityResult.
	 */
	public static final int LOGIN_REQUEST = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_shop);
		// getDatas must run before combinUrl, which reads url, and initWebView must run before it
		// too, because combinUrl loads into webview.
		getDatas();
		initActionbar();
		initWebView();
		combinUrl();

		// Registered once here and unregistered in onDestroy; the two calls must stay paired.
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
		// The query string is built by hand, and only redirectUrl is percent-encoded, so the user
		// id and coordinates are appended exactly as stored.
		sb.append("http://mall-dev.example/shopun/app/appAccessAction!wechatAccess.action");
		sb.append("?");
		sb.append("accountId=");
		sb.append("YOUR_DEV_SHOP_ACCOUNT_ID");
		sb.append("&");
		sb.append("userid=");
		// When no user is logged in, userid= is still sent, with an empty value.
		sb.append(MSSIApplication.isLogin()?MSSIApplication.userInfo.getUserid():"");
		SharedPreferences sp = getSharedPreferences("location", Context.MODE_PRIVATE);
		String latitude = sp.getString("latitude", null);
		String longitude = sp.getString("longitude", null);
		// Coordinates are added only when both saved strings are non-empty, with longitude as
		// locationx and latitude as locationy; latitude 30.5 and longitude 114.3 give
		// &locationx=114.3&locationy=30.5.
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			sb.append("&");
			sb.append("locationx=" + longitude);
			sb.append("&");
			sb.append("locationy=" + latitude);
		}
		sb.append("&");
		sb.append("redirectUrl=");
		if (!TextUtils.isEmpty(this.url)) {
			try {
				// Encoding stops the landing page's own ? and & from splitting the outer query, so
				// /b?x=1 becomes %2Fb%3Fx%3D1; if encoding throws, nothing is appended.
				sb.append(URLEncoder.encode(this.url, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String finalUrl = sb.toString();
		Log.d("Url", finalUrl);
		webview.loadUrl(finalUrl);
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
		title.setText("易捷商城");
		// Both the left layout and its icon are shown, and tapping either one finishes the
		// activity, since initWebView gives the layout its own listener.
		findViewById(R.id.layout_titlebar_left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_titlebar_left).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_titlebar_left).setOnClickListener(new View.OnClickListener() {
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
		// JavaScript must be on for the WSCObject bridge and for the javascript: call the payment
		// receiver makes.
		webset.setJavaScriptEnabled(true);
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webset.setLoadWithOverviewMode(true);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("NewShop", url);
				// Only the shop's own pages open here, where the bridge is; other sites open in the browser.
				if (Uri.parse(view.getUrl()).getHost().equals(Uri.parse(url).getHost())) {
					// Returning false lets the WebView load the URL itself; returning true below
					// means the ACTION_VIEW intent has taken it over.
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
				// At 100 the bar hides; any lower value shows it again if hidden and sets its
				// progress, so each new navigation brings the bar back.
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
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Back walks the page history while there is any. The event is consumed on both
				// down and up, but only the down event navigates. With no history, flag stays
				// false and the activity handles back.
				if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						webview.goBack();
					}
					flag = true;
				}
				return flag;
			}
		});
		// Exposes JavaScriptObject to page scripts under the name WSCObject; only methods
		// annotated with @JavascriptInterface can be called from the page.
		webview.addJavascriptInterface(new JavaScriptObject(this), "WSCObject");
	}

	/**
	 * Bridge methods run off the UI thread, so each one posts its activity work through
	 * runOnUiThread.
	 */
	public class JavaScriptObject {
		Context mContxt;

		JavaScriptObject(Context mContxt) {
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void applogin(String redirectUrl) {
			Log.d("LoginRedirectUrl", redirectUrl);
			// Stored before the login screen opens so onActivityResult can send the user back to
			// the page that asked for login.
			NewShopActivity.this.redirectUrl = redirectUrl;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					login();
				}
			});
		}
		@JavascriptInterface
		public void pay(final String partnerId, final String prepayId, final String nonceStr, final String timeStamp,final String packageValue, final String sign) {
			Log.d("pay", partnerId + " " + prepayId + " " + nonceStr + " " + timeStamp+ " " + packageValue + " " + sign);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The page passes the arguments in the order partnerId, prepayId, nonceStr,
					// timeStamp, packageValue, sign, and they are reordered here to match
					// callWXPay's parameters.
					callWXPay(sign, timeStamp, nonceStr, packageValue, partnerId,prepayId);
				}
			});
		}
	}

	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Starts login without checking whether a user is already logged in; the answer returns to
		// onActivityResult under LOGIN_REQUEST.
		startActivityForResult(intent, LOGIN_REQUEST);
	}
	private void callWXPay(String sign, String timeStamp, String nonceStr, String mPackage, String partnerId,String prepayId) {
		// Started without a result code, so any payment outcome reaches this activity only through
		// its broadcast receiver.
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
		// A successful login rebuilds the entry URL the way combinUrl does, but with the bridge's
		// redirectUrl in place of the landing page, so the shop reopens where login was requested.
		// A RESULT_OK that leaves no user logged in falls back to combinUrl.
		if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST) {
			if (MSSIApplication.isLogin()){
				StringBuilder sb = new StringBuilder();
				sb.append("http://mall-dev.example/shopun/app/appAccessAction!wechatAccess.action");
				sb.append("?");
				sb.append("accountId=");
				sb.append("YOUR_DEV_SHOP_ACCOUNT_ID");
				sb.append("&");
				sb.append("userid=");
				// isLogin was just checked, so the user id is always filled in here, unlike the
				// conditional in combinUrl.
				sb.append(MSSIApplication.userInfo.getUserid());
				SharedPreferences sp = getSharedPreferences("location", Context.MODE_PRIVATE);
				String latitude = sp.getString("latitude", null);
				String longitude = sp.getString("longitude", null);
				if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
					sb.append("&");
					sb.append("locationx=" + longitude);
					sb.append("&");
					sb.append("locationy=" + latitude);
				}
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
			}
			else{
				combinUrl();
			}
		}
		else if(resultCode == RESULT_CANCELED){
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
				// Runs cancelpay() in whatever page is currently loaded, so that page must define
				// the function globally.
				webview.loadUrl("javascript: cancelpay()");
				Log.e("NewPay", "执行取消请求js方法");
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding resume and pause lets the WebView resume or pause its own work together with
		// the activity.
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
		super.onDestroy();
		// Child views are removed before destroy, and the field is nulled so later callbacks that
		// check it skip the dead WebView.
		if (webview != null) {
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
		// Pairs with registBroadcastReceiver in onCreate.
		unregisterReceiver(WXPayResultBroadcastReceiver);
	}
}
