/*
 * Shows an invite screen whose five social buttons post a preset share through the Umeng social
 * controller, while the sixth button opens the SMS app with the same text and link. onCreate
 * builds the views, title bar and listeners, then prepares the share manager with the fixed link,
 * text and launcher icon. onClick routes each button id to either performShare or sendSMS.
 * onActivityResult hands single sign-on results back to the controller's handler so that a share
 * which needs a login can finish.
 */
package com.mellavan.mssclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.peltarix.umeng.share.UmengSocialManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class ShareActivity extends Activity implements View.OnClickListener {
	private View wxShare, friendCircleShare, qqShare, qqSpaceShare, sinaShare,
			sms;
	private TextView title;
	private ImageView back;
	private UmengSocialManager umengSocialManager;
	/**
	 * Obtained in initShare under the "com.umeng.share" descriptor; performShare posts through
	 * this instance, while onActivityResult reads the controller held by umengSocialManager.
	 */
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusbarTextUtils.changeStatusBarDardMode(getWindow());
		setContentView(R.layout.activity_share);
		// The views must be found before setEvent attaches listeners to them; otherwise
		// setOnClickListener would run on null fields.
		initView();
		initActionBar();
		setEvent();
		initShare();
	}

	private void initShare() {
		// initShare runs last in onCreate, but this controller is ready before any click can reach
		// performShare.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String url = "http://share.example/wma/html5/shouji/index.html";
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		String content = "畅行APP，享会员积分、礼品兑换、招牌荟、闪电惠等服务，赶紧去下载吧";
		// The manager is given the link, the invite text and the decoded launcher icon that the
		// social shares use.
		umengSocialManager = new UmengSocialManager(this, url, content, bitmap);

	}

	private void initView() {
		wxShare = findViewById(R.id.wx_share);
		friendCircleShare = findViewById(R.id.friend_share);
		qqShare = findViewById(R.id.qq_share);
		qqSpaceShare = findViewById(R.id.qq_space_share);
		sinaShare = findViewById(R.id.sina_share);
		sms = findViewById(R.id.sms_share);
	}

	private void setEvent() {
		wxShare.setOnClickListener(this);
		friendCircleShare.setOnClickListener(this);
		qqShare.setOnClickListener(this);
		qqSpaceShare.setOnClickListener(this);
		sinaShare.setOnClickListener(this);
		sms.setOnClickListener(this);
	}

	private void initActionBar() {
		findViewById(R.id.layout_titlebar_left).setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.tv_titlebar_center);
		title.setText("邀请好友下载APP");
		back = (ImageView) findViewById(R.id.iv_titlebar_left);
		back.setImageResource(R.drawable.ic_back_red);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 分享到指定平台，并提示分享结果
	 * 
	 * @param platform
	 */
	private void performShare(SHARE_MEDIA platform) {
		// The result arrives asynchronously in onComplete; onStart is left empty, so no progress
		// is shown while posting.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText = platform.toString();
				// Only code 200 counts as success; any other code, for example 500, appends the
				// failure text to the platform name.
				if (eCode == 200) {
					showText += "分享成功";
				} else {
					showText += "分享失败";
				}
				Toast.makeText(ShareActivity.this, showText, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void sendSMS(String content) {
		// A bare "smsto:" URI leaves the recipient empty for the user to choose, and the
		// "sms_body" extra pre-fills the message.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		startActivity(intent);// 启动
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx_share:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.friend_share:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.qq_share:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qq_space_share:
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.sina_share:
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.sms_share:
			String url = "http://share.example/wma/html5/shouji/index.html";
			String content = "畅行APP，享会员积分、礼品兑换、招牌荟、闪电惠等服务，赶紧去下载吧";
			content += url;
			sendSMS(content);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 将SSO授权结果交给对应的处理器 */
		UMSsoHandler ssoHandler = umengSocialManager.mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
