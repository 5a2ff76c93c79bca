/*
 * Builds signed requests and page URLs for a remote car-service API. getInstance refreshes the
 * static appId, openId, nonce and timestamp, and every build method reads those statics, so
 * getInstance must run first. Each request builder fills two collections side by side: a
 * PariKeyValue list that PlatformUtils turns into a signature, and the HttpRequest2 from
 * SdkHelper.buildResourceUrl. The request gets the same keys as parameters (checkapp aside) plus
 * that signature. Request builders whose parameters include openId sign with signParamsWithToken;
 * the rest use signParams. The auth and report methods instead return full URL strings that
 * SdkHelper.buildSignString assembles.
 */
package platform.cston.httplib.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import platform.cston.httplib.Cston;
import platform.cston.httplib.net.HttpRequest2;
import platform.cston.httplib.bean.PariKeyValue;

/**
 * 数据请求API
 */
public class CarApi {
	/**
	 * Set only while the singleton is first being created, from Cston.appid(); later getInstance
	 * calls keep that first value.
	 */
	private static String appId; // 应用标识
	/**
	 * Re-read from SdkHelper.getOpenId on every getInstance call, so it follows the current user.
	 */
	private static String openId; // 用户标识
	/**
	 * Eight lowercase letters or digits, regenerated on every getInstance call and shared by all
	 * builders until the next call.
	 */
	private static String nonce; // 随机数
	/**
	 * Fourteen digits in yyyyMMddHHmmss form on a 24-hour clock, so a quarter past two in the
	 * afternoon ends in 1415 followed by the seconds.
	 */
	private static String timestamp; // 年月日时分秒
	
	/**
	 * Created lazily in getInstance; the build methods are static and read the shared fields
	 * directly, not through this object.
	 */
	private static CarApi instance = null;
	
	private CarApi() {
		
	}
	
	/**
	 * Double-checked creation of the singleton, followed by an unconditional refresh of openId,
	 * nonce and timestamp. Builders read whatever the most recent call stored, so call this right
	 * before building a request if it needs a fresh nonce and timestamp.
	 */
	public static CarApi getInstance() {
		if (instance == null) {
			synchronized (CarApi.class) {
				if (instance == null) {
					instance = new CarApi();
				}
				// Inside the lock but outside the inner null check, so a thread that loses the
				// creation race still assigns the same Cston.appid() value.
				appId = Cston.appid();
			}
			
		}
		
		// 初始化重要参数
		openId = SdkHelper.getOpenId(Cston.app());
		
		// 生成 8 位 nonce
		SecureRandom random = new SecureRandom();
		// 36 symbols in each of 8 positions gives 36^8, about 2.8 trillion, possible nonces.
		StringBuilder stringbuilder = new StringBuilder();
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		
		for (int i = 0; i < 8; i++) {
			stringbuilder.append(chars.charAt(random.nextInt(chars.length())));
		}
		nonce = stringbuilder.toString();
		
		// 获取时间
		Date date = new Date();
		// Formats in the device's default time zone.
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
		timestamp = simpledateformat.format(date);
		return instance;
	}

