/*
 * Static error-level log helpers and a stopwatch whose shared stamp is set by setCurTime and then
 * read and reset by printTime.
 */
package com.mellavan.app.utils;

import android.util.Log;

/**
 * 
 * 描述：用于调试的工具类
 * 
 * 
 */
public class DebugUtil {

	public static final boolean DEBUG = true;

	private static long time_stamp;

	private static String Tag = "debug";

	private DebugUtil() {

	}

	/**
	 * 
	 * 函数说明： 在函数执行之前设置当前时间
	 */
	public static void setCurTime() {
		time_stamp = System.currentTimeMillis();
	}

	/**
	 * 
	 * 函数说明： 根据设置的时间计算此次流程消耗多少时间
	 */
	public static void printTime(String msg) {
		// Resetting the stamp lets consecutive printTime calls time each step: marks at 1000 and
		// 1250 ms log about 250.
		long temp_time = time_stamp;
		time_stamp = System.currentTimeMillis();
		error("消耗时间:" + msg + " " + (System.currentTimeMillis() - temp_time));
	}

	public static void error(String tag, String error) {
		Log.e(tag, error);
	}

	public static void error(String error) {
		Log.e(Tag, error);
	}

}
