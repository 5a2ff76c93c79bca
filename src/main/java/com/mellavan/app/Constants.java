/*
 * Holds app-wide constants and a table of server settings for each environment. A static block
 * fills CONFIG with one ten-slot string array for each of the DEV, BETA and RELEASE keys, and sets
 * Logs.mLogout to true. getConfig reads one slot by environment key and slot index.
 */
package com.mellavan.app;

import com.mellavan.app.utils.Logs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Constants {
	public static final String version = "3.5";
	public static final String productVersion = "3.5";
	public static final int loginuserVersion = 200;
	public static final int messagedb_version = 200;
	
	public static final String MAPTYPE = "google";
	public static final String APPNAME = "xfinder4personal";
	public static final String DEMONAME = "demo";
	public static final String URL_CAR_ICON = "http://static.vendor.example/laso/images/vehicle_logo/";
	//配置环境
	public static Map<Integer,String[]> CONFIG = new HashMap<Integer, String[]>();
    /**
     * These keys index CONFIG; callers pass them as the type argument of getConfig.
     */
    public static final Integer DEV=0;
    public static final Integer BETA=1;
    public static final Integer RELEASE=2;
    static{
    	Logs.mLogout=true;
    	// each environment has ten slots; unset entries stay null
    	CONFIG.put(RELEASE,Arrays.copyOf(new String[]{
    			/*apiURL*/				"http://203.0.113.10:19080/saasapi", 							
    			/*peccancyCityURL*/		"http://203.0.113.11:7999/peccancy/city",
				/*peccancyVersionURL*/	"http://203.0.113.11:7999/peccancy/version",
    			/*UMPushURL*/			"http://im.vendor.example:38080/XMPPWebService/XMPPWebService",
    			/*OfflineFileURL*/		"http://im.vendor.example:38080/XMPPWebService/OfflineFileService",
				/*XMPPSERVERHOST*/		"im.vendor.example",
				/*XMPPSERVERRESOURCE*/	"dinaim",
				/*XMPPSERVERSERVICE*/	"CheXingZhe",
    	}, 10));
    	CONFIG.put(BETA,Arrays.copyOf(new String[]{
    			/*apiURL*/				"http://203.0.113.20:19080/saasapi",
    			/*peccancyCityURL*/		"http://203.0.113.20:7999/peccancy/city",
				/*peccancyVersionURL*/	"http://203.0.113.20:7999/peccancy/version",
    			/*UMPushURL*/			"http://203.0.113.21:8080/XMPPWebService/XMPPWebService",
    			/*OfflineFileURL*/		"http://203.0.113.21:8080/XMPPWebService/OfflineFileService",
				/*XMPPSERVERHOST*/		"203.0.113.21",
				/*XMPPSERVERRESOURCE*/	"dinaim",
				/*XMPPSERVERSERVICE*/	"CheXingZhe",
    	}, 10));
    	// Only slot 0 (apiURL) is set for DEV, so getConfig(DEV, n) returns null for n from 1 to
    	// 9.
    	CONFIG.put(DEV,Arrays.copyOf(new String[]{
    			/*apiURL*/				"http://203.0.113.30:9248",
    			
    	}, 10));
    }
    /**
     * Slot order follows the inline labels: 0 apiURL, 1 peccancyCityURL, through 7
     * XMPPSERVERSERVICE; slots 8 and 9 are null. A key missing from CONFIG throws
     * NullPointerException, and an index of 10 or more throws ArrayIndexOutOfBoundsException.
     */
    public static String getConfig(int type,int configName){
    	return CONFIG.get(type)[configName];
    }
    public static int OnePageNum = 20;
    public static String PROVIDE_CHAT = "com.apai.xfinder4personal.professional.provider.Chats";
    public static String PROVIDE_ROSTER = "com.apai.xfinder4personal.professional.provider.Roster";

}
