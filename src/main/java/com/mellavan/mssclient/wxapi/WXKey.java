/*
 * Holds WeChat credentials as constants; WX_PAY_KEY is the app ID that each pay activity registers
 * and puts in PayReq.appId.
 */
package com.mellavan.mssclient.wxapi;

public class WXKey {
    public static final String WX_PAY_KEY = "YOUR_WX_APP_ID";//在微信开发平台申请的APPID
    public static final String WX_SECRET = "YOUR_WX_APP_SECRET";//在微信开发平台申请的APPSECRET
    public static final String WX_SiGN_KEY = "YOUR_WX_SIGN_KEY";
    /**
     * 微信支付密钥
     */
    public static final String sgin = "YOUR_WX_PAY_API_KEY";
}
