/*
 * Runs one HTTP request off the caller's thread, choosing the URL, method and body from
 * server_type and passing the result to the listener through HttpClientConnect.SendHttpPRequest.
 * Account, comment, card, car and order codes POST json_request_or_url as a JSON body to one
 * shared service endpoint. Version codes GET a fixed text file, while list and image codes GET the
 * address carried in json_request_or_url. The constructor sets the fields and run reads them once,
 * so the setters only change the request when called before start().
 */
package com.mellavan.mssclient.network.http;

import com.mellavan.mssclient.business.MSSIApplication;

public class MessageHttpSendThread extends Thread {

	/**
	 * Holds the cookie map that HttpClientConnect reads before POST requests and writes after
	 * replies; every thread given the same application shares that map.
	 */
	private MSSIApplication application;

	public MessageHttpSendThread(String _json_request_or_url,
			int _server_type, MessageHttpListener _messageListener,
			MSSIApplication application, boolean _isNeedProgress) {
		messageListener = _messageListener;
		json_request_or_url = _json_request_or_url;
		server_type = _server_type;
		this.application = application;
		isNeedProgress = _isNeedProgress;
	}

	private MessageHttpListener messageListener;

	/**
	 * Either the JSON request body or, for the list and image codes, the full address to GET. The
	 * version codes pass it on, but a GET sends no body.
	 */
	private String json_request_or_url;

	private int server_type;

	private boolean isNeedProgress;

