/*
 * Static helpers for the SDK that read application manifest meta-data, sign request parameter
 * lists, report the user's authorization state and check whether an installed package's version is
 * at least 4.10.0. Signing sorts the list, builds a query string and passes it to
 * SdkHelper.hmacSha1Base64, keyed by either the app key or the stored token. checkAuth compares
 * the stored token time with getToday's date string to decide whether to request a token refresh.
 */
package platform.cston.httplib.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.PariKeyValue;
import platform.cston.httplib.net.RequestManager2;

public final class PlatformUtils {

    /**
     * Keys present in this table are treated as required: a missing value for one is reported
     * through SdkHelper.buildErrorJson, while other keys fail silently.
     */
    private static Hashtable<String, MetaDataEntry> metaDataEntries = new Hashtable();

    /**
     * Returns "" when the package or its meta-data bundle can't be read, but may return null when
     * the bundle exists without the key, since Bundle.getString gives null then.
     */
    public static String getMetaData(Context context, String key) {
        String value = "";
        String packageName = context.getPackageName();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                if (metaDataEntries.get(key) != null) {
                    SdkHelper.buildErrorJson("AndroidManifest.xml的application中没有meta-data标签");
                }
            } else {
                value = appInfo.metaData.getString(key);
                if ((value == null || value.equals("")) && metaDataEntries.get(key) != null) {
                    SdkHelper.buildErrorJson("无法在AndroidManifest.xml中获取" + key);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (metaDataEntries.get(key) != null) {
                SdkHelper.buildErrorJson("无法在AndroidManifest.xml中获取" + key);
            }
        }
        return value;
    }

    public static String signParams(ArrayList<PariKeyValue> al) {
        // Sorts the caller's list in place before building the query string, so the list's order
        // changes for the caller too.
        SdkHelper.sortParams(al);
        return SdkHelper.hmacSha1Base64(SdkHelper.buildQueryString(al), Cston.appkey());
    }

    public static String signParamsWithToken(ArrayList<PariKeyValue> al) {
        SdkHelper.sortParams(al);
        // Same steps as signParams, but the signing key is the token stored for the current app
        // instead of the app key.
        return SdkHelper.hmacSha1Base64(SdkHelper.buildQueryString(al), SdkHelper.getToken(Cston.app()));
    }

    /**
     * Checks run in order: openId, then app key and app id, then token date; the first failure
     * decides the error code. The success message is returned whatever the refresh call does.
     */
    public static AuthMessage checkAuth() {
        AuthMessage message = null;
        String openId = SdkHelper.getOpenId(Cston.app());
        if (openId == null) {
            message = new AuthMessage("800012", "用户未授权", false);
        } else {
            String app_key = Cston.appkey();
            String app_id = Cston.appid();
            if (TextUtils.isEmpty(app_key) || TextUtils.isEmpty(app_id)) {
                message = new AuthMessage("800011", "未检测到app_key||app_id", false);
            } else {
                String tokenTime = SdkHelper.getTokenTime(Cston.app());
                // A token stamped on any earlier day differs from today's yyyy-MM-dd string and
                // triggers a refresh.
                if (!tokenTime.equals(getToday())) {
                    RequestManager2.getInstance().refreshToken(new SdkHelper());
                }
                message = new AuthMessage("0", "用户已授权", true);
            }
        }
        return message;
    }

    static String getToday() {
        // Formats with the device's default time zone, so "today" follows local midnight.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static boolean isVersionSupported(String pkgName) {
        boolean isSupport = false;
        // -9999 marks "version unknown"; any lookup or comparison failure leads to false.
        int versionResult = -9999;
        PackageInfo carPkgInfo = null;
        try {
            carPkgInfo = Cston.app().getPackageManager().getPackageInfo(pkgName, 0);
            if (carPkgInfo != null) {
                // Example: versionName "4.9.3" against "4.10.0": segment "9" is shorter than "10",
                // so the diff is -1 and the check gives false.
                versionResult = compareVersion(carPkgInfo.versionName, "4.10.0");
            } else {
                versionResult = -9999;
            }
        } catch (PackageManager.NameNotFoundException e) {
            carPkgInfo = null;
            versionResult = -9999;
        } catch (Exception e) {
            e.printStackTrace();
            versionResult = -9999;
        }
        if (carPkgInfo == null) {
            isSupport = false;
        } else if (versionResult == -9999) {
            isSupport = false;
        } else {
            isSupport = versionResult >= 0 ? true : false;
        }
        return isSupport;
    }

    /**
     * Compares dot-separated segments: a shorter segment counts as smaller, equal-length segments
     * compare as strings. If all shared segments match, more segments wins, so "4.10" against
     * "4.10.0" gives -1. A null srcVersion throws, which isVersionSupported catches.
     */
    private static int compareVersion(String srcVersion, String dstVersion) throws Exception {
        if (srcVersion == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArray1 = srcVersion.split("\\.");
        String[] versionArray2 = dstVersion.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        while (idx < minLength) {
            diff = versionArray1[idx].length() - versionArray2[idx].length();
            if (diff != 0) {
                break;
            }
            diff = versionArray1[idx].compareTo(versionArray2[idx]);
            if (diff != 0) {
                break;
            }
            idx++;
        }
        if (diff != 0) {
            return diff;
        }
        return versionArray1.length - versionArray2.length;
    }
}
