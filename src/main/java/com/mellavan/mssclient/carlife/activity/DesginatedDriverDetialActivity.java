/*
 * Shows a designated-driver detail page in a WebView, taking its URL and title from the DRIVER_URL
 * and DRIVER_NAME intent extras. getDatas must run before initActionBar and initViews because both
 * read the fields it sets. Links open inside the same WebView, and the Back key steps through its
 * history before leaving the screen.
 */
package com.mellavan.mssclient.carlife.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

/**
 * 代驾详情页面
 */
public class DesginatedDriverDetialActivity extends BaseActivity {
	public static final String DRIVER_URL = "driver_url";
	/**
	 * Callers must use this constant, since the key string is spelled differently from the field
	 * name.
	 */
	public static final String DRIVER_NAME = "drvier_name";
	private String dUrl, dName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desginated_driver_detial);
		getDatas();
		initActionBar();
		initViews();
	}

	private void initViews() {
		final WebView mWebView = (WebView) findViewById(R.id.detial_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(false);
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		// Loads every link itself and returns true, so navigation stays in this view.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Back is consumed only on key-down when there is history; otherwise it falls through to
		// close the screen.
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
				return false;
			}
		});
		// A missing or empty URL leaves the page blank.
		if (!TextUtils.isEmpty(dUrl)) {
			mWebView.loadUrl(dUrl);
		}
	}

	private void getDatas() {
		dUrl = getIntent().getStringExtra(DRIVER_URL);
		dName = getIntent().getStringExtra(DRIVER_NAME);
	}

	private void initActionBar() {
		// Falls back to a default title when no name was passed.
		if (TextUtils.isEmpty(dName)) {
			dName = "代驾";
		}
		setTitleBarCenterText(dName);

		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

}
