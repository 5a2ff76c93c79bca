/*
 * Empty subclass that inherits all WeChat callback handling from the social SDK's callback
 * activity.
 */
package com.mellavan.mssclient.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

@Deprecated
public class WXEntryActivity extends WXCallbackActivity { 
	
}
