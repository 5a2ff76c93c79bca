/*
 * Sets up social sharing for one activity. The constructor stores the link, title and bitmap, then
 * registers Sina, QQ, QZone, WeChat and WeChat Moments handlers with the social service. It then
 * attaches share content for each platform, built from those same values. postShare only shows a
 * custom share board, so it relies on the constructor having already configured the platforms and
 * content.
 */
package com.example.testumeng.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;

import com.peltarix.umeng.share.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengSocialManager {

	private String shareUrl;
	private String shareTitle;
	private Activity act;
	private Bitmap picFile;

	public static final String TECENT_APPKEY = "YOUR_TENCENT_APP_KEY";
	public static final String TECENT_APPSECRET = "YOUR_TENCENT_APP_SECRET";

	public static final String WX_APPKEY = "YOUR_WX_APP_ID";
	public static final String WX_APPSECRET = "YOUR_WX_APP_SECRET";

	public static final String RENREN_APPID = "YOUR_RENREN_APP_ID";

	/** 友盟社会化组件的服务描述符 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * The controller is looked up by the descriptor, so the share content set on it is held by the
	 * service the factory returns for that descriptor.
	 */
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService(DESCRIPTOR);

	/** 构造函数 只供初始化的时候使用的 */
	public UmengSocialManager(Activity _act, String shareUrl, String shareTitle,
			Bitmap picFile) {
		this.act = _act;
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
		this.picFile = picFile;
		// Handlers are registered before content is attached. The QQ handler reads shareUrl, so
		// the fields must be assigned before this call.
		configPlatforms();
		setShareContent();
	}

	/**
	 * 配置新浪、QQ、QQ空间和微信平台
	 */
	private void configPlatforms() {
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		addQQQZonePlatform();
		addWXPlatform();

	}

	/**
	 * 显示分享面板
	 */
	public void postShare() {
		// 自定义的bar
		CustomShareBoard shareBoard = new CustomShareBoard(act);
		// The decor view is the window's root view, so the board is anchored to the bottom edge of
		// the whole window with no offset. The activity must already have a window.
		shareBoard.showAtLocation(act.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	private void setShareContent() {

		// This one image, built from the bitmap, is reused for WeChat, Moments and QZone.
		UMImage localImage = new UMImage(this.act, picFile);

		// 微信分享

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(this.shareTitle + this.shareUrl);
		weixinContent.setTitle(this.shareTitle + this.shareUrl);
		weixinContent.setTargetUrl(this.shareUrl);
		weixinContent.setShareMedia(localImage);
		mController.setShareMedia(weixinContent);

		// 微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();

		circleMedia.setShareContent(this.shareTitle + this.shareUrl);
		circleMedia.setTitle(this.shareTitle + this.shareUrl);
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(this.shareUrl);
		mController.setShareMedia(circleMedia);

		UMImage image = new UMImage(this.act, this.picFile);

		image.setTitle(this.shareTitle);
		image.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");

		UMImage qzoneImage = new UMImage(this.act,
				"http://www.umeng.com/images/pic/social/integrated_3.png");
		qzoneImage.setTargetUrl(this.shareUrl);

		// qq 空间
		QZoneShareContent qzone = new QZoneShareContent();
		// QZone and QQ get only the title as text and an empty title field, with the link passed
		// separately as the target URL.
		qzone.setShareContent(this.shareTitle);
		qzone.setTargetUrl(this.shareUrl);
		qzone.setTitle("");
		qzone.setShareMedia(localImage);
		this.mController.setShareMedia(qzone);

		// qq分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(this.shareTitle);
		qqShareContent.setTargetUrl(this.shareUrl);
		qqShareContent.setTitle("");

		// Unlike the QZone content, the QQ content has no image attached.
		mController.setShareMedia(qqShareContent);

		// sina分享
		SinaShareContent sinaContent = new SinaShareContent();

		sinaContent.setShareContent(this.shareTitle);
		sinaContent.setTargetUrl(this.shareUrl);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = WX_APPKEY;
		String appSecret = WX_APPSECRET;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this.act, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this.act, appId,
				appSecret);
		// This second handler differs from the first only by the circle flag, which makes it the
		// Moments platform instead of chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * @功能描述 : 添加qq平台分享
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this.act, appId,
				appKey);
		// The target URL comes from shareUrl as it stood at construction, so a later change to the
		// field does not reach it.
		qqSsoHandler.setTargetUrl(this.shareUrl);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this.act, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

}
