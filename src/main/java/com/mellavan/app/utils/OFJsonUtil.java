/*
 * Serializes any object to a JSON string, using a new Gson instance on each call.
 */
package com.mellavan.app.utils;

import com.google.gson.Gson;

public class OFJsonUtil {

	public static String getJsonFromObject(Object object) {
		return new Gson().toJson(object);
	}
}
