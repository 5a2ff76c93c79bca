/*
 * Static helpers that read display metrics, the external storage path and the installed version
 * name, plus formatting of oil type lists.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * 常用工具：屏幕尺寸、SD卡目录、版本号、油品名称
 */
public class UtilTools {

    /**
     * 油站的油品种类（如 "92,95,0"）转为显示的文字（"92# 95# 0#"）
     */
    public static String convertOilTypeString(String oiltypes) {
        if (oiltypes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Splits on runs of commas, semicolons, full-width commas or whitespace. For example,
        // "92;95， 0#" becomes "92# 95# 0#".
        for (String type : oiltypes.split("[,;，\\s]+")) {
            // A leading separator produces an empty first token, which this check skips.
            if (type.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(type.endsWith("#") ? type : type + "#");
            }
        }
        return sb.toString();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dpValue * getScreenDensity(context) + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getSdcardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 当前安装的版本名，如 "1.0"
     */
    public static String getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }
}
