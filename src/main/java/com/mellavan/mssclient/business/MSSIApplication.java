/*
 * Application object that holds the session: the logged-in user in a static field, plus a cookie
 * map and an address list that live as long as the process. onCreate first passes itself to
 * MyApplication.onCreate, records the application context, and restores a saved user. It then sets
 * up the image loader and makes two SDK init calls. Other code reaches this state through the
 * static isLogin and getContext, or through the instance getters, which hand out the live map and
 * list rather than copies.
 */
package com.mellavan.mssclient.business;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mellavan.app.MyApplication;
import com.mellavan.mssclient.activity.washcar.utils.BaiduMapControl;
import com.mellavan.mssclient.mine.shippingaddress.bean.ShippingAddressBean;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.cston.explain.CstSDKI;

/**
 * 应用：当前登录的用户、Cookie、收货地址，启动时恢复自动登录的用户并初始化各SDK
 */
public class MSSIApplication extends Application {

    /**
     * 当前登录的用户，未登录为null
     */
    public static UserInfo userInfo;

    private static Context context;

    private Map<String, String> cookieContiner = new HashMap<String, String>();

    private List<ShippingAddressBean> shippingAddressBeanList = new ArrayList<ShippingAddressBean>();

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.onCreate(this);
        // Set before the later steps run. Until onCreate has run, getContext returns null.
        context = getApplicationContext();
        restoreAutoLoginUser();
        initImageLoader();
        BaiduMapControl.initBaiduMap(this);
        CstSDKI.initCstSDK(this);
    }

    /**
     * 登录时勾选了自动登录，用户信息保存在本地
     */
    private void restoreAutoLoginUser() {
        // An empty or missing value skips the restore, so userInfo stays null and isLogin returns
        // false. A malformed string makes Gson throw, and nothing here catches that.
        String json = SharedPreferencesUtils.getString(this, "userInfo");
        if (!TextUtils.isEmpty(json)) {
            UserInfo saved = new Gson().fromJson(json, UserInfo.class);
            // The flag is compared with the exact string "true", so "TRUE" or a missing flag
            // leaves the user logged out.
            if (saved != null && "true".equals(saved.getIsAutoLogin())) {
                userInfo = saved;
            }
        }
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        String base = System.getProperty("server.base");
                        if (base != null) {
                            imageUri = imageUri.replaceFirst("^https?://[^/]+", base);
                        }
                        return super.getStreamFromNetwork(imageUri, extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static boolean isLogin() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 登录时设置，退出登录时设为null
     */
    public void setUserInfo(UserInfo userInfo) {
        MSSIApplication.userInfo = userInfo;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Context getContext() {
        return context;
    }

    public Map<String, String> getCookieContiner() {
        return cookieContiner;
    }

    public List<ShippingAddressBean> getShippingAddressBeanList() {
        return shippingAddressBeanList;
    }
}
