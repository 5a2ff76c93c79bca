package com.mellavan.purseapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device token sent with every wallet request: a random UUID made on first use and kept in
 * the preferences, so it stays the same for this installation.
 */
public class DeviceTokenhelper {

    private static final String PREFS = "purse_device";
    private static final String KEY = "device_uuid";

    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY, uuid).commit();
        }
        return uuid;
    }
}