	@Override
	public void run() {
		// A code with no case here falls to default, so the thread ends without a request or a
		// callback.
		switch (server_type) {
		case MessageHttpListener.API_TYPE_LOGIN: // 登录 http post
		case MessageHttpListener.API_TYPE_GET_REGISTERED_CODE_BY_MOBILE: // 注册
																			// 获取验证码
		case MessageHttpListener.API_TYPE_REGISTERED: // 提交注册 注册
		case MessageHttpListener.API_TYPE_GIFT_USER_POINT: // 使用偶时兑换 查找用户点数接口
		case MessageHttpListener.MOB_USER_INTEGRAL_REBATES_CODE: // 获取用户中心 回扣
		case MessageHttpListener.MOB_USER_INTEGRAL_DETAIL_CODE: // 获取用户中心 个人详情
		case MessageHttpListener.API_TYPE_GIF_DELETE_SHIPPING_ADDRESS: // 删除收货地址
		case MessageHttpListener.API_SAVE_SHOPPING_ADDRESS_FORM: // 提交收货地址
		case MessageHttpListener.API_TYPE_GIF_SHIPPING_LIST: // 会员中心的提交列表
		case MessageHttpListener.API_TYPE_GETYPOINTEXCHANGE_LIST: // 获取可以兑换的点数列表
		case MessageHttpListener.API_TYPE_THREE_MONTH_GETYPOINTEXCHANGE_LIST:// 获取三个月兑换
		case MessageHttpListener.MOB_REQUEST_MEM_EXPENSE_HISTORY: // 各个油站的加油历史记录
		case MessageHttpListener.MOB_REQUEST_MEM_INFO: // 获取用户中心 个人详情
		case MessageHttpListener.API_TYPE_VERIFY_MOBILE_CODE: // 验证手机验证码
		case MessageHttpListener.API_TYPE_FIND_COMMENT_1: // 查找评论
		case MessageHttpListener.API_TYPE_FIND_COMMENT_2: // 查找评论
		case MessageHttpListener.API_TYPE_FIND_COMMENT_3: // 查找评论
		case MessageHttpListener.API_TYPE_FIND_COMMENT_4: // 查找评论
		case MessageHttpListener.API_TYPE_POST_COMMENT_1: // 提交评论
		case MessageHttpListener.API_TYPE_POST_COMMENT_2: // 提交评论
		case MessageHttpListener.API_TYPE_READY_COMMET_COUNT: // 获取可评论数量
		case MessageHttpListener.API_TYPE_COMMIT_COMMENT: // 提交评论
		case MessageHttpListener.MOB_REQUEST_BIND_OIL_CARD: // 绑定油卡
		case MessageHttpListener.MOB_REQUEST_FIND_OIL_CARD: // 查询已绑定油卡
		case MessageHttpListener.POST_ADD_OR_EDIT_USERCAR: // 添加或修改车辆
		case MessageHttpListener.POST_DELETE_USERCAR: // 删除车辆
		case MessageHttpListener.POST_FIND_USERCAR: // 查找车辆
		case MessageHttpListener.API_TYPE_FORGET_PASSWORD: // 忘记密码
		case MessageHttpListener.MOB_USER_ORDER_HISTORY_CODE: // 【个人中心】订单列表
		case MessageHttpListener.MOB_UPDATE_PASSWORD_CODE: // 【个人中心】修改密码
		case MessageHttpListener.MOB_REQUEST_OIL_RECHARGE: // 【个人中心】账户充值
		case MessageHttpListener.EVIP_CODE: // 【绑卡换车】
		case MessageHttpListener.MOB_REQUEST_FIND_NEW_LIGHT: // 【绑卡换车】
		case MessageHttpListener.MOB_MEMBER_EDIT_CODE:// 【个人中心】用户信息修改

			// Uses the six-argument overload, so the lines of the response are joined with
			// newlines.
			HttpClientConnect
					.SendHttpPRequest(
							"http://api.fuelapp.example/wma/http/HTTPService.action",
							HttpClientConnect.POST, json_request_or_url,
							application, messageListener, server_type); // post请求

			break;

		// Sends to the same endpoint with the same method as the group above, kept as a separate
		// case list.
		case MessageHttpListener.MOB_REQUEST_GAS_DISTINCT_STATION:
		case MessageHttpListener.MOB_REQUEST_LAUNDRY_DISTINCT_STATION:
			HttpClientConnect.SendHttpPRequest(
					"http://api.fuelapp.example/wma/http/HTTPService.action",
					HttpClientConnect.POST, json_request_or_url, application,
					messageListener, server_type);// 按距离获取油站或洗车站信息
			break;
		case MessageHttpListener.API_TYPE_GAS_STATION_VERSION:// 获取油站版本号
			// Version files are read with flagConvertEnter true, so a file of several lines
			// arrives as one line, with "|" after each original line.
			HttpClientConnect
					.SendHttpPRequest(
							"http://static.fuelapp.example/mobile/mobile/mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt",
							HttpClientConnect.GET, json_request_or_url,
							application, messageListener, server_type, true);
			break;
		case MessageHttpListener.API_TYPE_LAUNDRY_STATION_VERSION:
			HttpClientConnect
					.SendHttpPRequest(
							"http://static.fuelapp.example/mobile/mobile/mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt",
							HttpClientConnect.GET, json_request_or_url,
							application, messageListener, server_type, true);// 获取洗车油站信息版本号
			break;
		case MessageHttpListener.GET_WELCOME_VERSION: // 获取欢迎画面版本号
			HttpClientConnect
					.SendHttpPRequest(
							"http://static.fuelapp.example/mobile/mobile/mss_appLogo_data_version_f652e66ac0714627aa66c58471455680.txt",
							HttpClientConnect.GET, json_request_or_url,
							application, messageListener, server_type, true);
			break;
		case MessageHttpListener.API_TYPE_GIFT_RECOMMOND_LIST: // 偶时兑换 商品列表
		case MessageHttpListener.API_TYPE_BANNER_IMAGELIST: // 偶时兑换banner的数据
																// 获取图片广告
		case MessageHttpListener.GET_WELCOME_IMAGE: // 获取欢迎画面图片
		case MessageHttpListener.API_TYPE_OILPRICE_JSON: // 获取油价
		case MessageHttpListener.API_TYPE_GAS_STATION_LIST: // 获取油站信息
		case MessageHttpListener.API_TYPE_LAUNDRY_STATION: // 洗车油站信息
			// Here json_request_or_url is the target address and no body is sent; this is the only
			// group whose address comes from the caller.
			HttpClientConnect.SendHttpPRequest(json_request_or_url,
					HttpClientConnect.GET, null, application, messageListener,
					server_type);
			break;
		case MessageHttpListener.API_TYPE_BANNER_VERSION: // 偶时兑换banner的版本号
			// 获取图片广告的版本号
			HttpClientConnect
					.SendHttpPRequest(
							"http://static.fuelapp.example/mobile/mobile/mss_advertimage_01_version_f652e66ac0714627aa66c58471455680.txt",
							HttpClientConnect.GET, json_request_or_url,
							application, messageListener, server_type, true);
			break;

		case MessageHttpListener.API_TYPE_GIFT_RECOMMOND_VERSION: // 商品列表分类的版本号

			HttpClientConnect
					.SendHttpPRequest(
							"http://www.fuelapp.example/html/mobile/mss_mall_data_version.txt", // 獲取版本號的url
							HttpClientConnect.GET, json_request_or_url,
							application, messageListener, server_type, true);

			break;

		case MessageHttpListener.API_TYPE_OILPRICE_VERSION: // 获取油品版本信息
			HttpClientConnect
					.SendHttpPRequest(
							"http://static.fuelapp.example/mobile/mobile/mss_oilprice_version_f652e66ac0714627aa66c58471455680.txt",
							HttpClientConnect.GET, json_request_or_url,
							application, messageListener, server_type, true);

			break;

		default:
			break;
		}
		// Thread.run does nothing when no Runnable target was given, so this adds no work after
		// the request.
		super.run();
	}

	public String getJson_request_or_url() {
		return json_request_or_url;
	}

	/**
	 * Only changes the request if called before start(), because run reads this field once.
	 */
	public void setJson_request_or_url(String json_request_or_url) {
		this.json_request_or_url = json_request_or_url;
	}

	public MessageHttpListener getMessageListener() {
		return messageListener;
	}

	public void setMessageListener(MessageHttpListener messageListener) {
		this.messageListener = messageListener;
	}

	public int getServer_type() {
		return server_type;
	}

	/**
	 * Changes the code that run switches on; it must be set before start() to affect which request
	 * is sent.
	 */
	public void setServer_type(int server_type) {
		this.server_type = server_type;
	}

	public boolean isNeedProgress() {
		return isNeedProgress;
	}

	public void setNeedProgress(boolean isNeedProgress) {
		this.isNeedProgress = isNeedProgress;
	}
}
