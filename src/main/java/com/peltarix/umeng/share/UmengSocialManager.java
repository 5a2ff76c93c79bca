/*
 * Sets up sharing through the Umeng social SDK for one activity, using the shared UMSocialService
 * obtained by the package descriptor. The constructor stores the URL, title and bitmap, then
 * registers platform handlers before attaching content for each platform to the controller.
 * Because both steps run inside the constructor, the controller is configured before postShare can
 * be called. postShare shows a CustomShareBoard at the bottom of the activity window. WeChat and
 * Moments content join the title and URL as text, while QQ, QZone and Sina content use the title
 * alone with the URL as the target.
 */
package com.peltarix.umeng.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;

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
	/**
	 * 此处约定成俗以包名为本包功能的描述符，
	 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * 操作友盟分享的组件
	 */
	public final UMSocialService mController = UMServiceFactory
			.getUMSocialService(DESCRIPTOR);
	/**
	 * The activity is passed to every handler and image built here and anchors the share board;
	 * the three fields below are read only during construction, by setShareContent and
	 * addQQQZonePlatform.
	 */
	private Activity act;
	private String shareUrl;
	private String shareTitle;
	private Bitmap picFile;

	/**
	 * The fields must be assigned before configPlatforms and setShareContent run, since both read
	 * act and shareUrl.
	 */
	public UmengSocialManager(Activity act, String _shareUrl,
			String _shareTitle, Bitmap _picFile) {
		this.act = act;
		shareUrl = _shareUrl;
		shareTitle = _shareTitle;
		picFile =  _picFile;
		// 配置需要分享的相关平台
		configPlatforms();
		// 设置分享的相关内容
		setShareContent();
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加QQ、QZone平台
		addQQQZonePlatform();

		// 添加微信、微信朋友圈平台
		addWXPlatform();

	}

	/**
	 * 在窗口底部弹出分享面板
	 */
	public void postShare() {
		// A new board is built on each call, and Gravity.BOTTOM with zero offsets places it flush
		// against the bottom edge of the decor view.
		CustomShareBoard shareBoard = new CustomShareBoard(act);
		 shareBoard.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * @功能描述 : 根据不同的平台设置不同的分享内容</br>
	 */
	private void setShareContent() {

		// This one UMImage wrapping the bitmap is shared by the WeChat, Moments and QZone content
		// objects.
		UMImage localImage = new UMImage(act, picFile);
		
		// 微信图文分享必须设置一个url
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Text and title are joined with no separator: title "News" and URL "u1" give "Newsu1",
		// and a null title gives "null" followed by the URL, per Java string concatenation.
		weixinContent.setShareContent(shareTitle+shareUrl);
		weixinContent.setTitle(shareTitle+shareUrl);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareMedia(localImage);
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareTitle+shareUrl);
		circleMedia.setTitle(shareTitle+shareUrl);
		circleMedia.setShareImage(localImage);
		circleMedia.setTargetUrl(shareUrl);
		mController.setShareMedia(circleMedia);

		// 设置QQ平台的分享内容
		UMImage image = new UMImage(act, picFile);
		image.setTitle(shareTitle);

		image.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");
		
		// QQ空间使用的网络图片
		UMImage qzoneImage = new UMImage(act,
				"http://www.umeng.com/images/pic/social/integrated_3.png");
		qzoneImage.setTargetUrl(shareUrl);

		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		// QZone, QQ and Sina content carry only the title as text, with the URL set as the target
		// instead of appended.
		qzone.setShareContent(shareTitle);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle("");
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareTitle);
		qqShareContent.setTargetUrl(shareUrl);
		qqShareContent.setTitle("");
		mController.setShareMedia(qqShareContent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareTitle);
		sinaContent.setTargetUrl(shareUrl);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * @功能描述 : 添加微信平台分享</br>
	 */
	private void addWXPlatform() {
		// One app id and secret back both handlers; the second differs only by setToCircle(true),
		// which registers it for Moments.
		String appId = WX_APPKEY;
		String appSecret = WX_APPSECRET;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(act, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(act, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * @功能描述 : 添加QQ、QZone平台支持. appId : 在QQ开放平台申请到的appId
	 *       appKey : 在QQ开放平台申请到的appKey
	 */
	private void addQQQZonePlatform() {
		// The same Tencent credentials serve both the QQ and the QZone handlers.
		String appId = TECENT_APPKEY;
		String appKey = TECENT_APPSECRET;
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(act, appId, appKey);
		// The QQ handler also gets the target URL directly, so shareUrl must already hold its
		// value when configPlatforms runs.
		qqSsoHandler.setTargetUrl(shareUrl);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(act, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	// 腾讯应用的AppKey
	public final static String TECENT_APPKEY = "YOUR_TENCENT_APP_ID";
	// 腾讯应用的AppSecret
	public final static String TECENT_APPSECRET = "YOUR_TENCENT_APP_SECRET";
	// 微信开放平台的AppKey
	public final static String WX_APPKEY = "YOUR_WX_APP_ID";
	// 微信开放平台的AppSecret
	public final static String WX_APPSECRET = "YOUR_WX_APP_SECRET";
	// 人人网应用的AppID
	public final static String RENREN_APPID = "YOUR_RENREN_APP_ID";
}
