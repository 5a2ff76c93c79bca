/*
 * Holds the server addresses, the names of the version TXT and JSON files, storage paths under
 * external storage, and a few int codes. Most version URLs are built by adding a file name to
 * WEB_HTTP_URL1. Most storage paths are built by adding a subfolder to path, and each ends with a
 * separator so a file name can be added directly. path is computed once, when the class is first
 * used.
 */
package com.mellavan.mssclient.app;

import android.os.Environment;

import java.io.File;

/**
 * 业务请求的地址
 */
public class MSSIConstant {

    @Deprecated
    public static final String ACCOUNT_ID = "YOUR_WECHAT_ACCOUNT_ID";

    @Deprecated
    public static final String WEB_HTTP_URL = "http://wma.portal.example/wma/http/HTTPService.action";
    /**
     * A separate constant from Constants.PINGBI_LOG, and the two hold different values.
     */
    public static final boolean PINGBI_LOG =  true;

    public static final String WASH_CAR = "http://business.portal.example/business/http/HTTPService.action";//洗车接口

    @Deprecated
    public static final String SHOP_BEFORE_URL = "http://eshop.portal.example/shopun/app/appAccessAction!wechatAccess.action";//商城首页跳转url
    @Deprecated
    public static final String SHOP_ORDER_URL = "http://eshop.portal.example/shopun/eshopCart/eshopCartAction!order.action?hidetoolbar=true";//商城创建订单跳转url

    @Deprecated
    public static final String SHOP_CATEGARY_MS_URL = "http://eshop.portal.example/shopun/activity/eshopActivityAction!getActivityProdect.action?hdbm=miaosha&container=app&pcode=0&maxnum=10"; //返回商城秒杀json数据

    @Deprecated
    public static final String BEI_FU_JIN = "http://203.0.113.10:8283/ncard/ws/talmedor/oilOrder/balance";//查询北京福金卡返回余额
    @Deprecated
    public static final String NO_CARD_FUEL_NOTE = "http://203.0.113.10:8283/ncard/ws/oil/orderList";//查询非石化加油记录

    public static final String WEB_HTTP_URL1 = "http://wap.stationapp.example/pic/mobile/";
    public static final String WEB_HTTP_PIC_URL = "http://wap.stationapp.example/pic/";
    public static final String WELCOME_INDEX = "http://wap.stationapp.example/pic/mobile/mss_appLogo_data_version.txt";//请求引导页txt

    /**txt版本名称**/
    public static final String gas_station_version_txt_name = "mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000002.txt";
    public static final String laundry_station_version_txt_name = "mss_stninfo_version_f652e66ac0714627aa66c58471455680_00000005.txt";
    public static final String presents_category_version_txt_name = "mss_mall_data_version.txt";
    public static final String main_information_txt_name = "mss_msg_data_version_lev2.txt";
    public static final String main_information_json_name = "mss_msg_data_lev2.json";
    public static final String main_oilprice_json_name = "mss_oilprice_data_f652e66ac0714627aa66c58471455680.json";
    public static final String main_oilprice_txt_name = "mss_oilprice_version_f652e66ac0714627aa66c58471455680.txt";
    public static final String user_info = "userInfo";

    public static final String APP_FOLDER_NAME = "bjoil"; //根目录
    public static final String IMAGE_FOLDER = "images";// 缓存的图片所在的文件夹
    public static final String NOT_SDCARD_PATH_DB = "/data/data/";

    /** SD卡路径 **/
    public static final String path = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator
            + APP_FOLDER_NAME + File.separator;
    public static final String path_db = path + "db" + File.separator;
    /**
     * Example: /storage/emulated/0/bjoil/apk/bjoil.apk.
     */
    public static final String path_apk = path + "apk" + File.separator + APP_FOLDER_NAME+".apk"; // 保存下载的apk
    public static final String path_txt = path + "txt" + File.separator;

    public static final String path_json = path + "json" + File.separator;

    /** 二维码  */
    public static final String path_qr_code = path + "qr" + File.separator;

    /** 版本文件的下载地址  */
    public static final String GAS_STATION_HTTP_VERSION_URL = WEB_HTTP_URL1 + gas_station_version_txt_name ;
    public static final String LAUNDRY_STATION_HTTP_VERSION_URL = WEB_HTTP_URL1 + laundry_station_version_txt_name ;
    public static final String PRESENTS_CATEGROY_VERSION_URL = "http://www.stationapp.example/html/mobile/mss_mall_data_version.txt";
    /**
     * TENANT_ID is declared further down. Naming it through the class is what allows this forward
     * reference, and since it is a constant its value, not null, is joined in.
     */
    public static final String BANNER_HTTP_VERSION_URL = WEB_HTTP_URL1 + "mss_advertimage_01_version_"+MSSIConstant.TENANT_ID+".txt" ;

    public static final String main_information_path = "http://www.stationapp.example/html/mobile/mss_msg_data_version_lev2.txt";

    /** 网页请求的地址  */
    public static final String TXT_HTTP_URL = "http://wap.stationapp.example/pic/mobile/";
    public static final String down_app_url = "http://www.stationapp.example/bjoil/shouji/index.html";

    public static final String TENANT_ID = "f652e66ac0714627aa66c58471455680";
    /**
     * These URLs end in "userId=", so the caller must append the user id.
     */
    public static final String SELF_HELP = "http://wap.stationapp.example/htmlUserInfo/findUserPrizeAndVoucher.action?code=selfhelp&userId=";
    public static final String mine_self_level = "http://wap.stationapp.example/htmlUserInfo/findUserPrizeAndVoucher.action?code=level&userId="; // 我的级别
    public static final String mine_my_electronic_ticket = "http://wap.stationapp.example/htmlUserInfo/findUserPrizeAndVoucher.action?code=coupons&userId=";
    public static final String mine_my_award = "http://wap.stationapp.example/htmlUserInfo/findUserPrizeAndVoucher.action?code=prize&userId=";

    @Deprecated
    public static final String ACTIVITIES = "http://wap.stationapp.example/htmlApp/htmlSource.action?phone=%s&pass=light";

    //在app里面启动第一个加载进度的Activity由这个变量控制
    public static final boolean FALG_AUTO_DIRECT=false;

    public final static String DIVIDER_STR = "|";
    /**
     * String.split takes a regular expression, where a bare | means alternation. Splitting on
     * DIVIDER_STR directly would cut between every character, so this escaped form is used to
     * split on the literal |.
     */
    public final static String DIVIDER_TRANSLATE = "\\|";


    /**********************调试打印地址************************/
    public static final boolean BJ_DEBUG=false;

    /**
     * Content types accepted for plain-text and JSON responses.
     */
    public static final String[] allowedContentTypes = {"text/plain",
            "text/json"};

    /**
     * Not final, so code can change the default radius at runtime for every later reader.
     */
    public static double map_default_raidus= 3500;  //默认的搜索范围



    /**
     * 326 to 328 are distinct codes, so one handler can tell these three apart.
     */
    public static final int UPDATE_UI = 326;

    public static final int PAGE_STATUS_GAS_STATION = 327;


    public static final int PAGE_STATUS_CAR_WASH_SHOP = 328;

}
