package com.mellavan.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的初始配置：车辆图片地址的前缀
 */
public class InitPrefenrence {
	public String vehicle_picUrl;

	public InitPrefenrence(Context context) {
		SharedPreferences pref = context.getSharedPreferences("carclient_init", Context.MODE_PRIVATE);
		vehicle_picUrl = pref.getString("vehicle_picUrl", "");
	}
}
