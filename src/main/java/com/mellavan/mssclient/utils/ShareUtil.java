/*
 * Stores and reads the last login mobile number in the private preferences file share_data under
 * key mobile. An unset value reads as an empty string.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住上次登录的手机号
 */
public class ShareUtil {

    private static final String NAME = "share_data";

    public static String getMobile(Context context) {
        return prefs(context).getString("mobile", "");
    }

    public static void saveMobile(Context context, String mobile) {
        // commit() writes synchronously before returning.
        prefs(context).edit().putString("mobile", mobile).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
