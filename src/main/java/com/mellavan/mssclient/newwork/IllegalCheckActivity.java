/*
 * Shows the traffic-violation check screen. It has a title bar, two tap targets and an embedded
 * web page. The pay icon opens IllegalPayActivity, and the info block opens IllegalResultActivity.
 * The web view keeps link navigation inside itself and uses the back key to step back through its
 * own history before the activity handles back. onCreate must run initActionBar and initViews
 * after setContentView, because both look up views in the inflated layout.
 */
package com.mellavan.mssclient.newwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

public class IllegalCheckActivity extends BaseActivity {

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

	/**
	 * Pay icon. It is assigned in initViews and opens the payment screen when tapped.
	 */
	private ImageView toPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_illegal_check);
		initActionBar();
		initViews();
		testWebView();
	}

	private void initActionBar() {
		setTitleBarCenterText("违章查缴");
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		toPay = (ImageView) findViewById(R.id.to_pay);
		toPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IllegalCheckActivity.this, IllegalPayActivity.class);
				startActivity(intent);
			}
		});

		// illegalInfo is declared further down the class, but as a field it can still be assigned
		// here.
		illegalInfo = findViewById(R.id.infolayout);
		illegalInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IllegalCheckActivity.this, IllegalResultActivity.class);
				startActivity(intent);
			}
		});
	}

	private View illegalInfo;

	private void testWebView() {
		// The anonymous key listener reads this local, so it must stay effectively final.
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loadUrl keeps every clicked link inside this WebView instead of
		// handing it to an external browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// A default WebChromeClient is set so the page's JavaScript dialogs and progress are
		// handled inside the WebView.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				boolean handled = false;
				// When the page has history, the back key is consumed for both its down and up
				// events, so the activity does not also go back. Only the down event calls goBack,
				// so one press moves back exactly one page. With no history, false lets back close
				// the activity.
				if (i == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						webView.goBack(); // goBack()表示返回WebView的上一页面
					}
					handled = true;
				}
				return handled;
			}
		});
	}

}
