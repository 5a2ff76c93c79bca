/*
 * Shared constants for the network library: request field names, server and client result codes,
 * user-facing error messages, the user agent string and 15000 ms timeouts.
 */
package com.evbetro.wallet.nantong.networklib;

public class NetworkLibConstant {

    public static final String BIZDATA = "bizdata";
    public static final String SHOW_MSG = "show_msg";
    public static final String DQ_CODE = "dq_code";
    public static final String SIGN = "sign";
    public static final String api_key = "api_key";     //api公钥
    public static final String DQ_API_KEY = "dq_api_key";   //api私钥
    public static final String VERSION = "version";
    public static final String api_name = "api_name";
    public static final String api_sec_suffix = "_sec";

    public static final int CODE_SERVER_SUCCESS = 10000;    //服务器成功
    public static final int CODE_SERVER_ERROR = 20000;  //Server异常
    /**
     * ProtoRequestTaskLib checks for this code and sends such responses to onSessionExpired
     * instead of onFail.
     */
    public static final int CODE_SERVER_SESSION_INVALID = 96200; //Session无效
    public static final int CODE_SERVER_USER_UNREGISTER = 96805; //用户未生成
    public static final int CODE_CLIENT_SIGN_VERIFY_ERROR = 96012; //客户端验签错误
    public static final int CODE_CLIENT_NETWORK_ERROR = 20001; //客户端网络错误
    public static final int CODE_SERVER_SMS_REQUIRED = 1003;

    public static final String MSG_CLIENT_NETWORK_ERROR = "数据加载出错，请检查网络设置！"; //客户端网络错误
    public static final String MSG_SIGN_VERIFY_ERROR = "校验信息有误，请稍后再试！"; //验签错误
    public static final String MSG_SERVER_ERROR = "系统繁忙，请稍后再试！"; //服务器异常

    /**
     * Not final: HTTPUtil.getHttpPostInputStream sends whatever value it holds as the User-Agent
     * header, so it has to be assigned at runtime.
     */
    public static String usrAgent;

	/**
	 * These three are in milliseconds; HTTPUtil writes the same 15000 value as literals rather
	 * than reading them.
	 */
	public static final int SOCKET_TIME_OUT = 15000;		//获取数据的超时时间 
	public static final int REQUEST_TIME_OUT = 15000;		//请求的超时时间
	public static final int GET_DATA_TIME_OUT = 15000;		//下载图片等 长连接的超时

}
