/*
 * Builds a user agent string of the form package/versionName (Android release; model). If the
 * version lookup fails, the version part is left empty.
 */
package com.mellavan.purseapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The user agent sent with every wallet request: package/version (Android release; model).
 */
public class UserAgentHelper {

    public static String getUserAgent(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The stack trace is printed and the empty version is kept.
            e.printStackTrace();
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
