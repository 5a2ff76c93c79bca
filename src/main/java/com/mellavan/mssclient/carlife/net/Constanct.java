/*
 * Central list of server endpoint strings plus mutable static token state shared across the app.
 * Most API URLs end in "?accessToken=" so callers append the current token directly, and the
 * insurance detail URL carries a %s placeholder to be filled with String.format before that. The
 * six accident page URLs are the ones AccidentPhotoFragment chooses by accident type.
 */
package com.mellavan.mssclient.carlife.net;

/**
 * 常量
 */
public class Constanct {
    /**
     * Prefix for the endpoints that build their URL by concatenation; the other URLs spell out the
     * full host.
     */
    public static final String BASE_URI =
            "http://api.carservice.example";

    /**
     * Shared mutable token state that starts empty or zero; any class can read or overwrite it, so
     * every reader sees the last value written.
     */
    public static String token = "";
    public static long expiresTime = 0;
    public static long timeStamp = 0;

    /**
     * Not final, unlike the other URLs, so it can be reassigned at runtime.
     */
    public static String ACCESS_TOKEN = "http://api.carservice.example/carlife/oauth/token";

    /**
     * The same query suffix the API URLs end with, for appending a token to a URL that lacks it.
     */
    public static final String TEMP = "?accessToken=";

    public static final String CARACCOUNT_URL = "http://api.carservice.example/saasapi/api";

    /**
     * 验证用户获取车辆信息
     */
    public static final String CAR = "http://api.carservice.example/saasapi/api";

    /**
     * 车保增值服务试用
     */
    public static final String CarInsuranceTrial = BASE_URI + "/carlife/api/insurances/trail?accessToken=";
    /**
     * 城市列表获取
     */
    public static final String CityList = BASE_URI + "/carlife/api/regions/all?accessToken=";
    /**
     * 车保订单查询
     */
    public static final String InsuranceDetial = BASE_URI + "/carlife/api/insurances/detail/%s?accessToken=";
    /**
     * 车保咨询
     */
    public static final String QuoteInsurance = BASE_URI + "/carlife/api/companys/call/1?accessToken=";

    /**
     * 品牌售后咨询
     */
    public static final String BrandAfterSale = BASE_URI + "/carlife/api/companys/call/2?accessToken=";

    /**
     * 车辆价格试算地址
     */
    public static final String CAR_PRICE_TRAIL = "http://dev.partner.example:9248/vsp/app/index.html#/vehicleprice?";
    /**
     * 车辆使用说明书
     */
    public static final String CAR_BiBLE = "http://api.carservice.example/carlife/html/bible/use.html";

    /**
     * 获取事故拍照url
     */
    public static final String CrashAccident = "http://api.carservice.example/carlife/html/photograph/page/zw.html";

    /**
     * The accident page constants from here down map one to one onto the type constants in
     * AccidentPhotoFragment.
     */
    public static final String LineAccident = "http://api.carservice.example/carlife/html/photograph/page/bx.html";

    public static final String RETROGRADE_ACCIDENT = "http://api.carservice.example/carlife/html/photograph/page/nx.html";

    public static final String OBSTACLE_ACCIDENT = "http://api.carservice.example/carlife/html/photograph/page/za.html";

    public static final String UP_DOWN_ACCIDENT = "http://api.carservice.example/carlife/html/photograph/page/sxp.html";

    public static final String OTHER_ACCIDENT = "http://api.carservice.example/carlife/html/photograph/page/qt.html";

    /**
     * 获取交通事故认定标准的url
     */
    public static final String StandardOfTrafficAccidentIdentification =
            "http://api.carservice.example/carlife/html/identify/page/standard.html";

    /**
     * Follows the same pattern: the token is appended after the trailing "accessToken=".
     */
    public static final String FIND_DRIVER = BASE_URI + "/carlife/api/drivers/all?accessToken=";

}
