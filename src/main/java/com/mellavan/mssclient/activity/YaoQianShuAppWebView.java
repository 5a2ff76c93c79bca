/*
 * Deprecated WebView screen that loads the "url" extra and titles the page from the "title" extra.
 * For an "活动详情" page, the "isshare" extra decides whether two WeChat share buttons are shown. A
 * progress dialog is shown from the load call until the first page finishes, and links keep
 * opening inside the same WebView. The title-bar back button and the Back key step back through
 * WebView history before closing the screen. onResume and onPause report page start and end to
 * MobclickAgent under a page name picked by which known URL prefix loadURL contains.
 */
package com.mellavan.mssclient.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.utils.YaoQianShuShareUtils;
import com.peltarix.umeng.share.UmengSocialManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

@Deprecated
public class YaoQianShuAppWebView extends BaseActivity {
	private static final String TAG = "YaoQianShuAppWebView";
	private WebView webview = null;
	protected String loadURL = null;
	protected String title = "";
	private RelativeLayout rl_weixin_share;
	private String desc = "";
	private String sharecontext;
	/**
	 * Overwritten in onCreate by the "isshare" extra; "0" and "1" are the only values that change
	 * the share bar.
	 */
	private String isshare = "0";
	private ImageView iv_weixin_friend, iv_weixin_friendcircle;
	// 加载对话框
	private ProgressDialog ajaxDialog;

	private Bitmap icon;

	private String shareurl = "http://dev-share.example/wma/html5/shouji/index.html";
	/**
	 * Created at field initialisation, so it is ready before onCreate; performShare posts through
	 * this controller.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private UmengSocialManager umengSocialManager;
	private YaoQianShuShareUtils yao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_yaoqian);

		webview = (WebView) findViewById(R.id.webview);
		iv_weixin_friend = (ImageView) findViewById(R.id.iv_weixin_friend);
		iv_weixin_friend.setOnClickListener(this);
		iv_weixin_friendcircle = (ImageView) findViewById(R.id.iv_weixin_friendcircle);
		iv_weixin_friendcircle.setOnClickListener(this);
		rl_weixin_share = (RelativeLayout) findViewById(R.id.rl_weixin_share);
		webview.getSettings().setJavaScriptEnabled(true);
		loadURL = getUrl();
		title = geWebtTitle();
		desc = geWebtDesc();
		isshare = geWebtIsshare();
		// The share text is the description followed by a label and the fixed share link.
		sharecontext = desc + "畅行会员:" + "http://dev-share.example/wma/html5/shouji/index.html";
		// The share bar's visibility is changed only for this title. "0" hides it but keeps its
		// space, "1" shows it, and other titles or values leave the layout default.
		if (title.equals("活动详情")) {
			if (isshare.equalsIgnoreCase("0")) {
				rl_weixin_share.setVisibility(View.INVISIBLE);
			} else if (isshare.equalsIgnoreCase("1")) {
				rl_weixin_share.setVisibility(View.VISIBLE);
			}
		}
		setTitleBarCenterText(title);
		setTitlebarLeftImage(R.drawable.ic_back_red);
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);

		/*
		 * WebViewClient就是帮助WebView去处理一些页面的控制和请求通知
		 */
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog is created in loadUrl before webview.loadUrl runs, so it exists when
				// the first page finishes.
				ajaxDialog.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps navigation inside this WebView,
				// so an external browser is not opened.
				view.loadUrl(url);
				return true;
			}
		});
		loadUrl(loadURL);
		// initshareLogic decodes the icon and builds a manager; the next line then builds another
		// one with the same link, text and icon, and that one replaces the first.
		initshareLogic(sharecontext, shareurl);
		umengSocialManager = new UmengSocialManager(YaoQianShuAppWebView.this, shareurl, sharecontext, icon);
	}

	private void initshareLogic(String title, String url) {
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		umengSocialManager = new UmengSocialManager(this, url, title, icon);
	}

	private void loadUrl(String string) {
		ajaxDialog = UIHelper.createProgressDialog(YaoQianShuAppWebView.this, null, "正在加载，请稍候...", false);
		ajaxDialog.show();
		webview.loadUrl(string);
	}

	private String geWebtTitle() {
		// These three getters read from getExtras(), while getUrl uses getStringExtra on the
		// intent.
		return getIntent().getExtras().getString("title");
	}

	private String geWebtDesc() {
		return getIntent().getExtras().getString("desc");
	}

	private String geWebtIsshare() {
		return getIntent().getExtras().getString("isshare");
	}

	private String getUrl() {
		Intent intent = getIntent();
		return intent.getStringExtra("url");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_weixin_friend:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.iv_weixin_friendcircle:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.layout_titlebar_left:
			// The title-bar arrow steps back through WebView history first, and closes the screen
			// only when no earlier page remains.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				super.onBackPressed();
			}
			break;
		}
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// The base handler's boolean result is checked, but the branch is empty, so this screen
		// adds no handling of its own.
		if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The Back key is handled on key up, in the same way as the title-bar arrow.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The prefixes are checked in order and the first match names the page. A URL matching
		// none of them is reported only through onResume. onPause checks the same prefixes, so
		// start and end calls stay paired.
		if (loadURL.contains("http://mobile.example/htmlApp/htmlSource.action?pass=oil&phone=")) {
			MobclickAgent.onPageStart("首页-油品批发");
		} else if (loadURL.contains("http://mobile.example/htmlLottery/htmlLotteryUser.action?phone=")) {
			MobclickAgent.onPageStart("首页-砸金蛋");
		} else if (loadURL.contains("http://mobile.example/htmlApp/htmlSource.action?pass=sign&phone=")) {
			MobclickAgent.onPageStart("首页-精彩活动");
		} else if (loadURL.contains("http://mobile.example/htmlApp/htmlSource.action?pass=light&phone=")) {
			MobclickAgent.onPageStart("首页-闪电惠");
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loadURL.contains("http://mobile.example/htmlApp/htmlSource.action?pass=oil&phone=")) {
			MobclickAgent.onPageEnd("首页-油品批发");
		} else if (loadURL.contains("http://mobile.example/htmlLottery/htmlLotteryUser.action?phone=")) {
			MobclickAgent.onPageEnd("首页-砸金蛋");
		} else if (loadURL.contains("http://mobile.example/htmlApp/htmlSource.action?pass=sign&phone=")) {
			MobclickAgent.onPageEnd("首页-精彩活动");
		} else if (loadURL.contains("http://mobile.example/htmlApp/htmlSource.action?pass=light&phone=")) {
			MobclickAgent.onPageEnd("首页-闪电惠");
		}
		MobclickAgent.onPause(this);
	}
	
	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = platform.toString();
				// As in the other share screens, only code 200 is reported as success, and every
				// other code shows the failure text.
				if (eCode == 200) {
					showText += "平台分享成功";
				} else {
					showText += "平台分享失败";
				}
				Toast.makeText(YaoQianShuAppWebView.this, showText, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
