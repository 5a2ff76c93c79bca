/*
 * Wraps android.util.Log so every level prints only while the shared static mLogout flag is true;
 * it starts false, so nothing logs until setDebug(true).
 */
package com.mellavan.app.utils;

import android.util.Log;

/**
 * 打印日志信息，采用静态方法进行操作，对于移动端很合适
 * 
 */
public class Logs {

	/**
	 * Public and static, so any caller can flip it directly as well as through setDebug.
	 */
	public static boolean mLogout = false;// 标志量，是否打印调试日志;Release
											// 状态这个标志应为false

	public static void setDebug(boolean isLog) {
		mLogout = isLog;
	}

	public static void v(String tag, String msg) {
		if (mLogout)
			android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (mLogout)
			android.util.Log.d(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		if (mLogout)
			android.util.Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if (mLogout)
			android.util.Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if (mLogout)
			android.util.Log.e(tag, msg);
	}
}
