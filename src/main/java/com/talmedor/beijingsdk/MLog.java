/*
 * Logs error text under one fixed tag; a null message prints as "null".
 */
package com.talmedor.beijingsdk;

import android.util.Log;

/**
 * The SDK's log.
 */
public class MLog {

	private static final String TAG = "Talmedor";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
