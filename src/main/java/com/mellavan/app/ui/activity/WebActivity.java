/*
 * Shows a web page inside the app, configured by a WebConfig passed as the "config" intent extra.
 * onCreate reads that config before initView sets up the title bar, the optional progress bar and
 * the WebView, and then loads config.url. The WebView client keeps followed links in this view,
 * and the chrome client feeds load progress to the bar and the page title to the title bar. Both
 * the title-bar back button and the back key step back through the WebView history before leaving.
 */
package com.mellavan.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.io.Serializable;

public class WebActivity extends BaseActivtiy {
	private WebView webView = null;

	private ProgressBar progessBar = null;
	private WebConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		// Must run before initView, which reads config for the title, the URL and the progress-bar
		// flag.
		config = (WebConfig) getIntent().getSerializableExtra("config");
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		initTitleBar();
		// When the flag is off, progessBar stays null, and onProgressChanged checks for that
		// before touching it.
		if(config.enableProgressBar){
			initProgressBar();
		}
		webView = (WebView) findViewById(R.id.web_view);
		String url = config.url;
		WebSettings webSettings = webView.getSettings();
		// enable java script
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.requestFocus();
		// set the webview
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing the URL elsewhere.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

		});
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (progessBar != null) {
					// At 100 the bar is reset to 0 and hidden; any lower value makes it visible
					// again, so a later page load shows it once more.
					if (newProgress == 100) {
						progessBar.setProgress(0);
						hideProgress();
					} else {
						setLoadingProgress(newProgress);
					}
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A configured title takes priority; the page's own title is used only when
				// config.title is null or empty.
				if(TextUtils.isEmpty(config.title)){
					setTitleBarCenterText(title);
				}
			}

		});
	}

	private void hideProgress() {
		progessBar.setVisibility(View.GONE);
	}

	private void setLoadingProgress(int newProgress) {
		progessBar.setVisibility(View.VISIBLE);
		progessBar.setProgress(newProgress);
	}

	private void initTitleBar() {
		if(!TextUtils.isEmpty(config.title)){
			setTitleBarCenterText(config.title);
		}
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backPage();
					}
				});
	}

	private void initProgressBar() {
		progessBar = (ProgressBar) findViewById(R.id.load_progress);
		progessBar.setVisibility(View.VISIBLE);
	}

	public void backPage() {
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean returnValue;
		// Handled on key-up: with history, one step back is taken and the event consumed;
		// otherwise the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			returnValue = true;
		} else {
			returnValue = super.onKeyUp(keyCode, event);
		}
		return returnValue;
	}
	
	/**
	 * Serializable so it can travel as the "config" extra; the progress bar is off unless enabled.
	 */
	public static class WebConfig implements Serializable{
		private static final long serialVersionUID = 175454L;
		public String title;
		public String url;
		public boolean enableProgressBar = false;
	}
}
