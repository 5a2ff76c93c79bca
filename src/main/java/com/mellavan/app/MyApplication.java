/*
 * Static holder for process-wide state: the application context, device identifiers, lazily loaded
 * user preferences and car list, message counts and a one-shot transfer map. onCreate must run
 * first, because getPref, getInitPref, parseMyCar and clearCurUser all read APP_CONTEXT.
 * parseMyCar and clearCurUser write car and account data to shared preferences, then null carList
 * and mPref so the next getCarList or getPref call rebuilds them from what was saved.
 * startMsgService schedules a repeating alarm that starts MessageService, and stopMsgService
 * cancels it through an equal PendingIntent.
 */
package com.mellavan.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mellavan.app.bean.AvailableObjListBean;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.db.LoginUserDBHelper;
import com.mellavan.app.manager.UMPushManager;
import com.mellavan.app.pref.InitPrefenrence;
import com.mellavan.app.pref.UserPrefenrence;
import com.mellavan.app.service.MessageService;
import com.mellavan.app.ui.message.DNAMessageType;
import com.mellavan.app.utils.AndroidUtils;
import com.mellavan.app.utils.OFJsonUtil;

import de.duenndns.ssl.MemorizingTrustManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication {
	private static List<CarInfo> carList;
	private static CarInfo defaultCar;
	
	public static final int CONFIG=Constants.RELEASE;
	/**
	 * Resolved once at class load from slot 0 (apiURL) of the RELEASE entry, since CONFIG is
	 * RELEASE.
	 */
	public static String base_url = Constants.getConfig(CONFIG, 0);
	public static String APP_URL ="http://saasapi.carservice.example/saasapi/api";
	public static Context APP_CONTEXT;

	public static File mCurrentPhotoFile; // 拍照
	public static Object obj1;
	public static Object obj2;

	public static final String deviceName = Build.MODEL;
	public static final String sdk = Build.VERSION.SDK;
	public static int screenWidth;
	public static int screenHeight;

	public static int MAPZOOM = 14;// 地图缩放级别

	public static DisplayImageOptions options;

	private static Map<String, Object> transfer = new HashMap<String, Object>();

	/** 消息记录 */
	public static HashMap<String, Integer> messageCounts = new HashMap<String, Integer>();

	private static int messageAll = 0;// 消息总数

	public static String userId = "";
	public static String imei;
	public static String mac;
	public static String imsi;

	/** 通知栏通知个数 */
	public static int notificationNum = 0;

	public static final String CARS_RECIVIER = "com.cpsdna.cars.receiver"; // 获取车辆列表
	public static final String MSG_RECIVIER = "com.cpsdna.msg.receiver"; // 消息红点
	
	public static InputMethodManager imm;
	public static MemorizingTrustManager mMTM;

	private static UserPrefenrence mPref;
	private static InitPrefenrence mInitPref;

	/**
	 * Sums only the counts whose keys are the string forms of DNAMessageType.getTypes(); other
	 * keys are ignored. For types {1, 2} and counts {"1": 3, "5": 4}, the result is 3. The sum is
	 * also stored in messageAll.
	 */
	public static int getMessageAllCount() {
		// 计算出所有消息总数
		if (messageCounts != null) {
			int temp = 0;
			Integer[] mType = DNAMessageType.getTypes();
			for (int i = 0; i < mType.length; i++) {
				Integer count = messageCounts.get(String.valueOf(mType[i]));
				if (count != null) {
					temp = temp + count;
				}
			}
			messageAll = temp;
			return messageAll;

		}
		return 0;
	}

	/**
	 * Loads lazily from the stored privateCars at index defalutPriIndex. If the list is null or
	 * the index is not below its size, null is returned and the lookup runs again on the next
	 * call.
	 */
	public static CarInfo getDefaultCar() {
		if(defaultCar==null){
			UserPrefenrence usepre = getPref();
			if (usepre.privateCars != null&&usepre.defalutPriIndex < usepre.privateCars.size()) {
				defaultCar = usepre.privateCars.get(usepre.defalutPriIndex);
			}
		}
		return defaultCar;
	}

	/**
	 * Returns the preferences' own list object, not a copy. It stays null while the preferences
	 * hold no cars.
	 */
	public static List<CarInfo> getCarList() {
		if(carList==null){
			UserPrefenrence usepre = getPref();
			if (usepre.privateCars!=null) {
				carList = usepre.privateCars;
			}
		}
		return carList;
	}

	public static void setDefaultCar(CarInfo defaultCar) {
		MyApplication.defaultCar = defaultCar;
	}

	public static void setCarList(List<CarInfo> carList) {
		MyApplication.carList = carList;
	}

	/**
	 * Must be called before any method that uses APP_CONTEXT. The device identifiers are read once
	 * here and kept in the static fields.
	 */
	public static void onCreate(Application context) {
		APP_CONTEXT=context;
		UMPushManager.init(context);
		imei = AndroidUtils.getIMEI(APP_CONTEXT);
		mac = AndroidUtils.getLocalMacAddress(APP_CONTEXT);
		imsi = AndroidUtils.getIMSI(APP_CONTEXT);
		
		imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mMTM = new MemorizingTrustManager(context);
	}

	/**
	 * Built on first use. parseMyCar and clearCurUser reset it to null, so the next call reads
	 * fresh values from shared preferences.
	 */
	public static UserPrefenrence getPref() {
		if(mPref==null){
			mPref=new UserPrefenrence(UserPrefenrence.getSharedPreferences(APP_CONTEXT));
		}
		return mPref;
	}
	
	public static InitPrefenrence getInitPref() {
		if(mInitPref==null){
			mInitPref=new InitPrefenrence(APP_CONTEXT);
		}
		return mInitPref;
	}

	private Intent xmppServiceIntent;

	static PendingIntent mAlarmSender;

	/**
	 * The first alarm fires right away, at the current elapsedRealtime, and then every 1000*60*2 =
	 * 120000 ms. ELAPSED_REALTIME_WAKEUP wakes the device for each alarm. The PendingIntent is
	 * kept in mAlarmSender so stopMsgService can cancel it.
	 */
	public static void startMsgService(Context context){
		mAlarmSender = alarmSender(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long firstTime = SystemClock.elapsedRealtime();
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 1000*60*2, mAlarmSender);
	}
	
	
	/**
	 * Cancels the alarm held in mAlarmSender, rebuilding the same PendingIntent if it is not set.
	 */
	public void stopMsgService(Context context){
		if (mAlarmSender == null) {
			mAlarmSender = alarmSender(context);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(mAlarmSender);
	}

	/** The PendingIntent that starts MessageService, the same one on every call. */
	private static PendingIntent alarmSender(Context context) {
		return PendingIntent.getService(context, 0, new Intent(context, MessageService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	
	/**
	 * A second put with the same flag replaces the earlier object.
	 */
	public static void putToTransfer(String flag, Object object){
		transfer.put(flag, object);
	}
	
	/**
	 * One-shot read: a non-null object is removed as it is returned, so a second call with the
	 * same flag returns null.
	 */
	public static Object getFromTransfer(String flag){
		Object obj = transfer.get(flag);
		if(obj!=null){
			transfer.remove(flag);
		}
		return obj;
	}
	
	//解析我的车辆
	public static void parseMyCar(AvailableObjListBean bean){
		
		// bean.detail must be non-null; only its privateList is used.
		ArrayList<CarInfo> list=bean.detail.privateList;
		SharedPreferences sharepre=UserPrefenrence.getSharedPreferences(MyApplication.APP_CONTEXT);
		SharedPreferences.Editor editor=sharepre.edit();
		if(list!=null&&list.size()>0){
			// The whole list is saved as JSON under "mycars" before the default car is chosen.
			editor.putString("mycars",OFJsonUtil.getJsonFromObject(bean.detail.privateList));  
			editor.commit();   
			CarInfo curCarInfo=list.get(0);
			int carIndex=0;
			UserPrefenrence mPres=getPref();
			if(TextUtils.isEmpty(mPres.defaultPrivObjId)){    //如果没有默认车辆，取第一辆
				curCarInfo=list.get(0);	   
				carIndex=0;
			}else{																	//如果有默认车辆，取默认车辆
				// The loop does not stop at a match, so if several cars share the saved objId, the
				// last one wins.
				for(int i=0;i<list.size();i++){											
					CarInfo info=list.get(i);
					if(mPres.defaultPrivObjId.equals(info.objId)){
						curCarInfo=info;
						carIndex=i;
					}
				}
			}
			// If the saved id matches no car, the first car and index 0 stand.
			setDefaultCar(curCarInfo);
			// The chosen position is saved under "defaultPrivIndex" so it can be restored later.
			editor.putInt("defaultPrivIndex", carIndex);
			editor.commit();
    	 }else{
    		 setPreNoCars();
    	}
		// the cached list and preferences are read again from what was just saved
		carList = null;
		mPref = null;
	}
	
	/**
	 * Stores an empty string under "mycars" rather than removing the key, and clears the in-memory
	 * default car. carList is not reset here; callers do that.
	 */
	public static void setPreNoCars(){
		SharedPreferences sharepre=UserPrefenrence.getSharedPreferences(MyApplication.APP_CONTEXT);
		SharedPreferences.Editor editor=sharepre.edit();
		editor.putString("mycars","");
		editor.commit();
		MyApplication.setDefaultCar(null);
	}
	
	
	/**
	 * Runs only when a non-empty userId is stored. It deletes the login record for the stored
	 * username, removes the account's preference keys, then clears the car data. Clearing carList
	 * and mPref makes the next reads rebuild from the emptied preferences.
	 */
	public static void clearCurUser(){
		String userId=MyApplication.getPref().userId;
		if(!TextUtils.isEmpty(userId)){
			String name=MyApplication.getPref().username;
			LoginUserDBHelper dbHelper=new LoginUserDBHelper();
			dbHelper.open(APP_CONTEXT);
			dbHelper.deleteUser(name);
			dbHelper.close();
			//清除该账号的数据
			SharedPreferences sharef=UserPrefenrence.getSharedPreferences(APP_CONTEXT);
			sharef.edit()
			.remove("username")
			.remove("password")
			.remove("userId")
			.remove("mobile")
			.remove("birthday")
			.remove("nickName")
			.remove("realName")
			.remove("email")
			.remove("userType")
			.remove("corpId")
			.remove("corpName")
			.remove("deptId")
			.remove("deptName")
			.remove("provinceId")
			.remove("provinceName")
			.remove("cityId")
			.remove("cityName")
			.remove("longitude")
			.remove("latitude")
			.remove("defaultPrivObjId")
			.remove("privLpno")
			.remove("privIdName")
			.remove("pushId")
			.remove("operatorDeptId")
			.remove("operatorDeptName")
			.remove("operatorCorpId")
			.remove("vspId")
			.remove("authId")
			.remove("isBind")
			.remove("openAccessorySet")
			.remove("openResuceSet")
			.remove("openSendDangerSet")
			.remove("firstOpen")
		    .commit();
			setPreNoCars();
			carList = null;
			mPref = null;
		}
	}

}
