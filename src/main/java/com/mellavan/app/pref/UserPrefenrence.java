package com.mellavan.app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.app.bean.CarInfo;

import java.util.ArrayList;

/**
 * 当前用户保存在本地的数据：账号、我的车辆和默认车辆，创建时从偏好设置读出
 */
public class UserPrefenrence {
	private static final String NAME = "carclient_user";

	public String userId;
	public String username;
	/** 我的车辆，没有保存时为null */
	public ArrayList<CarInfo> privateCars;
	/** 默认车辆在列表中的位置 */
	public int defalutPriIndex;
	public String defaultPrivObjId;

	public UserPrefenrence(SharedPreferences pref) {
		userId = pref.getString("userId", "");
		username = pref.getString("username", "");
		defalutPriIndex = pref.getInt("defaultPrivIndex", 0);
		defaultPrivObjId = pref.getString("defaultPrivObjId", "");
		String cars = pref.getString("mycars", "");
		if (!TextUtils.isEmpty(cars)) {
			privateCars = new Gson().fromJson(cars, new TypeToken<ArrayList<CarInfo>>() {
			}.getType());
		}
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