	/**
	 * Auth checkapp API接口  
	 * 
	 * @param  phoneNum 表示终端手机号
	 */
	public static HttpRequest2 buildCheckAppRequest(String phoneNum) {
		// Values for signing go into this list, while the request itself gets raw values through
		// addParam below; the two are built separately and must carry matching keys.
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			// UTF-8 is a charset every Java runtime must support, so the catch below does not fire
			// in practice; a null appId makes URLEncoder throw NullPointerException, which this
			// catch does not handle.
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			// A null or empty phone number is left out of the signed list.
			if (phoneNum != null && !phoneNum.equals("")) {
				pairs.add(new PariKeyValue("phoneNum", phoneNum));
			} 
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/auth/checkapp");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		
		// 注：空手机号码也会加入请求参数，但不参与签名
		if (phoneNum != null) {
			httpRequest.addParam("phoneNum", phoneNum);
		} 
		
		httpRequest.addParam("timestamp", timestamp);
		// Signed without the user token, since this call carries no openId.
		String signature = PlatformUtils.signParams(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Cars list API接口
	 * 
	 * 注：获取用户的车辆信息列表
	 * 
	 */
	public static HttpRequest2 buildCarsListRequest() {
		// Signed list carries appId and openId URL-encoded as UTF-8, while the request parameters
		// below carry the raw values.
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/user/cars/list");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("timestamp", timestamp);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("nonce", nonce);
		
		// Token-based signing, used here because the request is tied to a user through openId.
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Obd Query API接口
	 * 
	 * 注：OBD查询接口
	 * 
	 * @param  openCarId  车辆标识
	 */
	public static HttpRequest2 buildObdQueryRequest(String openCarId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			// A null openCarId throws NullPointerException from URLEncoder before any request is
			// built.
			pairs.add(new PariKeyValue("openCarId", URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/obd/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("timestamp", timestamp);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("nonce", nonce);
		
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Car Active API接口
	 * 
	 * 注：历史活动记录接口
	 * 
	 * @param  start    表示起始时间
	 * @param  openCarId    表示车辆标识
	 */
	public static HttpRequest2 buildActiveRequest(Long start, String openCarId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("openCarId",URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId",URLEncoder.encode(openId, "UTF-8")));
			// Long.toString unboxes start, so a null start throws NullPointerException here,
			// outside what the catch handles.
			pairs.add(new PariKeyValue("start",Long.toString(start)));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/active");
		// Connect timeout of 5000 for this call only; the other builders keep HttpRequest2's
		// default, except the detect query.
		httpRequest.setConnectTimeout(5000); // 设置超时时间
		// String.valueOf gives the same digits as the signed value, e.g. start 1500 yields "1500"
		// in both places.
		httpRequest.addParam("start", String.valueOf(start));
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("timestamp", timestamp);
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Trace list API接口
	 * 
	 * 注：行车轨迹列表
	 * 
	 * @param  start     表示查询起始点
	 * @param  order     表示排序，1表示升序，2表示降序，3表示默认（升序）
	 * @param  size      表示分页大小
	 * @param  openCarId 表示车辆标识
	 */
	public static HttpRequest2 buildTraceListRequest(Long start, int order, int size, String openCarId) {
		String start_string = Long.toString(start);
		String size_string = Integer.toString(size);
		String order_string = null;
		
		// Order 1 and 3 both map to "asc", and 2 maps to "desc"; any other value, e.g. 0, leaves
		// order_string null, and that null goes into both the signed list and the request.
		if (order == 1 || order == 3) {
			order_string = "asc";
		} else if (order == 2) {
			order_string = "desc";
		}
		
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("openCarId",URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId",URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("order",order_string));
			pairs.add(new PariKeyValue("size",size_string));
			pairs.add(new PariKeyValue("start",start_string));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/trace/list");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("order", order_string);
		httpRequest.addParam("size", size_string);
		// Signature is computed before start and timestamp are added to the request, but both
		// already sit in the signed list, so they are covered.
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		httpRequest.addParam("start", start_string);
		httpRequest.addParam("timestamp", timestamp);
		
		return httpRequest;
	}

	/**
	 * Trace detail API接口
	 * 
	 * 注：行车轨迹详细信息接口
	 * 
	 * @param  openCarId 表示车辆标识
	 * @param  traceId   表示行车唯一标识
	 */
	public static HttpRequest2 buildTraceDetailRequest(String openCarId, String traceId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openCarId", URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
			// traceId is signed as given, while openCarId and openId are URL-encoded first.
			pairs.add(new PariKeyValue("traceId", traceId));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/trace/detail");
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("traceId", traceId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("timestamp", timestamp);
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}
	
	/**
	 * 
	 * 统一入口授权API接口
	 * 
	 * 注：构建用于授权的地址，出错时返回 null
	 * 
	 * @param  authUrl  echostr 参数
	 */
	public static String buildCarAuthUrl(String authUrl) {
		
		// Stays null if anything in the try block throws, and that null is what callers get back.
		String unifiedLogin = null;
		
		try {
			List<PariKeyValue> pair = new ArrayList<PariKeyValue>();
			// Values here are not URL-encoded beforehand, and no signature pair is added, unlike
			// the report URLs below.
			pair.add(new PariKeyValue("appId", appId));
			pair.add(new PariKeyValue("echostr", authUrl));
			pair.add(new PariKeyValue("nonce", nonce));
			pair.add(new PariKeyValue("timestamp", timestamp));
			// The query string is whatever SdkHelper.buildSignString makes from these four pairs.
			String param = SdkHelper.buildSignString(pair);
			unifiedLogin = "http://open.carservice.example/res/auth/authlogin?" + param;
		} catch (Exception e) {
		}
		
		return unifiedLogin;
	}
	
	/**
	 * 
	 * 取消授权API接口
	 * 
	 * 注：取消授权
	 * 
	 */
	public static HttpRequest2 buildCancelAuthRequest() {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			// Same signed and request keys as the profile query and passive flush; only the
			// endpoint path differs.
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/auth/cancel");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
		
	}


	/**
	 * 构建登陆地址，出错时返回 null
	 * 
	 * @param authUrl   echostr 参数
	 */
	public static String buildNoTokenLoginUrl(String authUrl) {
		
		String unifiedLogin = null;
		
		try {
			List<PariKeyValue> pair = new ArrayList<PariKeyValue>();
			pair.add(new PariKeyValue("appId", appId));
	        pair.add(new PariKeyValue("echostr", authUrl));
	        pair.add(new PariKeyValue("nonce", nonce));
	        pair.add(new PariKeyValue("timestamp", timestamp));
			String param =  SdkHelper.buildSignString(pair);
			unifiedLogin = "http://open.carservice.example/res/auth/directlogin?" + param;
		} catch (Exception e) {
		}
		
		return unifiedLogin;
	}

	/**
	 * 年报页面数据API接口
	 * 
	 * 注：构建用于查看车辆年度报告的url
	 */
	public static String buildYearReportUrl(String openCarId, String year) {
		// Builds a URL rather than an HttpRequest2, so the signature travels inside the query
		// string.
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce",nonce));
			// openId and openCarId go into the signature raw here, while appId is URL-encoded.
			pairs.add(new PariKeyValue("openId",openId));
			pairs.add(new PariKeyValue("openCarId",openCarId));
			pairs.add(new PariKeyValue("timestamp",timestamp));
			pairs.add(new PariKeyValue("year",year));
			
			// The signature covers the six pairs above only; it is added to the list afterwards,
			// so it is not part of its own input.
			String sign = PlatformUtils.signParamsWithToken(pairs);
			// The signature is URL-encoded before being put into the query string.
			pairs.add(new PariKeyValue("signature",URLEncoder.encode(sign, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// If the try block failed partway, the URL is still built from whatever pairs were added.
		return "http://open.carservice.example/res/car/report/year?" + SdkHelper.buildSignString(pairs);
	}

	/**
	 * 月报页面数据API接口
	 * 
	 * 注：构建用于查看车辆月度报告的url
	 */
	public static String buildMonthReportUrl(String openCarId, String year, String month) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			// month sits between appId and nonce, and the signature is computed and appended the
			// same way as in the year report.
			pairs.add(new PariKeyValue("month",month));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("openId",openId));
			pairs.add(new PariKeyValue("openCarId",openCarId));
			pairs.add(new PariKeyValue("timestamp",timestamp));
			pairs.add(new PariKeyValue("year",year));
			
			String sign = PlatformUtils.signParamsWithToken(pairs);
			pairs.add(new PariKeyValue("signature",URLEncoder.encode(sign, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return "http://open.carservice.example/res/car/report/month?" + SdkHelper.buildSignString(pairs);
	}

	
	/**
	 * Brand all API接口
	 * 
	 * 注 获取主流车型品牌：
	 * 该接口是一个无参接口
	 *
	 */
	public static HttpRequest2 buildBrandAllRequest() {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/brand/all");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("timestamp", timestamp);
		
		// Signed without the user token: the request carries only appId, nonce and timestamp.
		String signature = PlatformUtils.signParams(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Car type query API接口
	 * 
	 * 注：获取品牌下的车型系列
	 * 
	 * @param  brandId 品牌id
	 */
	public static HttpRequest2 buildCarTypeQueryRequest(String brandId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			// brandId is signed as given, not URL-encoded.
			pairs.add(new PariKeyValue("brandId",brandId));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/type/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("brandId", brandId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParams(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Car Model Query API接口
	 * 
	 * 注：获取车系详情
	 * 
	 * @param   typeId 车系id
	 */
	public static HttpRequest2 buildCarModelQueryRequest(String typeId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			// typeId is listed before nonce in the signed list, while the request adds it second
			// as well.
			pairs.add(new PariKeyValue("typeId",typeId));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/model/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("typeId", typeId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParams(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}
	
	

	/**
	 * Trouble detail API接口
	 * 
	 * 注：获取故障码数据
	 * 
	 * @param   dtc      故障码
	 * @param   openCarId 表示车辆标识
	 * 
	 */
	public static HttpRequest2 buildTroubleDetailRequest(String dtc, String openCarId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			// Signed without the user token even though openCarId is present; openCarId and dtc
			// are not URL-encoded here.
			pairs.add(new PariKeyValue("openCarId",openCarId));
			pairs.add(new PariKeyValue("dtc",dtc));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/trouble/detail");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("dtc", dtc);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParams(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Profile Query API接口
	 * 
	 * 注：获取用户的基本参数信息
	 */
	public static HttpRequest2 buildProfileQueryRequest() {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("openId",URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/user/profile/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		// Signed with the token, as in the other requests that carry openId.
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * travel day API接口
	 * 
	 * 注：行车活动日志
	 * 
	 * @param   openCarId 表示车辆标识
	 * @param   date      日期
	 * 
	 */
	public static HttpRequest2 buildTravelDayRequest(String openCarId, String date) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			// date is URL-encoded for signing but sent raw, so a date containing characters such
			// as spaces or slashes differs between the signature input and the parameter.
			pairs.add(new PariKeyValue("date", URLEncoder.encode(date, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openCarId", URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/travel/day");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("date", date);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Driving behavior query API接口
	 * 
	 * 注：获取车辆每日驾驶行为信息
	 *
	 */
	public static HttpRequest2 buildDrivingBehaviorRequest(String openCarId, String date) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			// Same encoding of date, openCarId and openId as the travel-day request; only the
			// endpoint path differs.
			pairs.add(new PariKeyValue("date", URLEncoder.encode(date, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openCarId", URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/user/driving/behavior/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("date", date);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Passive flush API接口
	 * 
	 * 注：令牌被动刷新
	 * 
	 */	
	public static HttpRequest2 buildPassiveFlushRequest() {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/token/passiveflush");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		// Token-based signing, like the other openId requests.
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
	 * Detect query API接口
	 * 
	 * 注：车辆检测
	 * 
	 * @param   openCarId 表示车辆标识
	 * 
	 */
	public static HttpRequest2 buildDetectQueryRequest(String openCarId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openCarId", URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/detect/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		// Connect timeout of 45000, set after the signature; it changes only the connection, not
		// the signed content.
		httpRequest.setConnectTimeout(45000) ;
		
		return httpRequest;
	}

	/**
	 * Violation query API接口
	 * 
	 * 注：车辆违章检测
	 * 
	 * @param   openCarId 表示车辆标识
	 * 
	 */
	public static HttpRequest2 buildViolationQueryRequest(String openCarId) {
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId", URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("nonce", nonce));
			pairs.add(new PariKeyValue("openCarId", URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId", URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("timestamp", timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/violation/query");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("timestamp", timestamp);
		
		// Same signed and request keys as the detect query, without the longer timeout.
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
     * @param   year        表示年度
     * @param   period      表示方向（1表示之前，2表示之后，其他值表示包含当前）
     * @param   number      表示条数
     * @param   openCarId   表示车辆标识
     * 
     */
	public static HttpRequest2 buildYearReportDataRequest(String year, int period,
			int number, String openCarId) {
		String number_string = Integer.toString(number);
		String period_string = null;
		String include_year = null;
		
		// Period 1 gives before/false, 2 gives after/false, and any other value, e.g. 0, gives
		// before/true.
		if (period == 1) {
			period_string = "before";
			include_year = "false";
		} else if (period == 2) {
			period_string = "after";
			include_year = "false";
		} else {
			period_string  = "before";
			include_year = "true";
		}
		
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			// including and period come from the mapping above and are signed alongside the other
			// parameters.
			pairs.add(new PariKeyValue("including",include_year));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("number",number_string));
			pairs.add(new PariKeyValue("openCarId",URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId",URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("period",period_string));
			pairs.add(new PariKeyValue("timestamp",timestamp));
			pairs.add(new PariKeyValue("year",year));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/report/data/year");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("including", include_year);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("number", number_string);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("period", period_string);
		httpRequest.addParam("timestamp", timestamp);
		httpRequest.addParam("year", year);
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
     * @param   year        表示年度
     * @param   month       表示月份
     * @param   period      表示方向（1表示之前，2表示之后，其他值表示包含当前）
     * @param   number      表示条数
     * @param   openCarId   表示车辆标识
     */
	public static HttpRequest2 buildMonthReportDataRequest(String year, String month, int period,
			int number, String openCarId) {
		String number_string = Integer.toString(number);
		String period_string = null;
		String include_month = null;
		
		// Same period mapping as the yearly request, e.g. period 2 yields period "after" with
		// including "false".
		if (period == 1) {
			period_string = "before";
			include_month = "false";
		} else if (period == 2) {
			period_string = "after";
			include_month = "false";
		} else {
			period_string  = "before";
			include_month = "true";
		}
		
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("including",include_month));
			pairs.add(new PariKeyValue("month",month));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("number",number_string));
			pairs.add(new PariKeyValue("openCarId",URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId",URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("period",period_string));
			pairs.add(new PariKeyValue("timestamp",timestamp));
			pairs.add(new PariKeyValue("year",year));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/report/data/month");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("including", include_month);
		httpRequest.addParam("month", month);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("number", number_string);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("period", period_string);
		httpRequest.addParam("timestamp", timestamp);
		httpRequest.addParam("year", year);
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}

	/**
     * @param   day         表示日期
     * @param   period      表示方向（1表示之前，2表示之后，其他值表示包含当前）
     * @param   number      表示条数
     * @param   openCarId   表示车辆标识
     * 
     */
	public static HttpRequest2 buildDayReportDataRequest(String day, int period,
			int number, String openCarId) {
		String number_string = Integer.toString(number);
		String period_string = null;
		String include_day = null;
		
		// Same period mapping, e.g. period 3 falls to the else branch and yields before/true.
		if (period == 1) {
			period_string = "before";
			include_day = "false";
		} else if (period == 2) {
			period_string = "after";
			include_day = "false";
		} else {
			period_string  = "before";
			include_day = "true";
		}
		
		ArrayList<PariKeyValue> pairs = new ArrayList<PariKeyValue>();
		
		try {
			pairs.add(new PariKeyValue("appId",URLEncoder.encode(appId, "UTF-8")));
			pairs.add(new PariKeyValue("day",day));
			pairs.add(new PariKeyValue("including",include_day));
			pairs.add(new PariKeyValue("nonce",nonce));
			pairs.add(new PariKeyValue("number",number_string));
			pairs.add(new PariKeyValue("openCarId",URLEncoder.encode(openCarId, "UTF-8")));
			pairs.add(new PariKeyValue("openId",URLEncoder.encode(openId, "UTF-8")));
			pairs.add(new PariKeyValue("period",period_string));
			pairs.add(new PariKeyValue("timestamp",timestamp));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequest2 httpRequest = SdkHelper.buildResourceUrl("/car/report/data/day");
		httpRequest.addParam("appId", appId);
		httpRequest.addParam("day", day);
		httpRequest.addParam("including", include_day);
		httpRequest.addParam("nonce", nonce);
		httpRequest.addParam("number", number_string);
		httpRequest.addParam("openCarId", openCarId);
		httpRequest.addParam("openId", openId);
		httpRequest.addParam("period", period_string);
		httpRequest.addParam("timestamp", timestamp);
		String signature = PlatformUtils.signParamsWithToken(pairs);
		httpRequest.addParam("signature", signature);
		
		return httpRequest;
	}
	
}
