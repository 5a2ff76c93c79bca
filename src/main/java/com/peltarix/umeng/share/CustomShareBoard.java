/*
 * Bottom share panel that posts the content set up on the Umeng social service for
 * UmengSocialManager's descriptor to one of five platforms. Each platform button maps to a
 * SHARE_MEDIA value and posts through that service. When the post reports back, a toast names the
 * platform and the outcome, and the panel closes. The close button only dismisses.
 */
package com.peltarix.umeng.share;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 底部弹出的分享面板：微信、微信朋友圈、QQ、QQ空间、新浪微博。分享的内容是UmengSocialManager
 * 在同一个描述符的分享组件上设置好的内容
 */
public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;

	/**
	 * Looked up by UmengSocialManager.DESCRIPTOR, so any content set on that service elsewhere is
	 * what gets posted.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService(UmengSocialManager.DESCRIPTOR);

	public CustomShareBoard(Activity activity) {
		super(activity);
		this.mActivity = activity;
		initView();
	}

	private void initView() {
		View rootView = LayoutInflater.from(mActivity).inflate(R.layout.custom_board, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		rootView.findViewById(R.id.weibo).setOnClickListener(this);
		rootView.findViewById(R.id.dissmiss_popupwindow).setOnClickListener(this);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 点击面板外部时关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wechat:
				performShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.wechat_circle:
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.qq:
				performShare(SHARE_MEDIA.QQ);
				break;
			case R.id.qzone:
				performShare(SHARE_MEDIA.QZONE);
				break;
			case R.id.weibo:
				performShare(SHARE_MEDIA.SINA);
				break;
			case R.id.dissmiss_popupwindow:
				dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * 分享到指定平台，提示分享结果后关闭面板
	 */
	private void performShare(SHARE_MEDIA platform) {
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = platform.toString();
				// Only code 200 counts as success and any other code reports failure; the toast
				// starts with the enum name, e.g. "WEIXIN" followed by the success text.
				if (eCode == 200) {
					showText += "分享成功";
				} else {
					showText += "分享失败";
				}
				Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
				// The panel closes after every result, success or not, so one tap shares once.
				dismiss();
			}
		});
	}
}
