/*
 * Collects device and app identifiers once and caches them in a lazily created process-wide
 * instance. The constructor reads the app version name, IMEI, IMSI and Wi-Fi MAC address, each in
 * its own try block so that one failure leaves the others filled. The setters normalise
 * identifiers to 15 characters, the getters substitute a 15-digit zero string when a value is
 * missing, and getClientID joins IMEI and IMSI. existSdcard is a separate static check of free
 * external storage.
 */
package com.mellavan.purseapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 获取一些手机的信息
 */
public class PhoneInfoHelper {
    private String m_IMSI = null;
    private String m_IMEI = null;
    private String mMacAddress;
    private String mProductVersion;
    private static final String MACADDRESS_DEFAULT="00:00:00:00:00:00";
    /**
     * Created by the first getInstance call; any Context passed on later calls is ignored.
     */
    static PhoneInfoHelper sTelephoneHelper = null;


    private PhoneInfoHelper(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            mProductVersion=packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            setIMEI(tm.getDeviceId());

            // Flags in the "global_settings" preferences replace the real IMSI with fixed strings,
            // and is_sim_imsi takes precedence when both flags are true.
            SharedPreferences pref = context.getSharedPreferences("global_settings", Context.MODE_PRIVATE);
            boolean isSimImsi = pref.getBoolean("is_sim_imsi", false);
            boolean isSimNoImsi = pref.getBoolean("is_sim_no_imsi", false);

            if (isSimImsi) {
                /* 预置环境下使用模拟的IMSI */
                setIMSI("460011234567890");
            } else if (isSimNoImsi) {
                /* 预置环境下使用全零的IMSI */
                setIMSI("000000000000000");
            } else
                setIMSI(tm.getSubscriberId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mMacAddress = info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even after an exception, so the MAC address is never null or blank once
            // construction ends.
            if (null == mMacAddress || "".equalsIgnoreCase(mMacAddress.trim())) {
                mMacAddress = MACADDRESS_DEFAULT;
            }
        }
    }

    public static PhoneInfoHelper getInstance(Context context) {
        if (null == sTelephoneHelper) {
            sTelephoneHelper = new PhoneInfoHelper(context);
        }

        return sTelephoneHelper;
    }


    public String getProductVersion() {
        return mProductVersion;
    }

    /**
     * 获取IMSI码
     */
    public String getIMSI() {
        // A null IMSI, for example when the device reports none, is replaced here and cached in
        // the field.
        if (null == m_IMSI || m_IMSI.length() <= 0) {
            m_IMSI = "000000000000000";
        }
        return m_IMSI;
    }

    /**
     * 获取IMEI码
     */
    public String getIMEI() {
        if (null == m_IMEI || m_IMEI.length() <= 0) {
            m_IMEI = "000000000000000";
        }
        return m_IMEI;
    }

    /**
     * 设置IMSI码
     */
    public void setIMSI(String imsi) {
        if (imsi != null) {
            // Pads with a fixed digit string and keeps the first 15 characters, so "46001" becomes
            // "460011234567890" and a longer value is cut to 15.
            imsi = (imsi + "123456789012345").substring(0, 15);
        }
        m_IMSI = imsi;
    }

    /**
     * 设置IMEI码
     */
    public void setIMEI(String imei) {
        if (imei != null) {
            // Every byte outside '0'..'9' becomes '0' before padding, so "35ab" turns into "3500"
            // and then "350012345678901". A character that takes several bytes in the default
            // charset yields several zeros.
            byte[] byteClientId = imei.getBytes();
            for (int i = 0; i < byteClientId.length; i++) {
                if (byteClientId[i] < '0' || byteClientId[i] > '9') {
                    byteClientId[i] = (byte) '0';
                }
            }
            imei = new String(byteClientId);
            imei = (imei + "123456789012345").substring(0, 15);
        }
        m_IMEI = imei;
    }

    /**
     * 获得ClientID
     */
    public String getClientID() {
        // The format is IMEI, a '|' separator, then IMSI, which gives 31 characters when both come
        // from the getters.
        String clientId = this.getIMEI();
        clientId += "|";
        String imsi = this.getIMSI();
        if (null != imsi && imsi.length() > 0) {
            clientId += imsi;
        } else {
            clientId += "000000000000000";
        }
        return clientId;
    }

    public String getMacAddress() {
        return mMacAddress;
    }


    public static boolean existSdcard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            File f = new File(sdcard);
            StatFs statFs = new StatFs(f.getPath());
            // Four blocks are held back from the free count. Because count is a long, count * size
            // is computed in long arithmetic and compared against 32 MiB (33554432 bytes).
            long count = statFs.getAvailableBlocks() - 4;
            int size = statFs.getBlockSize();
            //可用空间需大于32M
            if (32 * 1024 * 1024 < (count * size)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }
}
