/*
 * String checks for blank input and for letters and digits only.
 */
package com.mellavan.app.utils;

import android.text.TextUtils;

public class CheckUtil {

	/** null、空串或只有空白都算空 */
	public static boolean isStringEmpty(String str) {
		return str == null || TextUtils.isEmpty(str.trim());
	}

	/** 只由数字和英文字母组成 */
	public static boolean checkNumberLetter(String str) {
		// The + needs at least one character, so an empty string fails.
		return str != null && str.matches("[0-9A-Za-z]+");
	}
}
