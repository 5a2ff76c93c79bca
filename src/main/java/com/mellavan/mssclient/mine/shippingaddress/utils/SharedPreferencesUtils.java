/*
 * Wraps one private SharedPreferences file. put picks the typed setter from the value's runtime
 * class and commits synchronously, getString reads text back, and remove deletes a key.
 */
package com.mellavan.mssclient.mine.shippingaddress.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值（登录用户等）
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Everything else, null included, is saved as text: String.valueOf(null) gives "null",
            // and a Double 1.5 becomes "1.5".
            editor.putString(key, String.valueOf(object));
        }
        editor.commit();
    }

    public static String getString(Context context, String key) {
        // Returns null for a missing key; a key saved as int, boolean, long or float makes this
        // throw ClassCastException.
        return prefs(context).getString(key, null);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
