/*
 * Defines the callback through which HttpClientConnect reports each request's outcome, and the
 * integer codes that tag every request. MessageHttpSendThread switches on these codes to choose
 * the URL and the method. The same code comes back as server_type, so one listener can tell its
 * requests apart.
 */
package com.mellavan.mssclient.network.http;

public interface MessageHttpListener {

	public String API_TYPE_LOGIN_SUCESS_ACTION = "com.skysoft.login.sucess.aciton";
	public String LOGOUT_SUCCESS_ACTION = "com.mellavan.logout.success.action";
	public String API_TYPE_AUTO_LOGIN_ACTION = "com.skysoft.auto.login.aciton";
	public String API_TYPE_SUBMIT_SHIPPING_SUCESS_ACTION = "com.skysoft.bjxm.shipping.reflush.aciton";

	// http post 接口标示
	int API_TYPE_LOGIN = 1;// 登陆
	/**
	 * API_TYPE_REGISTER, API_TYPE_PRESENTS_CATEGORYS_VERSION and API_TYPE_PRESENTS_CATEGORYS_LIST
	 * have no case in MessageHttpSendThread.run, so a thread given one of them sends nothing and
	 * makes no callback.
	 */
	int API_TYPE_REGISTER = 2;// 注册

	int GET_WELCOME_VERSION = 41;// 获取欢迎界面图片的版本号

	int GET_WELCOME_IMAGE = 42;// 获取欢迎界面的图片下载

	// 获取图片广告接口
	int API_TYPE_BANNER_IMAGELIST = 4;
	// 获取图片广告的版本号
	int API_TYPE_BANNER_VERSION = 3;

	// 下载油站信息的版本号
	int API_TYPE_GAS_STATION_VERSION = 5;
	// 下载油站信息
	int API_TYPE_GAS_STATION_LIST = 6;
	// 洗车请求列表数据
	int API_TYPE_LAUNDRY_STATION = 34;
	// 下载洗车油站信息的版本号
	int API_TYPE_LAUNDRY_STATION_VERSION = 33;

	// 下载礼品分类的版本号
	int API_TYPE_PRESENTS_CATEGORYS_VERSION = 7;
	int API_TYPE_PRESENTS_CATEGORYS_LIST = 8;
	// 下载礼品列表的版本号
	int API_TYPE_GIFT_RECOMMOND_VERSION = 9;
	// 下载礼品列表
	int API_TYPE_GIFT_RECOMMOND_LIST = 10;
	// 查找用户点数接口
	// 偶时赠送点数
	int API_TYPE_GIFT_USER_POINT = 11;
	// 获取用户中心回扣
	int MOB_USER_INTEGRAL_REBATES_CODE = 12;
	// 获取用户中心个人详情
	int MOB_USER_INTEGRAL_DETAIL_CODE = 13;

	int API_TYPE_GIF_DELETE_SHIPPING_ADDRESS = 14;

	// 提交收货地址
	int API_SAVE_SHOPPING_ADDRESS_FORM = 15;
	// 会员中心的提货列表
	int API_TYPE_GIF_SHIPPING_LIST = 16;
	// 距离油站
	int MOB_REQUEST_GAS_DISTINCT_STATION = 17;
	// 获取可以兑换的点数列表
	int API_TYPE_GETYPOINTEXCHANGE_LIST = 18;

	int API_TYPE_THREE_MONTH_GETYPOINTEXCHANGE_LIST = 19;
	// 各个油站的加油历史记录
	int MOB_REQUEST_MEM_EXPENSE_HISTORY = 20;

	// 获取用户中心个人详情
	int MOB_REQUEST_MEM_INFO = 21;

	int MOB_REQUEST_LAUNDRY_DISTINCT_STATION = 40;

	/**
	 * Some codes in the 500 range share numbers with HTTP statuses. The status text travels in
	 * jsonResultStr and the code in server_type, so MOB_REQUEST_OIL_RECHARGE = 502 can still be
	 * told apart from a 502 response.
	 */
	int MOB_REQUEST_FIND_NEW_LIGHT = 504;

	// 注册所需要的手机验证码
	int API_TYPE_GET_REGISTERED_CODE_BY_MOBILE = 22;
	// 注册请求
	int API_TYPE_REGISTERED = 23;
	// 评价页面的请求
	int API_TYPE_FIND_COMMENT_1 = 24;
	int API_TYPE_FIND_COMMENT_2 = 25;
	int API_TYPE_FIND_COMMENT_3 = 26;
	int API_TYPE_FIND_COMMENT_4 = 27;
	// 提交评论
	int API_TYPE_POST_COMMENT_1 = 28;
	int API_TYPE_POST_COMMENT_2 = 29;
	// 验证用户手机合法性
	int API_TYPE_VERIFY_MOBILE_CODE = 30;
	// 准备评论
	int API_TYPE_READY_COMMET_COUNT = 36;
	// 提交评论
	int API_TYPE_COMMIT_COMMENT = 90;
	// 获取油品价格版本信息
	int API_TYPE_OILPRICE_VERSION = 35;

	// 获取油品价格数据
	int API_TYPE_OILPRICE_JSON = 39;

	// 申请绑定油卡卡
	int MOB_REQUEST_BIND_OIL_CARD = 37;

	// 查询已绑定油卡
	int MOB_REQUEST_FIND_OIL_CARD = 38;

	// 忘记密码
	int API_TYPE_FORGET_PASSWORD = 56;

	// 【个人中心】订单列表
	int MOB_USER_ORDER_HISTORY_CODE = 500;
	// 【个人中心】修改密码
	int MOB_UPDATE_PASSWORD_CODE = 501;
	// 【个人中心】账户充值
	int MOB_REQUEST_OIL_RECHARGE = 502;
	// 【绑卡换车】
	int EVIP_CODE = 503;

	// 【个人中心】用户信息修改
	int MOB_MEMBER_EDIT_CODE = 505;

	// 添加修改车辆接口
	int POST_ADD_OR_EDIT_USERCAR = 43;
	// 删除车辆接口
	int POST_DELETE_USERCAR = 44;
	// 查找车辆接口
	int POST_FIND_USERCAR = 45;

	/**
	 * Runs on the thread that called HttpClientConnect.SendHttpPRequest. isSucess true comes with
	 * a response body or with the status text "302", "430" or "502"; isSucess false always comes
	 * with null.
	 */
	public void httpMessageHandle(int server_type, boolean isSucess,
			String jsonResultStr);
}
